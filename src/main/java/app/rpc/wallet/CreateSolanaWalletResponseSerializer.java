package app.rpc.wallet;

/**
 * Singleton serializer. Its only state is the static descriptor, so one instance serves every
 * call.
 */
public final class CreateSolanaWalletResponseSerializer implements m3.F_2 {
   public static final CreateSolanaWalletResponseSerializer INSTANCE;
   private static final k3.g_2 descriptor;

   static {
      CreateSolanaWalletResponseSerializer instance = new CreateSolanaWalletResponseSerializer();
      INSTANCE = instance;
      m3.e0 serialDescriptor = new m3.e0("privy:solana-wallet:create", instance, 2);
      // Field 0 is written and read under the name "id" and stored as requestId. Field 1 is
      // "data".
      serialDescriptor.m("id", false);
      serialDescriptor.m("data", false);
      serialDescriptor.n(new p2.b(2));
      descriptor = serialDescriptor;
   }

   @Override
   public final void a(l3.d_2 encoder, Object value) {
      CreateSolanaWalletResponse response = (CreateSolanaWalletResponse)value;
      H2.i_2.e(response, "value");
      k3.g_2 descriptor = CreateSolanaWalletResponseSerializer.descriptor;
      l3.b output = encoder.c(descriptor);
      output.f(descriptor, 0, response.requestId);
      output.i(descriptor, 1, CreateSolanaWalletDataSerializer.INSTANCE, response.data);
      output.a(descriptor);
   }

   @Override
   public final i3.a_2[] b() {
      return m3.c0_2.b;
   }

   @Override
   public final Object c(l3.c_2 decoder) {
      k3.g_2 descriptor = CreateSolanaWalletResponseSerializer.descriptor;
      l3.a_2 input = decoder.c(descriptor);
      String requestId = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      CreateSolanaWalletData data = null;
      while (reading) {
         int index = input.g(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  // An index past 1 aborts the whole decode. Only -1 ends the loop normally.
                  throw new i3.m_2(index);
               }
               data = (CreateSolanaWalletData)input.E(descriptor, 1, CreateSolanaWalletDataSerializer.INSTANCE, data);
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
      // A missing key leaves its bit clear, and the constructor rejects that mask.
      return new CreateSolanaWalletResponse(seenMask, requestId, data);
   }

   @Override
   public final i3.a_2[] d() {
      return new i3.a_2[]{m3.p0_2.a, CreateSolanaWalletDataSerializer.INSTANCE};
   }

   @Override
   public final k3.g_2 e() {
      return descriptor;
   }
}
