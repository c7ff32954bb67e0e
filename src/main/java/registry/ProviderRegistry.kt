/*
 * Caches one value per key, null included, since containsKey checks presence; the reentrant lock
 * lets a supplier call getOrCreate.
 */
package registry

import function.Supplier

/** One shared instance per key; a supplier may itself call getOrCreate for other keys. */
class ProviderRegistry(capacity: Int) {
    private val instances = HashMap<String, Any?>(capacity)

    @Synchronized
    fun getOrCreate(key: String, factory: Supplier): Any? =
        if (instances.containsKey(key)) instances[key] else factory.get().also { instances[key] = it }
}
