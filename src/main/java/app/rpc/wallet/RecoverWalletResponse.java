/*
 * Holds a reply of a request id and a RecoverWalletData payload. The constructor takes a mask of
 * decoded fields and throws unless both bits are set. Equality, hashing and toString use the two
 * fields.
 */
package app.rpc.wallet;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class RecoverWalletResponse implements RpcResponse {
   public static final RecoverWalletResponseCompanion Companion = new RecoverWalletResponseCompanion();
   public final RecoverWalletData data;
   public final String requestId;

   /**
    * Bit 0 is requestId and bit 1 is data. For example, a mask of 2 leaves bit 0 clear, 2 & 3 = 2,
    * and the missing-field error is raised.
    */
   public RecoverWalletResponse(int seenMask, String requestId, RecoverWalletData data) {
      // Both fields are required; a missing one is reported as an error
      if (3 != (seenMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 3, RecoverWalletResponseSerializer.INSTANCE.getDescriptor());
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
      } else if (!(object instanceof RecoverWalletResponse)) {
         return false;
      } else {
         RecoverWalletResponse other = (RecoverWalletResponse)object;
         if (!Intrinsics.areEqual(this.requestId, other.requestId)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.data, other.data);
         }
      }
   }

   @Override
   public final int hashCode() {
      // The hash is the requestId hash * 31 plus the hash of data.value. An id hash of 1 gives 31
      // plus the payload hash.
      return this.requestId.hashCode() * 31 + this.data.value.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("RecoverWalletResponse(requestId=");
      builder.append(this.requestId);
      builder.append(", data=");
      builder.append(this.data);
      builder.append(')');
      return builder.toString();
   }
}
