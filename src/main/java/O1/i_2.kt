package O1

/** The OAuth providers, by the name the plugin receives with its first letter upper-cased. */
enum class i_2(val id: String) {
    Google("google"),
    Twitter("twitter"),
    Discord("discord"),
}
