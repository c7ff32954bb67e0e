/*
 * Holds a ready signal that carries only a request id, built from a mask that records whether the
 * decoder read that id. Equality, hashing and toString use the id alone.
 */
package app.rpc.wallet;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class IFrameReadyResponse implements RpcResponse {
   public static final IFrameReadyResponseCompanion Companion = new IFrameReadyResponseCompanion();
   public final String requestId;

   /**
    * Here requestId comes before the mask in the parameter list. A mask of 0 gives 0 & 1 = 0, so
    * the missing-field error is thrown.
    */
   public IFrameReadyResponse(String requestId, int seenMask) {
      // The field is required; a missing one is reported as an error
      if (1 != (seenMask & 1)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 1, IFrameReadyResponseSerializer.INSTANCE.getDescriptor());
         throw null;
      } else {
         this.requestId = requestId;
      }
   }

   @Override
   public final boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof IFrameReadyResponse)) {
         return false;
      } else {
         IFrameReadyResponse other = (IFrameReadyResponse)object;
         return Intrinsics.areEqual(this.requestId, other.requestId);
      }
   }

   @Override
   public final int hashCode() {
      return this.requestId.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("IFrameReadyResponse(requestId=");
      builder.append(this.requestId);
      builder.append(')');
      return builder.toString();
   }
}
