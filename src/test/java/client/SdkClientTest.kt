/*
 * Drives SdkClient end to end under Robolectric against a BackendServer started for each test
 * instance, whose URL is put in the sdk.apiUrl system property before any client is built. Tests
 * build clients with sdk() and sign in through the email code flow, reading the sent code from
 * server.outbox. They inspect server.store for tokens, TTLs and recorded events. A second client
 * built in the same test picks up the first one's stored session. The server is stopped after each
 * test.
 */
package client

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.provider.ServiceContainer
import appconfig.EmbeddedWalletMode
import auth.CustomAuthAccount
import auth.EmailAccount
import auth.ExternalWalletAccount
import auth.GoogleOAuthAccount
import auth.PhoneAccount
import auth.User
import backend.BackendServer
import function.Supplier
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import network.NetworkStateManager
import auth.OAuthProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import registry.ProviderRegistry
import siwe.SiweMessageParams
import siwe.WalletClientInfo
import wallet.WalletClientType

/** The SDK client, its container and the sign-in flows against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SdkClientTest {
    private val server = BackendServer()
    private val app = RuntimeEnvironment.getApplication()
    private val email = "ada@example.com"

    init {
        // server.start() returns the base URL. Setting it in init puts it in place before any test
        // method calls sdk().
        System.setProperty("sdk.apiUrl", server.start())
    }

    @After
    fun stop() = server.stop()

    /**
     * The token is what AuthConfig's provider lambda returns, so the default null means no custom
     * access token is on offer. The appId chooses the environment in the first test.
     */
    private fun sdk(appId: String = "app-1", token: String? = null) =
        SdkClient(app, SdkConfig(appId, "client-1", authConfig = AuthConfig { token }))

    /**
     * Sends a code, then logs in with the code the server recorded for that address. The !! fails
     * the test if no code was sent.
     */
    private suspend fun SdkClient.emailLogin(to: String = email): User {
        appComponent.email.sendCode(to).getOrThrow()
        return appComponent.email.loginWithCode(server.outbox(to)!!, null).getOrThrow()
    }

    @Test
    fun buildsForBothEnvironmentsWithAndWithoutNetworkPermission() {
        // Only app ids listed in this property build a Staging client; any other id, such as
        // prod-app, builds a Production one.
        System.setProperty("sdk.stagingAppIds", "staging-app")
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val tracker = { s: SdkClient -> (s.container.instance as ServiceContainer).tracker as NetworkStateManager }
        val production = sdk("prod-app")
        assertEquals(model.Environment.Production, production.container.environment)
        // Before ACCESS_NETWORK_STATE is granted, building a client registers no network callback.
        assertTrue(shadowOf(manager).networkCallbacks.isEmpty())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val staging = sdk("staging-app")
        assertEquals(model.Environment.Staging, staging.container.environment)
        assertTrue(shadowOf(manager).networkCallbacks.contains(tracker(staging).networkCallback))
        // Returns early, skipping the offline check, when no active network is reported.
        // Otherwise, reporting the network as lost makes the next backend call fail.
        tracker(staging).networkCallback.onLost(manager.activeNetwork ?: return)
        assertTrue(runBlocking { staging.appComponent.email.sendCode(email) }.isFailure)
    }

    @Test
    fun sessionAfterEmailLoginSurvivesANewClientAndAppInitializedReachesTheBackend() = runBlocking {
        val first = sdk()
        first.appComponent.awaitReady()
        assertNull(first.getSession())
        val user = first.emailLogin()
        assertEquals(listOf(EmailAccount(email)), user.linkedAccounts)
        assertEquals(user, first.awaitResult())
        assertTrue(first.appComponent.authState.first() is auth.Authenticated)
        val second = sdk()
        assertEquals(user, second.awaitResult())
        assertEquals(first.getSession()!!.accessToken, second.getSession()!!.accessToken)
        // The initialize event arrives asynchronously, so this idles the main looper and polls the
        // recorded events up to 100 times, 20 ms apart. That is about 2 s before the
        // AssertionError.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (server.store.events.any { it["event_name"] == JsonPrimitive("sdk_initialize") }) return@runBlocking
            Thread.sleep(20)
        }
        throw AssertionError("AppInitialized never reached the backend")
    }

    @Test
    fun wrongCodeFailsAndLinkAddsAnEmail() = runBlocking {
        val s = sdk()
        s.appComponent.email.sendCode(email).getOrThrow()
        // Builds a wrong code of the same length by shifting every digit up by one and wrapping 9
        // to 0, so "4189" becomes "5290".
        val wrong = server.outbox(email)!!.map { if (it == '9') '0' else it + 1 }.joinToString("")
        assertTrue(s.appComponent.email.loginWithCode(wrong, email).isFailure)
        assertNull(s.getSession())
        // The right code still logs in after the failed attempt.
        s.appComponent.email.loginWithCode(server.outbox(email)!!, email).getOrThrow()
        s.appComponent.email.sendCode("bob@example.com").getOrThrow()
        // Linking while signed in appends the second email to the same user, after the first.
        s.appComponent.email.linkWithCode(server.outbox("bob@example.com")!!, null).getOrThrow()
        assertEquals(listOf(EmailAccount(email), EmailAccount("bob@example.com")), s.appComponent.getUser()!!.linkedAccounts)
    }

    @Test
    fun expiredTokenIsRefreshedAndLogoutClearsTheStore() = runBlocking {
        val s = sdk()
        // A zero TTL makes the token issued at login already expired, so getAccessToken has to
        // refresh it. Raising the TTL to 3600 s first keeps the refreshed token valid.
        server.store.accessTtlSeconds = 0
        s.emailLogin()
        val expired = s.getSession()!!.accessToken
        server.store.accessTtlSeconds = 3600
        val fresh = s.appComponent.getAccessToken().getOrThrow()!!
        assertNotEquals(expired, fresh)
        assertNotNull(server.store.userForAccessToken(fresh))
        s.appComponent.logout().getOrThrow()
        assertNull(s.getSession())
        // Logout also invalidates the token on the server, and a client built afterwards finds no
        // stored session.
        assertNull(server.store.userForAccessToken(fresh))
        val next = sdk()
        next.appComponent.awaitReady()
        assertNull(next.getSession())
    }

    @Test
    fun smsCustomTokenSiweAndOAuthLogins() = runBlocking {
        // With a token provider set, the custom-token login can succeed. All four logins run on
        // one client in sequence, and each is checked through its own linked accounts.
        val s = sdk(token = "app-token-1").appComponent
        s.sms.sendCode("+15555550100").getOrThrow()
        assertEquals(listOf(PhoneAccount("+15555550100")), s.sms.loginWithCode(server.outbox("+15555550100")!!, null).getOrThrow().linkedAccounts)
        assertTrue(s.customToken.loginWithCustomAccessToken().getOrThrow().linkedAccounts.single() is CustomAuthAccount)
        val address = "0x00000000000000000000000000000000000000aa"
        val params = SiweMessageParams("example.com", "https://example.com", "1", address)
        val message = s.siwe.generateSiweMessage(params).getOrThrow()
        assertTrue(message.contains(address))
        val wallet = s.siwe.login(message, "0x1234", params, WalletClientInfo(WalletClientType.MetaMask, "injected")).getOrThrow()
        assertEquals(address, (wallet.linkedAccounts.single() as ExternalWalletAccount).address)
        // The OAuth login suspends until the redirect comes back, so it runs on the IO dispatcher
        // while this coroutine plays the browser.
        val login = async(Dispatchers.IO) { s.oauth.login(OAuthProvider.Google, "testapp") }
        var started: android.content.Intent? = null
        // Polls every 20 ms for the activity the SDK starts; its data URI is the sign-in page.
        while (started == null) started = shadowOf(app).nextStartedActivity.also { if (it == null) Thread.sleep(20) }
        val page = URL(started.dataString).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header can be read and handed to onRedirect,
        // which must return true.
        page.instanceFollowRedirects = false
        assertTrue(s.oauth.onRedirect(page.getHeaderField("Location")))
        assertTrue(login.await().getOrThrow().linkedAccounts.single() is GoogleOAuthAccount)
    }

    @Test
    fun registryKeepsOneInstancePerKeyAndAllowsNestedBuilds() = runBlocking {
        val s = sdk()
        val c = s.container.instance as ServiceContainer
        // The auth state repository is one instance, returned by both its public and its internal
        // getter.
        assertSame(c.getAuthStateRepository(), c.getInternalAuthStateRepository())
        // getOrCreate returns what is already stored under the key and ignores the new supplier,
        // so "other" is never built.
        assertSame(s.appComponent.authManager, c.registry.getOrCreate("io.privy.auth.`internal`.InternalAuthManager", Supplier { "other" }))
        assertSame(c.getAppConfigRepository(), c.getAppConfigRepository())
        assertEquals(EmbeddedWalletMode.UserControlledServerWalletsOnly, c.getAppConfigRepository().embeddedWalletMode())
        val registry = ProviderRegistry(4)
        // The outer supplier calls getOrCreate for another key while its own build is still
        // running. The registry allows this nested call and stores "in+out" under "outer", which a
        // later supplier does not replace.
        val outer = registry.getOrCreate("outer", Supplier { "${registry.getOrCreate("inner", Supplier { "in" })}+out" })
        assertEquals("in+out", outer)
        assertSame(outer, registry.getOrCreate("outer", Supplier { "again" }))
    }
}
