/*
 * Holds a reply pairing a request id with a CreateSolanaWalletData payload. Its constructor
 * receives a mask of decoded fields and raises an error unless both were read. Equality and
 * hashing use both fields.
 */
package app.rpc.wallet;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class CreateSolanaWalletResponse implements RpcResponse {
   public static final CreateSolanaWalletResponseCompanion Companion = new CreateSolanaWalletResponseCompanion();
   public final CreateSolanaWalletData data;
   public final String requestId;

   /**
    * Both bits must be set. A mask of 1 means only the id arrived, and 1 & 3 = 1 triggers the
    * missing-field exception.
    */
   public CreateSolanaWalletResponse(int seenMask, String requestId, CreateSolanaWalletData data) {
      // Both fields are required; a missing one is reported as an error
      if (3 != (seenMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 3, CreateSolanaWalletResponseSerializer.INSTANCE.getDescriptor());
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
      } else if (!(object instanceof CreateSolanaWalletResponse)) {
         return false;
      } else {
         CreateSolanaWalletResponse other = (CreateSolanaWalletResponse)object;
         if (!Intrinsics.areEqual(this.requestId, other.requestId)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.data, other.data);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Combines the two hashes as 31 * requestId hash + data.value hash. An id hash of 2 gives 62
      // plus the payload's hash.
      return this.requestId.hashCode() * 31 + this.data.value.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("CreateSolanaWalletResponse(requestId=");
      builder.append(this.requestId);
      builder.append(", data=");
      builder.append(this.data);
      builder.append(')');
      return builder.toString();
   }
}
