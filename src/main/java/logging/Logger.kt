/*
 * A sink for log lines; each implementation decides where they go.
 */
package logging

/** Receives the SDK's log lines. */
interface Logger {
    fun log(message: String)
}
