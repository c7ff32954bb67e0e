// Stand-in for the obfuscated HTTP request builder (Ktor HttpRequestBuilder): d is the body.
package m1

class c_2(@JvmField var d: Any = "")
