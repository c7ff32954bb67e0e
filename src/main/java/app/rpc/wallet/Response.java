/*
 * Wraps a method name and a payload of any type T. The payload is decoded by a generic serializer
 * that ResponseSerializer receives when it is built. Like the other replies, its constructor takes
 * a mask of decoded fields and throws unless both method and data were read.
 */
package app.rpc.wallet;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

@Serializable
public final class Response<T> {
   public static final ResponseCompanion Companion = new ResponseCompanion();
   /**
    * Built at class load without a serializer reference and used by the constructor to name
    * missing fields. It repeats the serial name and element names that ResponseSerializer
    * registers on its own descriptor.
    */
   public static final PluginGeneratedSerialDescriptor descriptor;
   public final T data;
   public final String method;

   static {
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("io.privy.wallet.webview.WalletRpcResponseData.Response", null, 2);
      serialDescriptor.addElement("method", false);
      serialDescriptor.addElement("data", false);
      descriptor = serialDescriptor;
   }

   /**
    * Bit 0 is method and bit 1 is data. A mask of 1 means data never arrived, so construction
    * fails.
    */
   public Response(int seenMask, T data, String method) {
      // Both fields are required; a missing one is reported as an error
      if (3 != (seenMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 3, descriptor);
         throw null;
      } else {
         this.method = method;
         this.data = data;
      }
   }

   @Override
   public final boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof Response)) {
         return false;
      } else {
         Response other = (Response)object;
         if (!Intrinsics.areEqual(this.method, other.method)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.data, other.data);
         }
      }
   }

   @Override
   public final int hashCode() {
      // The payload's own hashCode is used, so T's hashing decides the second term. For example, a
      // method hash of 5 gives 155 plus that value.
      return this.method.hashCode() * 31 + this.data.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Response(method=");
      builder.append(this.method);
      builder.append(", data=");
      builder.append(this.data);
      builder.append(')');
      return builder.toString();
   }
}
