/*
 * Lists the message types of the embedded-wallet frame. Each type's wire name is the descriptor
 * element name at the same ordinal, so the declaration order must match the element order of that
 * serializer's descriptor.
 */
package webview

import app.providers.ConstantSupplier
import kotlinx.serialization.KSerializer

/** Message types of the embedded-wallet frame (serial names in ConstantSupplier's default kind). */
enum class PrivyEventType {
    IframeReady, WalletCreate, SolanaWalletCreate, WalletsAdd, WalletsConnect, WalletsRecover, WalletsRpc, UserSignerSign;

    /** The message type on the wire. */
    val serialName: String
        get() = (ConstantSupplier(-1).get() as KSerializer<*>).descriptor.getElementName(ordinal)
}
