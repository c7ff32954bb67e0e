/*
 * Returns the one shared CreateEthereumWalletResponse serializer instead of making a new one.
 */
package app.rpc.wallet;

import kotlinx.serialization.KSerializer;

public final class CreateEthereumWalletResponseCompanion {
   public final KSerializer<CreateEthereumWalletResponse> serializer() {
      return CreateEthereumWalletResponseSerializer.INSTANCE;
   }
}
