/*
 * Each constant carries its lower-case id string, such as google for Google.
 */
package auth

/** The OAuth providers, by the name the plugin receives with its first letter upper-cased. */
enum class OAuthProvider(val id: String) {
    Google("google"),
    Twitter("twitter"),
    Discord("discord"),
}
