package app.rpc.wallet;

/**
 * Singleton serializer. The descriptor is built once in the static block and reused by every call.
 */
public final class RecoverWalletResponseSerializer implements m3.F_2 {
   public static final RecoverWalletResponseSerializer INSTANCE;
   private static final k3.g_2 descriptor;

   static {
      RecoverWalletResponseSerializer instance = new RecoverWalletResponseSerializer();
      INSTANCE = instance;
      m3.e0 serialDescriptor = new m3.e0("privy:wallets:recover", instance, 2);
      // Field 0 is registered as "id" and maps to requestId. Field 1 is "data". Indices follow
      // this order.
      serialDescriptor.m("id", false);
      serialDescriptor.m("data", false);
      serialDescriptor.n(new p2.b(2));
      descriptor = serialDescriptor;
   }

   @Override
   public final void a(l3.d_2 encoder, Object value) {
      RecoverWalletResponse response = (RecoverWalletResponse)value;
      H2.i_2.e(response, "value");
      k3.g_2 descriptor = RecoverWalletResponseSerializer.descriptor;
      l3.b output = encoder.c(descriptor);
      output.f(descriptor, 0, response.requestId);
      output.i(descriptor, 1, RecoverWalletDataSerializer.INSTANCE, response.data);
      output.a(descriptor);
   }

   @Override
   public final i3.a_2[] b() {
      return m3.c0_2.b;
   }

   @Override
   public final Object c(l3.c_2 decoder) {
      k3.g_2 descriptor = RecoverWalletResponseSerializer.descriptor;
      l3.a_2 input = decoder.c(descriptor);
      String requestId = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      RecoverWalletData data = null;
      while (reading) {
         int index = input.g(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  // Index -1 ends the loop. Any index other than 0 or 1 aborts decoding.
                  throw new i3.m_2(index);
               }
               data = (RecoverWalletData)input.E(descriptor, 1, RecoverWalletDataSerializer.INSTANCE, data);
               seenMask |= 2;
               continue;
            }
            requestId = input.r(descriptor, 0);
            seenMask |= 1;
            continue;
         }
         reading = false;
      }
      input.a(descriptor);
      // If either key is absent from the input, its bit stays clear and the constructor rejects
      // the mask.
      return new RecoverWalletResponse(seenMask, requestId, data);
   }

   @Override
   public final i3.a_2[] d() {
      // One entry per field in index order. Entry 1 must match the serializer used in a() and c().
      return new i3.a_2[]{m3.p0_2.a, RecoverWalletDataSerializer.INSTANCE};
   }

   @Override
   public final k3.g_2 e() {
      return descriptor;
   }
}
