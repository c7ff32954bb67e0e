package app.rpc.wallet;

/**
 * Stateless singleton serializer. The descriptor is built once in the static block and shared by
 * every call.
 */
public final class CreateAdditionalWalletResponseSerializer implements m3.F_2 {
   public static final CreateAdditionalWalletResponseSerializer INSTANCE;
   private static final k3.g_2 descriptor;

   static {
      CreateAdditionalWalletResponseSerializer instance = new CreateAdditionalWalletResponseSerializer();
      INSTANCE = instance;
      m3.e0 serialDescriptor = new m3.e0("privy:wallets:add", instance, 2);
      // Field 0 is registered as "id" but is read into and written from requestId. Field 1 maps to
      // data.
      serialDescriptor.m("id", false);
      serialDescriptor.m("data", false);
      serialDescriptor.n(new p2.b(2));
      descriptor = serialDescriptor;
   }

   @Override
   public final void a(l3.d_2 encoder, Object value) {
      CreateAdditionalWalletResponse response = (CreateAdditionalWalletResponse)value;
      H2.i_2.e(response, "value");
      k3.g_2 descriptor = CreateAdditionalWalletResponseSerializer.descriptor;
      l3.b output = encoder.c(descriptor);
      output.f(descriptor, 0, response.requestId);
      output.i(descriptor, 1, CreateAdditionalWalletDataSerializer.INSTANCE, response.data);
      output.a(descriptor);
   }

   @Override
   public final i3.a_2[] b() {
      return m3.c0_2.b;
   }

   @Override
   public final Object c(l3.c_2 decoder) {
      k3.g_2 descriptor = CreateAdditionalWalletResponseSerializer.descriptor;
      l3.a_2 input = decoder.c(descriptor);
      String requestId = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      CreateAdditionalWalletData data = null;
      while (reading) {
         int index = input.g(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  // Index -1 ends the loop. Any index other than 0 or 1 throws.
                  throw new i3.m_2(index);
               }
               data = (CreateAdditionalWalletData)input.E(descriptor, 1, CreateAdditionalWalletDataSerializer.INSTANCE, data);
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
      // A key absent from the input leaves its bit clear. The constructor then rejects any mask
      // whose low two bits are not 3.
      return new CreateAdditionalWalletResponse(seenMask, requestId, data);
   }

   @Override
   public final i3.a_2[] d() {
      return new i3.a_2[]{m3.p0_2.a, CreateAdditionalWalletDataSerializer.INSTANCE};
   }

   @Override
   public final k3.g_2 e() {
      return descriptor;
   }
}
