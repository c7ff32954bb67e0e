/*
 * Converts RecoverWalletResponse to and from a two-element structure: the string "id" at index 0
 * and the "data" object at index 1, handled by RecoverWalletDataSerializer. The instance and
 * descriptor are built once at class load. Encoding writes id then data. Decoding loops over
 * whatever elements the decoder reports, records each in seenMask, and defers the required-field
 * check to the RecoverWalletResponse constructor.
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

public final class RecoverWalletResponseSerializer implements GeneratedSerializer<RecoverWalletResponse> {
   public static final RecoverWalletResponseSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      RecoverWalletResponseSerializer instance = new RecoverWalletResponseSerializer();
      INSTANCE = instance;
      // The add order fixes "id" as index 0 and "data" as index 1, both required.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("privy:wallets:recover", instance, 2);
      serialDescriptor.addElement("id", false);
      serialDescriptor.addElement("data", false);
      serialDescriptor.pushClassAnnotation(new p2.b(2));
      descriptor = serialDescriptor;
   }

   @Override
   public final void serialize(Encoder encoder, RecoverWalletResponse value) {
      Intrinsics.checkNotNullParameter(value, "value");
      CompositeEncoder output = encoder.beginStructure(descriptor);
      output.encodeStringElement(descriptor, 0, value.requestId);
      output.encodeSerializableElement(descriptor, 1, RecoverWalletDataSerializer.INSTANCE, value.data);
      output.endStructure(descriptor);
   }

   @Override
   public final KSerializer<?>[] typeParametersSerializers() {
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
   }

   @Override
   public final RecoverWalletResponse deserialize(Decoder decoder) {
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String requestId = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      RecoverWalletData data = null;
      while (reading) {
         // On -1 the loop ends. An unexpected index past 1 throws UnknownFieldException.
         int index = input.decodeElementIndex(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  throw new UnknownFieldException(index);
               }
               // The previous value is passed back into the decoder. If "data" occurs twice, the
               // later value replaces the earlier one.
               data = input.decodeSerializableElement(descriptor, 1, RecoverWalletDataSerializer.INSTANCE, data);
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
      // If "id" was absent, seenMask is 2 and the constructor throws.
      return new RecoverWalletResponse(seenMask, requestId, data);
   }

   @Override
   public final KSerializer<?>[] childSerializers() {
      // One entry per field in index order. Entry 1 must match the serializer used in serialize()
      // and deserialize().
      return new KSerializer<?>[]{StringSerializer.INSTANCE, RecoverWalletDataSerializer.INSTANCE};
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }
}
