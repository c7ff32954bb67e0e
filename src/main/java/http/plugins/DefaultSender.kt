package e1

import P2.f

class Q_2(
    client: Y0.d_2,
) : d0_2 {
    var b = 0

    var c: Z0.c_2? = null

    val a: Y0.d_2 = client

    override suspend fun a(
        builder: m1.c_2,
    ): Z0.c_2 {
        // Cancel the previous call before sending again
        c?.f(null)

        // The counter never resets, so one instance allows 20 sends; the 21st throws before
        // sending.
        if (b >= 20)
            throw R2.o_2("Max send count 20 exceeded. Consider increasing the property maxSendCount if more is required.")

        b++

        val result = a.j.a(builder, builder.d)
        val call = result as? Z0.c_2
        checkNotNull(call) {
            "Failed to execute send pipeline. Expected [HttpClientCall], but received $result"
        }

        c = call

        return call
    }
}
