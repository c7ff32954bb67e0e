package e1

import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SenderTest {
    @Test
    fun sendsThroughPipelineCancelsPreviousCallAndStopsAfter20() = runBlocking {
        val sent = mutableListOf<Any>()
        val sender = Q_2(Y0.d_2 { sent += it.d; Z0.c_2() })
        val builder = m1.c_2("body")
        val first = sender.a(builder)
        val second = sender.a(builder)
        assertTrue(first.coroutineContext[Job]!!.isCancelled)
        assertFalse(second.coroutineContext[Job]!!.isCancelled)
        repeat(18) { sender.a(builder) }
        assertThrows(R2.o_2::class.java) { runBlocking { sender.a(builder) } }
        assertEquals(List(20) { "body" }, sent)
    }

    @Test
    fun pipelineResultThatIsNotACallFails() {
        val error = assertThrows(IllegalStateException::class.java) { runBlocking { Q_2(Y0.d_2 { "text" }).a(m1.c_2()) } }
        assertEquals("Failed to execute send pipeline. Expected [HttpClientCall], but received text", error.message)
    }
}
