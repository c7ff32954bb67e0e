// Stand-in for the obfuscated send-limit error of the HTTP library (Ktor SendCountExceedException).
package R2

class o_2(message: String) : IllegalStateException(message)
