package app.rpc.wallet;

public final class WalletRpcResponseDataCompanion {
   /**
    * Builds a new WalletRpcResponseDataSerializer around the given element serializer on every
    * call.
    */
   public final <T> i3.a_2 serializer(i3.a_2 typeSerial0) {
      H2.i_2.e(typeSerial0, "typeSerial0");
      return new WalletRpcResponseDataSerializer(typeSerial0);
   }
}
