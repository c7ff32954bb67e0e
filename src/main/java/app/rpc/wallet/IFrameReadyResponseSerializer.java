package app.rpc.wallet;

/**
 * Singleton serializer for a response with a single field, so its descriptor registers a count of
 * 1.
 */
public final class IFrameReadyResponseSerializer implements m3.F_2 {
   public static final IFrameReadyResponseSerializer INSTANCE;
   private static final k3.g_2 descriptor;

   static {
      IFrameReadyResponseSerializer instance = new IFrameReadyResponseSerializer();
      INSTANCE = instance;
      m3.e0 serialDescriptor = new m3.e0("privy:iframe:ready", instance, 1);
      serialDescriptor.m("id", false);
      serialDescriptor.n(new p2.b(2));
      descriptor = serialDescriptor;
   }

   @Override
   public final void a(l3.d_2 encoder, Object value) {
      IFrameReadyResponse response = (IFrameReadyResponse)value;
      H2.i_2.e(response, "value");
      k3.g_2 descriptor = IFrameReadyResponseSerializer.descriptor;
      l3.b output = encoder.c(descriptor);
      output.f(descriptor, 0, response.requestId);
      output.a(descriptor);
   }

   @Override
   public final i3.a_2[] b() {
      return m3.c0_2.b;
   }

   @Override
   public final Object c(l3.c_2 decoder) {
      k3.g_2 descriptor = IFrameReadyResponseSerializer.descriptor;
      l3.a_2 input = decoder.c(descriptor);
      String requestId = null;
      boolean reading = true;
      // Set to 1 once the only field has been read
      int seenMask = 0;
      while (reading) {
         int index = input.g(descriptor);
         if (index != -1) {
            if (index != 0) {
               // There is no field 1 here, so every index except 0 and -1 throws.
               throw new i3.m_2(index);
            }
            requestId = input.r(descriptor, 0);
            seenMask = 1;
            continue;
         }
         reading = false;
      }
      input.a(descriptor);
      // Arguments come as requestId then mask, the reverse of the two-field response constructors.
      return new IFrameReadyResponse(requestId, seenMask);
   }

   @Override
   public final i3.a_2[] d() {
      return new i3.a_2[]{m3.p0_2.a};
   }

   @Override
   public final k3.g_2 e() {
      return descriptor;
   }
}
