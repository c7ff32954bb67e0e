/*
 * Builds a fresh WalletRpcResponseDataSerializer for the given payload serializer on each call.
 * The payload serializer is checked for null first, and the new serializer later wraps it again
 * for the nested Response level.
 */
package app.rpc.wallet;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;

import kotlin.jvm.internal.Intrinsics;

public final class WalletRpcResponseDataCompanion {
   public final <T> KSerializer<WalletRpcResponseData<T>> serializer(KSerializer<T> typeSerial0) {
      Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
      return new WalletRpcResponseDataSerializer<>(typeSerial0);
   }
}
