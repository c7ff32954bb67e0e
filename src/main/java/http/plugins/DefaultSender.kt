/*
 * Sends a request builder through the client's send pipeline, allows 20 sends per instance, and
 * keeps the latest call so that the next send cancels it first.
 */
package http.plugins

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.SendCountExceedException
import io.ktor.client.plugins.Sender
import io.ktor.client.request.HttpRequestBuilder
import kotlinx.coroutines.cancel

class DefaultSender(
    client: HttpClient,
) : Sender {
    var sendCount = 0

    var currentCall: HttpClientCall? = null

    val client: HttpClient = client

    override suspend fun execute(
        requestBuilder: HttpRequestBuilder,
    ): HttpClientCall {
        // Cancel the previous call before sending again
        currentCall?.cancel(null)

        // The counter never resets, so one instance allows 20 sends; the 21st throws before
        // sending.
        if (sendCount >= 20)
            throw SendCountExceedException("Max send count 20 exceeded. Consider increasing the property maxSendCount if more is required.")

        // Counted before the pipeline runs, so a send that fails still uses up one of the 20.
        sendCount++

        val result = client.sendPipeline.execute(requestBuilder, requestBuilder.body)
        val call = result as? HttpClientCall
        // A pipeline result other than an HttpClientCall fails with IllegalStateException naming
        // what came back.
        checkNotNull(call) {
            "Failed to execute send pipeline. Expected [HttpClientCall], but received $result"
        }

        currentCall = call

        return call
    }
}
