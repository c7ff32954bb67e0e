/*
 * Holds a reply pairing a request id with a CreateAdditionalWalletData payload. The only
 * constructor takes a mask of the fields the decoder read, and it rejects the object unless both
 * were present. Two replies are equal when both their request ids and their payloads are equal.
 */
package app.rpc.wallet;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class CreateAdditionalWalletResponse implements RpcResponse {
   public static final CreateAdditionalWalletResponseCompanion Companion = new CreateAdditionalWalletResponseCompanion();
   public final CreateAdditionalWalletData data;
   public final String requestId;

   /**
    * seenMask & 3 keeps only the two field bits. For example, a mask of 1 (id read, data absent)
    * yields 1, so the missing-field exception is thrown with this type's descriptor.
    */
   public CreateAdditionalWalletResponse(int seenMask, String requestId, CreateAdditionalWalletData data) {
      // Both fields are required; a missing one is reported as an error
      if (3 != (seenMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 3, CreateAdditionalWalletResponseSerializer.INSTANCE.getDescriptor());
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
      } else if (!(object instanceof CreateAdditionalWalletResponse)) {
         return false;
      } else {
         CreateAdditionalWalletResponse other = (CreateAdditionalWalletResponse)object;
         if (!Intrinsics.areEqual(this.requestId, other.requestId)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.data, other.data);
         }
      }
   }

   @Override
   public final int hashCode() {
      // The result is the requestId hash * 31 plus the hash of data.value. An id hashing to 97
      // gives 3007 plus that second hash.
      return this.requestId.hashCode() * 31 + this.data.value.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("CreateAdditionalWalletResponse(requestId=");
      builder.append(this.requestId);
      builder.append(", data=");
      builder.append(this.data);
      builder.append(')');
      return builder.toString();
   }
}
