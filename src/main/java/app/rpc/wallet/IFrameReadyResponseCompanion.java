/*
 * Returns the one shared IFrameReadyResponse serializer instead of creating a new one.
 */
package app.rpc.wallet;

import kotlinx.serialization.KSerializer;

public final class IFrameReadyResponseCompanion {
   public final KSerializer<IFrameReadyResponse> serializer() {
      return IFrameReadyResponseSerializer.INSTANCE;
   }
}
