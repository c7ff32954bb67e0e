/*
 * Holds a reply of a request id and a CreateEthereumWalletData payload, created from a mask of the
 * fields a decoder read. Construction throws unless both fields are present. equals, hashCode and
 * toString are all derived from the same two fields.
 */
package app.rpc.wallet;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class CreateEthereumWalletResponse implements RpcResponse {
   public static final CreateEthereumWalletResponseCompanion Companion = new CreateEthereumWalletResponseCompanion();
   public final CreateEthereumWalletData data;
   public final String requestId;

   /**
    * Bit 0 marks requestId and bit 1 marks data. Only a mask with both bits set passes; for
    * example, 0 & 3 = 0 for empty input and leads to the missing-field exception.
    */
   public CreateEthereumWalletResponse(int seenMask, String requestId, CreateEthereumWalletData data) {
      // Both fields are required; a missing one is reported as an error
      if (3 != (seenMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 3, CreateEthereumWalletResponseSerializer.INSTANCE.getDescriptor());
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
      } else if (!(object instanceof CreateEthereumWalletResponse)) {
         return false;
      } else {
         CreateEthereumWalletResponse other = (CreateEthereumWalletResponse)object;
         if (!Intrinsics.areEqual(this.requestId, other.requestId)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.data, other.data);
         }
      }
   }

   @Override
   public final int hashCode() {
      // The result is requestId's hash times 31, added to the hash of data.value. For example, an
      // id hash of 10 contributes 310.
      return this.requestId.hashCode() * 31 + this.data.value.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("CreateEthereumWalletResponse(requestId=");
      builder.append(this.requestId);
      builder.append(", data=");
      builder.append(this.data);
      builder.append(')');
      return builder.toString();
   }
}
