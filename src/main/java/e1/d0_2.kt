package e1

/** Sends a request and answers with its call. */
interface d0_2 {
    suspend fun a(builder: m1.c_2): Z0.c_2
}
