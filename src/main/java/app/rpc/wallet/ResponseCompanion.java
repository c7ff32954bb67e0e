package app.rpc.wallet;

public final class ResponseCompanion {
   /**
    * Returns a new ResponseSerializer on every call, never a cached one.
    */
   public final <T> i3.a_2 serializer(i3.a_2 typeSerial0) {
      H2.i_2.e(typeSerial0, "typeSerial0");
      return new ResponseSerializer(typeSerial0);
   }
}
