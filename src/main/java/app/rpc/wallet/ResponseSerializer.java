/*
 * Encodes and decodes Response<T> as a structure of two elements: the string method at index 0 and
 * the payload at index 1. The payload is handled by whatever serializer was passed in. Unlike the
 * per-type serializers, each instance builds its own descriptor in the constructor. serialize
 * writes method then data. deserialize reads elements in decoder order and relies on the Response
 * constructor to enforce that both arrived.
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

public final class ResponseSerializer<T> implements GeneratedSerializer<Response<T>> {
   private final SerialDescriptor descriptor;
   /**
    * The serializer for T. It is used for element 1 in both directions and reported as the only
    * type-parameter serializer.
    */
   public final KSerializer<T> typeSerializer;

   public ResponseSerializer(KSerializer<T> typeSerial0) {
      Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
      // Adding "method" first and "data" second makes them indices 0 and 1, which serialize and
      // deserialize rely on.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("io.privy.wallet.webview.WalletRpcResponseData.Response", this, 2);
      serialDescriptor.addElement("method", false);
      serialDescriptor.addElement("data", false);
      this.descriptor = serialDescriptor;
      this.typeSerializer = typeSerial0;
   }

   @Override
   public final void serialize(Encoder encoder, Response<T> value) {
      Intrinsics.checkNotNullParameter(value, "value");
      CompositeEncoder output = encoder.beginStructure(descriptor);
      output.encodeStringElement(descriptor, 0, value.method);
      output.encodeSerializableElement(descriptor, 1, this.typeSerializer, value.data);
      output.endStructure(descriptor);
   }

   @Override
   public final KSerializer<?>[] typeParametersSerializers() {
      return new KSerializer<?>[]{this.typeSerializer};
   }

   @Override
   public final Response<T> deserialize(Decoder decoder) {
      CompositeDecoder input = decoder.beginStructure(descriptor);
      String method = null;
      boolean reading = true;
      // Each bit marks a field read from the input
      int seenMask = 0;
      T data = null;
      while (reading) {
         // -1 ends the loop. Indices beyond 1 are rejected with UnknownFieldException.
         int index = input.decodeElementIndex(descriptor);
         if (index != -1) {
            if (index != 0) {
               if (index != 1) {
                  throw new UnknownFieldException(index);
               }
               // The data field is decoded with whatever serializer was supplied.
               data = input.decodeSerializableElement(descriptor, 1, this.typeSerializer, data);
               seenMask |= 2;
               continue;
            }
            // A repeated "method" element overwrites the earlier string, and bit 0 stays set.
            method = input.decodeStringElement(descriptor, 0);
            seenMask |= 1;
            continue;
         }
         reading = false;
      }
      input.endStructure(descriptor);
      // If the input lacked "method", seenMask is 2 and the constructor throws.
      return new Response<>(seenMask, data, method);
   }

   @Override
   public final KSerializer<?>[] childSerializers() {
      // Lists the string serializer and then the supplied payload serializer, in element order.
      return new KSerializer<?>[]{StringSerializer.INSTANCE, this.typeSerializer};
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return this.descriptor;
   }
}
