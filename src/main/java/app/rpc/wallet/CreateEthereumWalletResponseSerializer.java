package app.rpc.wallet;

/**
 * Singleton serializer for CreateEthereumWalletResponse. The descriptor is built once in the
 * static block and shared by all calls.
 */
public final class CreateEthereumWalletResponseSerializer implements m3.F_2 {
   public static final CreateEthereumWalletResponseSerializer INSTANCE;
   private static final k3.g_2 descriptor;

   static {
      CreateEthereumWalletResponseSerializer instance = new CreateEthereumWalletResponseSerializer();
      INSTANCE = instance;
      m3.e0 serialDescriptor = new m3.e0("privy:wallet:create", instance, 2);
      // The wire name of field 0 is "id" while the Java field is requestId. Field 1 is "data".
      serialDescriptor.m("id", false);
      serialDescriptor.m("data", false);
      serialDescriptor.n(new p2.b(2));
      descriptor = serialDescriptor;
   }

   @Override
   public final void a(l3.d_2 encoder, Object value) {
      CreateEthereumWalletResponse response = (CreateEthereumWalletResponse)value;
      H2.i_2.e(response, "value");
      k3.g_2 descriptor = CreateEthereumWalletResponseSerializer.descriptor;
      l3.b output = encoder.c(descriptor);
      output.f(descriptor, 0, response.requestId);
      output.i(descriptor, 1, CreateEthereumWalletDataSerializer.INSTANCE, response.data);
      output.a(descriptor);
   }

   @Override
   public final i3.a_2[] b() {
      return m3.c0_2.b;
   }

   @Override
   public final Object c(l3.c_2 decoder) {
      k3.g_2 descriptor = CreateEthereumWalletResponseSerializer.descriptor;
      l3.a_2 input = decoder.c(descriptor);
      String requestId = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      CreateEthereumWalletData data = null;
      while (reading) {
         int index = input.g(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  throw new i3.m_2(index);
               }
               data = (CreateEthereumWalletData)input.E(descriptor, 1, CreateEthereumWalletDataSerializer.INSTANCE, data);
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
      // If either key was absent, its bit stays clear and the constructor rejects the mask.
      return new CreateEthereumWalletResponse(seenMask, requestId, data);
   }

   @Override
   public final i3.a_2[] d() {
      // Entries follow field index order and must match the serializers used in a() and c().
      return new i3.a_2[]{m3.p0_2.a, CreateEthereumWalletDataSerializer.INSTANCE};
   }

   @Override
   public final k3.g_2 e() {
      return descriptor;
   }
}
