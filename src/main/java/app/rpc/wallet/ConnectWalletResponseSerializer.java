/*
 * Converts ConnectWalletResponse to and from a two-field structure through kotlinx.serialization.
 * serialize writes id, then data. deserialize reads the fields in whatever order the decoder
 * yields them, records which it saw in a bit mask and hands the mask to the response constructor.
 * childSerializers and the static descriptor describe the same two fields in the same order, so
 * all four must change together.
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
import webview.PrivyEventType;

/**
 * Singleton serializer for ConnectWalletResponse ({"id", "data"}): its companion returns it and its
 * constructor reports missing fields with it. The descriptor is built once in the static block.
 */
public final class ConnectWalletResponseSerializer implements GeneratedSerializer<ConnectWalletResponse> {
   public static final ConnectWalletResponseSerializer INSTANCE;
   private static final SerialDescriptor descriptor;

   static {
      ConnectWalletResponseSerializer instance = new ConnectWalletResponseSerializer();
      // INSTANCE is set before the descriptor is built because the descriptor takes the instance
      // as its serializer.
      INSTANCE = instance;
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(PrivyEventType.WalletsConnect.getSerialName(), instance, 2);
      // The wire name of field 0 is "id" while the Java field is requestId. Field 1 is "data".
      serialDescriptor.addElement("id", false);
      // The false flag marks each element as required; the descriptor was sized for exactly these
      // two.
      serialDescriptor.addElement("data", false);
      serialDescriptor.pushClassAnnotation(new p2.b(2));
      descriptor = serialDescriptor;
   }

   @Override
   public final void serialize(Encoder encoder, ConnectWalletResponse value) {
      // A null value fails here, before any structure is begun.
      Intrinsics.checkNotNullParameter(value, "value");
      CompositeEncoder output = encoder.beginStructure(descriptor);
      output.encodeStringElement(descriptor, 0, value.requestId);
      output.encodeSerializableElement(descriptor, 1, ConnectWalletDataSerializer.INSTANCE, value.data);
      output.endStructure(descriptor);
   }

   @Override
   public final KSerializer<?>[] typeParametersSerializers() {
      // Empty because the response type takes no type parameters.
      return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
   }

   @Override
   public final ConnectWalletResponse deserialize(Decoder decoder) {
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String requestId = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      ConnectWalletData data = null;
      // For {"data":{...},"id":"r1"}, index 1 comes first (mask 2), then 0 (mask 3), then -1 ends
      // the loop.
      while (reading) {
         // -1 is the decoder's signal that the structure has ended.
         int index = input.decodeElementIndex(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  // Any index other than 0, 1 and -1 is refused here.
                  throw new UnknownFieldException(index);
               }
               // The previously read data, null the first time, is passed as the old value.
               data = input.decodeSerializableElement(descriptor, 1, ConnectWalletDataSerializer.INSTANCE, data);
               seenMask |= 2;
               continue;
            }
            // A repeated id overwrites the earlier one; its mask bit is simply set again.
            requestId = input.decodeStringElement(descriptor, 0);
            seenMask |= 1;
            continue;
         }
         reading = false;
      }
      input.endStructure(descriptor);
      // If either key was absent, its bit stays clear and the constructor rejects the mask.
      return new ConnectWalletResponse(seenMask, requestId, data);
   }

   @Override
   public final KSerializer<?>[] childSerializers() {
      // Entries follow field index order and must match the serializers used in serialize() and
      // deserialize().
      return new KSerializer<?>[]{StringSerializer.INSTANCE, ConnectWalletDataSerializer.INSTANCE};
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      // The one shared descriptor; every beginStructure and endStructure call here uses it.
      return descriptor;
   }
}
