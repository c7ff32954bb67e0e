package app.rpc.wallet;

/**
 * Serializer for Response, created per instance. Unlike the singleton serializers, it holds its
 * own descriptor and element serializer.
 */
public final class ResponseSerializer implements m3.F_2 {
   private final k3.g_2 descriptor;
   public final i3.a_2 typeSerializer;

   public ResponseSerializer(i3.a_2 typeSerial0) {
      H2.i_2.e(typeSerial0, "typeSerial0");
      // This serial name and field order must match the static descriptor in Response, which is
      // used to report missing fields.
      m3.e0 serialDescriptor = new m3.e0("io.privy.wallet.webview.WalletRpcResponseData.Response", this, 2);
      serialDescriptor.m("method", false);
      serialDescriptor.m("data", false);
      this.descriptor = serialDescriptor;
      this.typeSerializer = typeSerial0;
   }

   @Override
   public final void a(l3.d_2 encoder, Object value) {
      Response response = (Response)value;
      H2.i_2.e(response, "value");
      k3.g_2 descriptor = this.descriptor;
      l3.b output = encoder.c(descriptor);
      output.f(descriptor, 0, response.method);
      output.i(descriptor, 1, this.typeSerializer, response.data);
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
      String method = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      Object data = null;
      while (reading) {
         int index = input.g(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  throw new i3.m_2(index);
               }
               // The data field is decoded with whatever serializer was supplied, and the result
               // is kept as a plain Object.
               data = input.E(descriptor, 1, this.typeSerializer, data);
               seenMask |= 2;
               continue;
            }
            method = input.r(descriptor, 0);
            seenMask |= 1;
            continue;
         }
         reading = false;
      }
      input.a(descriptor);
      return new Response<>(seenMask, data, method);
   }

   @Override
   public final i3.a_2[] d() {
      i3.a_2 dataSerializer = this.typeSerializer;
      return new i3.a_2[]{m3.p0_2.a, dataSerializer};
   }

   @Override
   public final k3.g_2 e() {
      return this.descriptor;
   }
}
