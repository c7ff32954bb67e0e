/*
 * Returns the single shared RecoverWalletResponse serializer rather than building one.
 */
package app.rpc.wallet;

import kotlinx.serialization.KSerializer;

public final class RecoverWalletResponseCompanion {
   public final KSerializer<RecoverWalletResponse> serializer() {
      return RecoverWalletResponseSerializer.INSTANCE;
   }
}
