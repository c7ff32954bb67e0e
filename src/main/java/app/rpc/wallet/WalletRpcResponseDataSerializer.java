package app.rpc.wallet;

/**
 * Serializer for WalletRpcResponseData with a generic response field. Each instance is tied to one
 * element serializer, because the Response serializer is rebuilt from typeSerializer.
 */
public final class WalletRpcResponseDataSerializer implements m3.F_2 {
   private final k3.g_2 descriptor;
   public final i3.a_2 typeSerializer;

   public WalletRpcResponseDataSerializer(i3.a_2 typeSerial0) {
      H2.i_2.e(typeSerial0, "typeSerial0");
      // Field indices follow registration order: address is 0 and response is 1. Encoding,
      // decoding and d() all depend on that order.
      m3.e0 serialDescriptor = new m3.e0("io.privy.wallet.webview.WalletRpcResponseData", this, 2);
      serialDescriptor.m("address", false);
      serialDescriptor.m("response", false);
      this.descriptor = serialDescriptor;
      this.typeSerializer = typeSerial0;
   }

   @Override
   public final void a(l3.d_2 encoder, Object value) {
      WalletRpcResponseData data = (WalletRpcResponseData)value;
      H2.i_2.e(data, "value");
      k3.g_2 descriptor = this.descriptor;
      l3.b output = encoder.c(descriptor);
      output.f(descriptor, 0, data.address);
      // Response.Companion.serializer builds a new ResponseSerializer on every call, here and
      // again in c() and d().
      output.i(descriptor, 1, Response.Companion.serializer(this.typeSerializer), data.response);
      output.a(descriptor);
   }

   @Override
   public final i3.a_2[] b() {
      return new i3.a_2[]{this.typeSerializer};
   }

   @Override
   public final Object c(l3.c_2 decoder) {
      k3.g_2 descriptor = this.descriptor;
      l3.a_2 input = decoder.c(descriptor);
      String address = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      Response response = null;
      while (reading) {
         int index = input.g(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  // Index -1 ends the loop. Any index other than 0 or 1 aborts decoding.
                  throw new i3.m_2(index);
               }
               response = (Response)input.E(descriptor, 1, Response.Companion.serializer(this.typeSerializer), response);
               seenMask |= 2;
               continue;
            }
            address = input.r(descriptor, 0);
            seenMask |= 1;
            continue;
         }
         reading = false;
      }
      input.a(descriptor);
      return new WalletRpcResponseData<>(seenMask, address, response);
   }

   @Override
   public final i3.a_2[] d() {
      i3.a_2 responseSerializer = Response.Companion.serializer(this.typeSerializer);
      return new i3.a_2[]{m3.p0_2.a, responseSerializer};
   }

   @Override
   public final k3.g_2 e() {
      return this.descriptor;
   }
}
