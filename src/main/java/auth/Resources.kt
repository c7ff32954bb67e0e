/*
 * Three memberless singletons, distinguishable only by their type.
 */
package auth

/** API resources of the auth service; their paths are in ConstantSupplier kinds 5, 6 and 7. */
object OauthInitResource

object RefreshSessionResource

object SiweInitResource
