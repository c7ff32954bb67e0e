/*
 * Converts CreateAdditionalWalletResponse to and from a kotlinx.serialization format as a
 * two-element structure. Index 0 is the string request id, stored under the name "id". Index 1 is
 * the data object, handled by CreateAdditionalWalletDataSerializer. One shared instance and one
 * static descriptor are created when the class loads. serialize writes both elements in index
 * order, while deserialize accepts them in whatever order the decoder reports and leaves the
 * required-field check to the response constructor.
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

public final class CreateAdditionalWalletResponseSerializer implements GeneratedSerializer<CreateAdditionalWalletResponse> {
   public static final CreateAdditionalWalletResponseSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      CreateAdditionalWalletResponseSerializer instance = new CreateAdditionalWalletResponseSerializer();
      INSTANCE = instance;
      // The order of addElement calls fixes the indices used below: "id" is 0 and "data" is 1. The
      // false argument marks each element as not optional.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("privy:wallets:add", instance, 2);
      serialDescriptor.addElement("id", false);
      serialDescriptor.addElement("data", false);
      serialDescriptor.pushClassAnnotation(new p2.b(2));
      descriptor = serialDescriptor;
   }

   @Override
   public final void serialize(Encoder encoder, CreateAdditionalWalletResponse value) {
      Intrinsics.checkNotNullParameter(value, "value");
      CompositeEncoder output = encoder.beginStructure(descriptor);
      output.encodeStringElement(descriptor, 0, value.requestId);
      output.encodeSerializableElement(descriptor, 1, CreateAdditionalWalletDataSerializer.INSTANCE, value.data);
      output.endStructure(descriptor);
   }

   @Override
   public final KSerializer<?>[] typeParametersSerializers() {
      // The type has no type parameters, so the library's shared empty array is returned.
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
   }

   @Override
   public final CreateAdditionalWalletResponse deserialize(Decoder decoder) {
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String requestId = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      CreateAdditionalWalletData data = null;
      while (reading) {
         // Returns -1 when the decoder has no more elements, which ends the loop. Any index other
         // than 0 or 1 is rejected with UnknownFieldException.
         int index = input.decodeElementIndex(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  throw new UnknownFieldException(index);
               }
               // The current value (null the first time) is passed as the previous value. A
               // repeated data element replaces it, and bit 1 simply stays set.
               data = input.decodeSerializableElement(descriptor, 1, CreateAdditionalWalletDataSerializer.INSTANCE, data);
               seenMask |= 2;
               continue;
            }
            requestId = input.decodeStringElement(descriptor, 0);
            seenMask |= 1;
            continue;
         }
         reading = false;
      }
      input.endStructure(descriptor);
      // The constructor performs the required-field check, so input holding only "id" (seenMask 1)
      // fails there.
      return new CreateAdditionalWalletResponse(seenMask, requestId, data);
   }

   @Override
   public final KSerializer<?>[] childSerializers() {
      return new KSerializer<?>[]{StringSerializer.INSTANCE, CreateAdditionalWalletDataSerializer.INSTANCE};
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }
}
