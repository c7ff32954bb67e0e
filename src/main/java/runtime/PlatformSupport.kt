/*
 * Both helpers read the type's classifier or Java class directly, with no caching.
 */
package runtime

import kotlin.reflect.KClass
import kotlin.reflect.KType

/** Class facts the serializer lookup needs on the JVM. */
object PlatformSupport {
    /**
     * A type parameter, such as the T in List<T>, has no KClass classifier and is rejected.
     */
    @JvmStatic
    fun classOf(type: KType): KClass<*> = when (val classifier = type.classifier) {
        is KClass<*> -> classifier
        else -> throw IllegalArgumentException("Only KClass supported as classifier, got $classifier")
    }

    @JvmStatic
    fun isInterface(kclass: KClass<*>): Boolean = kclass.java.isInterface
}
