/*
 * Models a signed-in user whose equality, hash code and text form use only the id and linked
 * accounts, so the client never affects comparison.
 */
package auth

/** A signed-in user: its id, its linked accounts and the SDK facade it belongs to. */
class User(
    val id: String,
    val linkedAccounts: List<LinkedAccount>,
    val client: PrivyAuth,
) {
    override fun equals(other: Any?) = other is User && other.id == id && other.linkedAccounts == linkedAccounts

    override fun hashCode() = 31 * id.hashCode() + linkedAccounts.hashCode()

    override fun toString() = "User(id=$id, linkedAccounts=$linkedAccounts)"
}
