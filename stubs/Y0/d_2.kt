// Stand-in for the obfuscated HTTP client (Ktor HttpClient): j is its send pipeline, which hands the request to the engine.
package Y0

class d_2(engine: suspend (m1.c_2) -> Any) {
    @JvmField
    val j = SendPipeline(engine)

    class SendPipeline(private val engine: suspend (m1.c_2) -> Any) {
        /** Runs the pipeline for [context] with [subject] as its body. */
        suspend fun a(context: m1.c_2, subject: Any): Any {
            context.d = subject
            return engine(context)
        }
    }
}
