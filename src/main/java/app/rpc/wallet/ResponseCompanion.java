/*
 * Builds a new ResponseSerializer around the given payload serializer on each call, after
 * rejecting a null argument.
 */
package app.rpc.wallet;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseCompanion {
   public final <T> KSerializer<Response<T>> serializer(KSerializer<T> typeSerial0) {
      Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
      return new ResponseSerializer<>(typeSerial0);
   }
}
