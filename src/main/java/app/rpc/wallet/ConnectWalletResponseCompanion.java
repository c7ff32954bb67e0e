package app.rpc.wallet;

import kotlinx.serialization.KSerializer;

public final class ConnectWalletResponseCompanion {
   /**
    * Always returns the one shared ConnectWalletResponseSerializer instance. Nothing is built per
    * call.
    */
   public final KSerializer<ConnectWalletResponse> serializer() {
      return ConnectWalletResponseSerializer.INSTANCE;
   }
}
