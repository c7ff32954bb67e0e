/*
 * Builds a KeyValueStore, passing the file producer and the corruption handler in the store's
 * parameter order.
 */
package storage

import lambdas.ProducerLambda
import store.KeyValueStore
import wrapper.FactoryWrapper

object StoreFactory {
    @JvmStatic
    fun create(corruptionHandler: FactoryWrapper, produceFile: ProducerLambda): KeyValueStore =
        KeyValueStore(produceFile, corruptionHandler)
}
