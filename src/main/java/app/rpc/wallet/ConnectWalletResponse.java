/*
 * Holds a reply made of a request id and a ConnectWalletData payload, built from a mask that
 * records which of the two fields a decoder actually read. The constructor refuses to build an
 * object unless both were read. Equality, hashing and toString all work from those two fields.
 */
package app.rpc.wallet;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class ConnectWalletResponse implements RpcResponse {
   public static final ConnectWalletResponseCompanion Companion = new ConnectWalletResponseCompanion();
   public final ConnectWalletData data;
   public final String requestId;

   /**
    * Bit 0 of seenMask stands for requestId and bit 1 for data. A mask of 2 (only data read) gives
    * 2 & 3 = 2, not 3, so the error is raised, and the serializer's descriptor is used to name the
    * absent field.
    */
   public ConnectWalletResponse(int seenMask, String requestId, ConnectWalletData data) {
      // Both fields are required; a missing one is reported as an error
      if (3 != (seenMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 3, ConnectWalletResponseSerializer.INSTANCE.getDescriptor());
         // throwMissingFieldException throws, so this line is not reached.
         throw null;
      } else {
         this.requestId = requestId;
         this.data = data;
      }
   }

   @Override
   public final boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof ConnectWalletResponse)) {
         return false;
      } else {
         ConnectWalletResponse other = (ConnectWalletResponse)object;
         if (!Intrinsics.areEqual(this.requestId, other.requestId)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.data, other.data);
         }
      }
   }

   @Override
   public final int hashCode() {
      return this.requestId.hashCode() * 31 + this.data.value.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ConnectWalletResponse(requestId=");
      builder.append(this.requestId);
      builder.append(", data=");
      builder.append(this.data);
      builder.append(')');
      return builder.toString();
   }
}
