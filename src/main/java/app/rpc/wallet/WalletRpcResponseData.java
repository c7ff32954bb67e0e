/*
 * Holds an address string together with a nested Response<T>, so a full reply reads as the
 * address, then the method and payload inside response. Objects come from a constructor that takes
 * a mask of decoded fields and throws unless both address and response were read. Equality
 * compares address first, then response, which in turn compares method and payload.
 */
package app.rpc.wallet;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

@Serializable
public final class WalletRpcResponseData<T> {
   public static final WalletRpcResponseDataCompanion Companion = new WalletRpcResponseDataCompanion();
   /**
    * Created at class load with no serializer attached. The constructor uses it only to report
    * missing fields, and it mirrors the names registered by WalletRpcResponseDataSerializer.
    */
   public static final PluginGeneratedSerialDescriptor descriptor;
   public final String address;
   public final Response<T> response;

   static {
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("io.privy.wallet.webview.WalletRpcResponseData", null, 2);
      serialDescriptor.addElement("address", false);
      serialDescriptor.addElement("response", false);
      descriptor = serialDescriptor;
   }

   /**
    * A mask of 3 is needed. For instance, a mask of 2 means no address was read, and the error is
    * thrown.
    */
   public WalletRpcResponseData(int seenMask, String address, Response<T> response) {
      // Both fields are required; a missing one is reported as an error
      if (3 != (seenMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 3, descriptor);
         throw null;
      } else {
         this.address = address;
         this.response = response;
      }
   }

   @Override
   public final boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof WalletRpcResponseData)) {
         return false;
      } else {
         WalletRpcResponseData other = (WalletRpcResponseData)object;
         if (!Intrinsics.areEqual(this.address, other.address)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.response, other.response);
         }
      }
   }

   @Override
   public final int hashCode() {
      // The hash is the address hash * 31 plus response's hash, which itself folds in method and
      // payload.
      return this.address.hashCode() * 31 + this.response.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("WalletRpcResponseData(address=");
      builder.append(this.address);
      builder.append(", response=");
      builder.append(this.response);
      builder.append(')');
      return builder.toString();
   }
}
