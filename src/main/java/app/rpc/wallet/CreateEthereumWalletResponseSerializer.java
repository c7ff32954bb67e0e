/*
 * Reads and writes CreateEthereumWalletResponse as a structure with two elements: the request id
 * string at index 0, named "id", and the payload at index 1, named "data", which is delegated to
 * CreateEthereumWalletDataSerializer. The singleton and its descriptor are set up once during
 * class initialisation and shared by every call. Encoding emits id then data. Decoding collects
 * elements in any order the input presents and relies on the CreateEthereumWalletResponse
 * constructor to reject input where one is missing.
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

public final class CreateEthereumWalletResponseSerializer implements GeneratedSerializer<CreateEthereumWalletResponse> {
   public static final CreateEthereumWalletResponseSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      CreateEthereumWalletResponseSerializer instance = new CreateEthereumWalletResponseSerializer();
      INSTANCE = instance;
      // Registration order sets "id" to index 0 and "data" to index 1, and neither element is
      // optional.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("privy:wallet:create", instance, 2);
      serialDescriptor.addElement("id", false);
      serialDescriptor.addElement("data", false);
      serialDescriptor.pushClassAnnotation(new p2.b(2));
      descriptor = serialDescriptor;
   }

   @Override
   public final void serialize(Encoder encoder, CreateEthereumWalletResponse value) {
      Intrinsics.checkNotNullParameter(value, "value");
      CompositeEncoder output = encoder.beginStructure(descriptor);
      // Indices 0 and 1 here must match the descriptor order, or decoders would assign values to
      // the wrong field.
      output.encodeStringElement(descriptor, 0, value.requestId);
      output.encodeSerializableElement(descriptor, 1, CreateEthereumWalletDataSerializer.INSTANCE, value.data);
      output.endStructure(descriptor);
   }

   @Override
   public final KSerializer<?>[] typeParametersSerializers() {
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
   }

   @Override
   public final CreateEthereumWalletResponse deserialize(Decoder decoder) {
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String requestId = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      CreateEthereumWalletData data = null;
      while (reading) {
         // -1 means the structure is finished and stops the loop. An index above 1 raises
         // UnknownFieldException.
         int index = input.decodeElementIndex(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  throw new UnknownFieldException(index);
               }
               // The earlier decoded value, or null, is handed back as the previous value. If data
               // appears twice, the later one wins.
               data = input.decodeSerializableElement(descriptor, 1, CreateEthereumWalletDataSerializer.INSTANCE, data);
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
      // If "data" never appeared, seenMask is 1 and the constructor throws.
      return new CreateEthereumWalletResponse(seenMask, requestId, data);
   }

   @Override
   public final KSerializer<?>[] childSerializers() {
      // Entries follow field index order and must match the serializers used in serialize() and
      // deserialize().
      return new KSerializer<?>[]{StringSerializer.INSTANCE, CreateEthereumWalletDataSerializer.INSTANCE};
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }
}
