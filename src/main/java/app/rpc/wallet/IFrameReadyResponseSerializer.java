/*
 * Converts IFrameReadyResponse to and from a one-element structure whose only element, index 0
 * named "id", is the request id as a string. The shared instance and its static descriptor are
 * created at class load. serialize writes that one string. deserialize reads elements until the
 * decoder signals the end, then lets the response constructor check that the id was present.
 */
package app.rpc.wallet;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class IFrameReadyResponseSerializer implements GeneratedSerializer<IFrameReadyResponse> {
   public static final IFrameReadyResponseSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      IFrameReadyResponseSerializer instance = new IFrameReadyResponseSerializer();
      INSTANCE = instance;
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("privy:iframe:ready", instance, 1);
      // The single element is index 0 and is marked as not optional.
      serialDescriptor.addElement("id", false);
      serialDescriptor.pushClassAnnotation(new p2.b(2));
      descriptor = serialDescriptor;
   }

   @Override
   public final void serialize(Encoder encoder, IFrameReadyResponse value) {
      Intrinsics.checkNotNullParameter(value, "value");
      CompositeEncoder output = encoder.beginStructure(descriptor);
      output.encodeStringElement(descriptor, 0, value.requestId);
      output.endStructure(descriptor);
   }

   @Override
   public final KSerializer<?>[] typeParametersSerializers() {
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
   }

   @Override
   public final IFrameReadyResponse deserialize(Decoder decoder) {
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String requestId = null;
      boolean reading = true;
      // Set to 1 once the only field has been read
      int seenMask = 0;
      while (reading) {
         int index = input.decodeElementIndex(descriptor);
         // -1 means there are no more elements. Any index other than 0 raises
         // UnknownFieldException.
         if (index != -1) {
            if (index != 0) {
               throw new UnknownFieldException(index);
            }
            requestId = input.decodeStringElement(descriptor, 0);
            // With only one field, the mask is set to 1 outright rather than having a bit OR-ed
            // in. A repeated id overwrites the earlier string.
            seenMask = 1;
            continue;
         }
         reading = false;
      }
      input.endStructure(descriptor);
      // An empty structure leaves seenMask at 0, and the constructor then throws.
      return new IFrameReadyResponse(requestId, seenMask);
   }

   @Override
   public final KSerializer<?>[] childSerializers() {
      return new KSerializer<?>[]{StringSerializer.INSTANCE};
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }
}
