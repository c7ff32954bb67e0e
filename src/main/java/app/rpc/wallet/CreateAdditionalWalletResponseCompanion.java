package app.rpc.wallet;

public final class CreateAdditionalWalletResponseCompanion {
   /**
    * Returns the shared singleton serializer rather than building one per call.
    */
   public final i3.a_2 serializer() {
      return CreateAdditionalWalletResponseSerializer.INSTANCE;
   }
}
