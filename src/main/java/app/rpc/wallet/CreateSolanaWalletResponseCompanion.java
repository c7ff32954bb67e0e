package app.rpc.wallet;

import kotlinx.serialization.KSerializer;

/**
 * Returns the single shared CreateSolanaWalletResponse serializer; nothing is created per call.
 */
public final class CreateSolanaWalletResponseCompanion {
   public final KSerializer<CreateSolanaWalletResponse> serializer() {
      return CreateSolanaWalletResponseSerializer.INSTANCE;
   }
}
