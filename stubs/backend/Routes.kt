// Stand-in for the sign-in and wallet backend the SDK talks to: one handler set of its HTTP API.
package backend

fun interface Routes {
    fun handle(method: String, path: String, headers: Map<String, String>, body: String, store: BackendStore): Pair<Int, String>?
}
