package app.rpc.wallet;

public final class ConnectWalletResponseCompanion {
   /**
    * Always returns the one shared ConnectWalletResponseSerializer instance. Nothing is built per
    * call.
    */
   public final i3.a_2 serializer() {
      return ConnectWalletResponseSerializer.INSTANCE;
   }
}
