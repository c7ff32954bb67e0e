package app.rpc.wallet;

public final class CreateSolanaWalletResponseCompanion {
   public final i3.a_2 serializer() {
      // Returns the shared singleton rather than building a serializer per call.
      return CreateSolanaWalletResponseSerializer.INSTANCE;
   }
}
