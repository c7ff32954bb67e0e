/*
 * Checks DefaultSender over a MockEngine that answers every request with 200 OK. Each execute goes
 * through the client's send pipeline, and starting a new call cancels the job of the previous one.
 * Once twenty sends have gone out, the next one throws SendCountExceedException. A second test
 * makes the pipeline yield something other than a call and expects the exact error message.
 */
package http.plugins

import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respondOk
import io.ktor.client.plugins.SendCountExceedException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Under Robolectric: the HTTP library's logger looks for Android's Build class, which only works there. */
@RunWith(RobolectricTestRunner::class)
class DefaultSenderTest {
    @Test
    fun sendsThroughPipelineCancelsPreviousCallAndStopsAfter20() = runBlocking {
        val engine = MockEngine { respondOk() }
        val sender = DefaultSender(HttpClient(engine))
        val builder = HttpRequestBuilder().apply { setBody(TextContent("body", ContentType.Text.Plain)) }
        // The same builder and body are reused for every call.
        val first = sender.execute(builder)
        val second = sender.execute(builder)
        assertTrue(first.coroutineContext[Job]!!.isCancelled)
        assertFalse(second.coroutineContext[Job]!!.isCancelled)
        // The 2 + 18 = 20 calls succeed, the 21st throws, and the engine's history holds exactly
        // 20 bodies.
        repeat(18) { sender.execute(builder) }
        assertThrows(SendCountExceedException::class.java) { runBlocking { sender.execute(builder) } }
        assertEquals(List(20) { "body" }, engine.requestHistory.map { (it.body as TextContent).text })
    }

    @Test
    fun pipelineResultThatIsNotACallFails() {
        val client = HttpClient(MockEngine { respondOk() })
        // Replacing the subject with a String at the Receive phase makes the pipeline's result
        // something other than an HttpClientCall.
        client.sendPipeline.intercept(HttpSendPipeline.Receive) { proceedWith("text") }
        val error = assertThrows(IllegalStateException::class.java) { runBlocking { DefaultSender(client).execute(HttpRequestBuilder()) } }
        assertEquals("Failed to execute send pipeline. Expected [HttpClientCall], but received text", error.message)
    }
}
