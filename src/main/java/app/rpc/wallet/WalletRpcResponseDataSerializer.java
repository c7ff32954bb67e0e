/*
 * Encodes and decodes WalletRpcResponseData<T> as a two-element structure: the address string at
 * index 0 and the nested response at index 1. The single payload serializer given at construction
 * is wrapped into a ResponseSerializer. Data therefore flows through the outer address, then the
 * method, then the payload, with each level using its own descriptor. serialize writes both
 * elements in order. deserialize reads until the decoder reports the end and leaves the
 * both-fields check to the WalletRpcResponseData constructor.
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
import kotlinx.serialization.internal.StringSerializer;

public final class WalletRpcResponseDataSerializer<T> implements GeneratedSerializer<WalletRpcResponseData<T>> {
   private final SerialDescriptor descriptor;
   /**
    * The payload serializer for T. On this level it is not applied to a field directly: it is only
    * wrapped by Response.Companion.serializer and reported as the type-parameter serializer.
    */
   public final KSerializer<T> typeSerializer;

   public WalletRpcResponseDataSerializer(KSerializer<T> typeSerial0) {
      Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
      // Field indices follow registration order: address is 0 and response is 1. Encoding,
      // decoding and childSerializers() all depend on that order.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("io.privy.wallet.webview.WalletRpcResponseData", this, 2);
      serialDescriptor.addElement("address", false);
      serialDescriptor.addElement("response", false);
      this.descriptor = serialDescriptor;
      this.typeSerializer = typeSerial0;
   }

   @Override
   public final void serialize(Encoder encoder, WalletRpcResponseData<T> value) {
      Intrinsics.checkNotNullParameter(value, "value");
      CompositeEncoder output = encoder.beginStructure(descriptor);
      output.encodeStringElement(descriptor, 0, value.address);
      // Response.Companion.serializer builds a new ResponseSerializer on every call, here and
      // again in deserialize() and childSerializers().
      output.encodeSerializableElement(descriptor, 1, Response.Companion.serializer(this.typeSerializer), value.response);
      output.endStructure(descriptor);
   }

   @Override
   public final KSerializer<?>[] typeParametersSerializers() {
      // Reports the payload serializer as the single type-parameter serializer, matching the one T
      // parameter.
      return new KSerializer<?>[]{this.typeSerializer};
   }

   @Override
   public final WalletRpcResponseData<T> deserialize(Decoder decoder) {
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String address = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      Response<T> response = null;
      while (reading) {
         // -1 signals the end of the structure. Any index other than 0 or 1 raises
         // UnknownFieldException.
         int index = input.decodeElementIndex(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  throw new UnknownFieldException(index);
               }
               // A repeated response element is decoded again with the earlier value passed as the
               // previous one. Bit 1 stays set either way.
               response = input.decodeSerializableElement(descriptor, 1, Response.Companion.serializer(this.typeSerializer), response);
               seenMask |= 2;
               continue;
            }
            // A second "address" element replaces the first string.
            address = input.decodeStringElement(descriptor, 0);
            seenMask |= 1;
            continue;
         }
         reading = false;
      }
      input.endStructure(descriptor);
      // With only "response" present, seenMask is 2 and the constructor throws a missing-field
      // error.
      return new WalletRpcResponseData<>(seenMask, address, response);
   }

   @Override
   public final KSerializer<?>[] childSerializers() {
      return new KSerializer<?>[]{StringSerializer.INSTANCE, Response.Companion.serializer(this.typeSerializer)};
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return this.descriptor;
   }
}
