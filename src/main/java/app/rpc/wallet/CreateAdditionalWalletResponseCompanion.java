/*
 * Returns the single shared serializer for CreateAdditionalWalletResponse rather than building one
 * per call.
 */
package app.rpc.wallet;

import kotlinx.serialization.KSerializer;

public final class CreateAdditionalWalletResponseCompanion {
   public final KSerializer<CreateAdditionalWalletResponse> serializer() {
      return CreateAdditionalWalletResponseSerializer.INSTANCE;
   }
}
