/*
 * Serializes CreateSolanaWalletResponse as a structure of two required elements: "id" (index 0, a
 * string) and "data" (index 1, written and read by CreateSolanaWalletDataSerializer). A single
 * instance and static descriptor are prepared at class load. serialize emits both in index order.
 * deserialize gathers them as the decoder offers them, tracking each in a bit mask that the
 * response constructor checks.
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

public final class CreateSolanaWalletResponseSerializer implements GeneratedSerializer<CreateSolanaWalletResponse> {
   public static final CreateSolanaWalletResponseSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      CreateSolanaWalletResponseSerializer instance = new CreateSolanaWalletResponseSerializer();
      INSTANCE = instance;
      // Elements are numbered in the order they are added: "id" becomes 0 and "data" becomes 1,
      // and both are marked not optional.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("privy:solana-wallet:create", instance, 2);
      serialDescriptor.addElement("id", false);
      serialDescriptor.addElement("data", false);
      serialDescriptor.pushClassAnnotation(new p2.b(2));
      descriptor = serialDescriptor;
   }

   @Override
   public final void serialize(Encoder encoder, CreateSolanaWalletResponse value) {
      Intrinsics.checkNotNullParameter(value, "value");
      CompositeEncoder output = encoder.beginStructure(descriptor);
      output.encodeStringElement(descriptor, 0, value.requestId);
      output.encodeSerializableElement(descriptor, 1, CreateSolanaWalletDataSerializer.INSTANCE, value.data);
      output.endStructure(descriptor);
   }

   @Override
   public final KSerializer<?>[] typeParametersSerializers() {
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
   }

   @Override
   public final CreateSolanaWalletResponse deserialize(Decoder decoder) {
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String requestId = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      CreateSolanaWalletData data = null;
      while (reading) {
         // The loop stops on -1. Any index besides 0 and 1 throws UnknownFieldException.
         int index = input.decodeElementIndex(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  throw new UnknownFieldException(index);
               }
               // The prior value is passed in as the previous value. A second "data" element
               // overwrites the first and leaves bit 1 set.
               data = input.decodeSerializableElement(descriptor, 1, CreateSolanaWalletDataSerializer.INSTANCE, data);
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
      // Input with only "id" ends with seenMask 1, which the constructor rejects.
      return new CreateSolanaWalletResponse(seenMask, requestId, data);
   }

   @Override
   public final KSerializer<?>[] childSerializers() {
      // Order matches the element indices: the string serializer for "id", then the data
      // serializer for "data".
      return new KSerializer<?>[]{StringSerializer.INSTANCE, CreateSolanaWalletDataSerializer.INSTANCE};
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }
}
