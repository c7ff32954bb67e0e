/*
 * Holds the SDK's settings: app ids, log level and auth options, which default to no logging and
 * no token provider. The staging id set drops blank entries, so an unset property gives an empty
 * set.
 */
package client

import logging.LogLevel

/** [tokenProvider] gives the app's own access token for custom-token login (null: none). */
class AuthConfig(val tokenProvider: (suspend () -> String?)? = null)

class SdkConfig(
    val appId: String,
    val appClientId: String,
    val logLevel: LogLevel = LogLevel.NONE,
    val authConfig: AuthConfig = AuthConfig(),
)

/** App ids served by staging: the comma-separated system property "sdk.stagingAppIds". */
val stagingAppIds: Set<String>
    get() = System.getProperty("sdk.stagingAppIds").orEmpty().split(',').filter { it.isNotBlank() }.toSet()
