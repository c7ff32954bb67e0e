/*
 * Exercises AuthPlugin's channel methods through PluginHost, which gives each test a fresh server,
 * SDK and attached plugin and is closed afterwards. Helpers turn replies into error codes, user
 * maps or linked-account lists. emailLogin signs in using the code read from the server's outbox.
 * The tests cover argument error codes, every login kind, wallet creation and signing, and
 * auth-state pushes. They also cover replying on the main thread, and the keys, key order and
 * values PayloadMapper produces when turning SDK types into channel maps and back.
 */
package plugin

import app.bridge.mapping.PayloadMapper
import app.core.PrivyHolder
import app.providers.AuthPlugin
import auth.Authenticated
import auth.AuthenticatedUnverified
import auth.DiscordOAuthAccount
import auth.EmailAccount
import auth.EthereumWalletAccount
import auth.ExternalWalletAccount
import auth.NotReady
import auth.SignedSiweMessage
import auth.SiweMethod
import auth.Unauthenticated
import auth.User
import android.os.Looper
import app.util.safeReplyHandle
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Reply
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import siwe.WalletClientInfo
import wallet.ChainType
import wallet.WalletClientType

/** The channel methods through AuthPlugin on the stand-in engine, and the payload mapping rules. */
@RunWith(RobolectricTestRunner::class)
class PluginTest {
    /**
     * The token provider always returns the same custom token, so loginWithCustomAccessToken can
     * succeed in any test.
     */
    private val host = PluginHost { "custom-token-of-ada" }
    private val unauthenticated = mapOf("type" to "Unauthenticated")

    @After
    fun close() = host.close()

    /**
     * Casts the reply to an error, so a successful call fails the test with a ClassCastException.
     */
    private fun error(method: String, args: Map<String, Any?>? = null) = (host.call(method, args) as Reply.Error).code

    private fun user(method: String, args: Map<String, Any?>? = null) = host.value(method, args) as Map<*, *>

    private fun accounts(user: Map<*, *>) = user["linkedAccounts"] as List<*>

    /**
     * emailSendCode must reply true before the login uses the code recorded for that address.
     */
    private fun emailLogin(email: String = "ada@example.com"): Map<*, *> {
        assertEquals(true, host.value("emailSendCode", mapOf("email" to email)))
        return user("emailLoginWithCode", mapOf("email" to email, "code" to host.server.outbox(email)))
    }

    @Test
    fun startServesTheChannelAndStopsOnDetach() {
        assertEquals(unauthenticated, host.value("getAuthState"))
        // The starting Unauthenticated state is also pushed, so this waits until that push has
        // arrived.
        assertTrue(host.await { host.pushes.lastOrNull() == unauthenticated })
        assertEquals(Reply.NotImplemented, host.call("noSuchMethod"))
        // Detaching with a new binding over the same context and messenger removes the channel
        // handler.
        host.plugin.onDetachedFromEngine(io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding(host.context, host))
        assertFalse(host.hasHandler(AuthPlugin.CHANNEL))
        val pushed = host.pushes.size
        // A login after detaching changes the auth state without any new push. The 200 ms idle
        // gives a stray push time to arrive before the counts are compared.
        assertTrue(runBlocking { PrivyHolder.privy.customToken.loginWithCustomAccessToken() }.isSuccess)
        host.await(200) { false }
        assertEquals(pushed, host.pushes.size)
    }

    @Test
    fun safeReplyRepliesOnceOnTheMainThread() {
        val threads = CopyOnWriteArrayList<Thread>()
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) { threads += Thread.currentThread() }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { threads += Thread.currentThread() }
            override fun notImplemented() {}
        }
        // Both replies are sent from a background thread, yet exactly one entry, the main thread,
        // is recorded. So only the first reply is delivered, and it is posted to the main looper.
        thread { safeReplyHandle.replySuccess(result, 1); safeReplyHandle.replyError(result, "X", null, null) }.join()
        // Runs the main looper so the posted reply executes.
        host.await(100) { false }
        assertEquals(listOf(Looper.getMainLooper().thread), threads)
    }

    @Test
    fun sessionMethods() {
        assertEquals(true, host.value("awaitReady"))
        assertNull(host.value("getUser"))
        assertNull(host.value("getAccessToken"))
        val id = emailLogin()["id"]
        assertEquals(id, user("getUser")["id"])
        assertEquals(id, ((host.value("getAuthState") as Map<*, *>)["user"] as Map<*, *>)["id"])
        assertTrue((host.value("getAccessToken") as String).isNotEmpty())
        assertEquals(true, host.value("logout"))
        assertEquals(unauthenticated, host.value("getAuthState"))
    }

    @Test
    fun customAccessTokenLogin() {
        val user = user("loginWithCustomAccessToken")
        assertEquals("customAuth", (accounts(user)[0] as Map<*, *>)["type"])
    }

    @Test
    fun emailCodeLoginAndLink() {
        // An empty email or a missing code gives INVALID_ARGUMENT, while a wrong code gives
        // LOGIN_ERROR.
        assertEquals("INVALID_ARGUMENT", error("emailSendCode", mapOf("email" to "")))
        assertEquals("INVALID_ARGUMENT", error("emailLoginWithCode", mapOf("email" to "ada@example.com")))
        host.value("emailSendCode", mapOf("email" to "ada@example.com"))
        assertEquals("LOGIN_ERROR", error("emailLoginWithCode", mapOf("email" to "ada@example.com", "code" to "x")))
        val user = emailLogin()
        assertEquals(listOf(mapOf("type" to "email", "emailAddress" to "ada@example.com")), accounts(user))
        host.value("emailSendCode", mapOf("email" to "ada@work.example"))
        // Linking replies true rather than a user, so the second account is checked through
        // getUser.
        assertEquals(true, host.value("emailLinkWithCode", mapOf("code" to host.server.outbox("ada@work.example"))))
        assertEquals(2, accounts(user("getUser")).size)
    }

    @Test
    fun smsCodeLogin() {
        // A missing number gives INVALID_ARGUMENT, and a number without the leading +1 gives
        // INVALID_PHONE_FORMAT.
        assertEquals("INVALID_ARGUMENT", error("smsSendCode"))
        assertEquals("INVALID_PHONE_FORMAT", error("smsSendCode", mapOf("phoneNumber" to "4155550100")))
        assertEquals(true, host.value("smsSendCode", mapOf("phoneNumber" to "+14155550100")))
        // No phoneNumber is passed here, and the login still succeeds using only the code.
        val user = user("smsLoginWithCode", mapOf("code" to host.server.outbox("+14155550100")))
        assertEquals(listOf(mapOf("type" to "phoneNumber", "phoneNumber" to "+14155550100")), accounts(user))
    }

    @Test
    fun oauthLoginThroughTheBrowser() {
        // An unknown provider name gives INVALID_ARGUMENT. A known one completes through
        // PluginHost's browser step while the call is waiting.
        assertEquals("INVALID_ARGUMENT", error("oauthLogin", mapOf("provider" to "myspace")))
        val user = user("oauthLogin", mapOf("provider" to "google", "appUrlScheme" to "exampleapp"))
        assertEquals("google_oauth", (accounts(user)[0] as Map<*, *>)["type"])
    }

    @Test
    fun siweMessageAndLogin() {
        // 20 repeats of "ab" give 40 hex digits.
        val address = "0x" + "ab".repeat(20)
        val params = mapOf("walletAddress" to address, "appDomain" to "example.app", "appUri" to "https://example.app", "chainId" to "eip155:1")
        // Leaving out appUri makes the message request invalid. siweLogin without a signature is
        // invalid too.
        assertEquals("INVALID_ARGUMENT", error("generateSiweMessage", params - "appUri"))
        val message = host.value("generateSiweMessage", params) as String
        assertTrue(message.contains(address))
        assertEquals("INVALID_ARGUMENT", error("siweLogin", params + ("message" to message)))
        // "0x" followed by 130 hex digits, that is 65 bytes.
        val signature = "0x" + "1f".repeat(65)
        val user = user("siweLogin", params + mapOf("message" to message, "signature" to signature, "walletClientType" to "metamask"))
        assertEquals(address, (accounts(user)[0] as Map<*, *>)["address"])
    }

    @Test
    fun walletsCreateSignAndRpc() {
        // Creating a wallet before signing in fails with CREATE_WALLET_ERROR.
        assertEquals("CREATE_WALLET_ERROR", error("createEthereumWallet"))
        emailLogin()
        val eth = host.value("createEthereumWallet") as Map<*, *>
        val address = eth["address"] as String
        assertEquals(listOf("ethereumWallet", "Ethereum", 0), listOf(eth["type"], eth["chainType"], eth["hdWalletIndex"]))
        // A second Ethereum wallet needs allowAdditional and takes the next HD index, 1.
        assertEquals(1, (host.value("createEthereumWallet", mapOf("allowAdditional" to true)) as Map<*, *>)["hdWalletIndex"])
        val sol = host.value("createSolanaWallet") as Map<*, *>
        assertEquals("solanaWallet", sol["type"])

        // A request without a method gives INVALID_ARGUMENT.
        assertEquals("INVALID_ARGUMENT", error("ethSendRpcRequest", mapOf("walletAddress" to address)))
        // The address is sent upper-cased with only the 0x prefix restored, and the call still
        // succeeds, so the wallet lookup ignores hex letter case.
        val sign = mapOf("walletAddress" to address.uppercase().replace("0X", "0x"), "method" to "personal_sign", "params" to listOf("0x68656c6c6f", address))
        val signature = host.value("ethSendRpcRequest", sign) as String
        assertTrue(signature.matches(Regex("0x[0-9a-f]+")))
        // An address with no wallet gives RPC_ERROR.
        assertEquals("RPC_ERROR", error("ethSendRpcRequest", sign + ("walletAddress" to "0x00")))
        // Minimal typed data, with an empty domain type, domain and message, passed as a nested
        // map inside params.
        val typed = mapOf("types" to mapOf("EIP712Domain" to emptyList<Any>()), "primaryType" to "EIP712Domain", "domain" to emptyMap<String, Any>(), "message" to emptyMap<String, Any>())
        assertTrue((host.value("ethSendRpcRequest", mapOf("walletAddress" to address, "method" to "eth_signTypedData_v4", "params" to listOf(address, typed))) as String).startsWith("0x"))

        // walletAddress is required, and an address with no wallet gives SIGN_MESSAGE_ERROR.
        assertEquals("INVALID_ARGUMENT", error("solanaSignMessage", mapOf("message" to "aGVsbG8=")))
        assertTrue((host.value("solanaSignMessage", mapOf("message" to "aGVsbG8=", "walletAddress" to sol["address"])) as String).isNotEmpty())
        assertEquals("SIGN_MESSAGE_ERROR", error("solanaSignMessage", mapOf("message" to "aGVsbG8=", "walletAddress" to "none")))
    }

    @Test
    fun everyLoginAndLogoutPushesTheNewState() {
        // Waits for the starting push and then clears it, so only the login and logout pushes
        // remain.
        assertTrue(host.await { host.pushes.lastOrNull() == unauthenticated })
        host.pushes.clear()
        val user = emailLogin()
        host.value("logout")
        assertTrue(host.await { host.pushes.size == 2 })
        // The Authenticated push carries the same user map the login call replied with.
        assertEquals(listOf(mapOf("type" to "Authenticated", "user" to user), unauthenticated), host.pushes)
    }

    @Test
    fun mappingRules() {
        val user = User("u1", listOf(
            EmailAccount("a@b.c"),
            EthereumWalletAccount("w1", "0xab", "eip155:1", "automatic", 0),
            DiscordOAuthAccount("s", "ada", null, 1L, 2L),
            ExternalWalletAccount("0xcd", ChainType.Ethereum, "eip155:1", "metamask", "injected", null, null),
        ), PrivyHolder.privy)
        listOf(NotReady, Unauthenticated, AuthenticatedUnverified).forEach {
            // A state without a user maps to just its class's simple name under "type".
            assertEquals(mapOf("type" to it::class.simpleName), PayloadMapper.toAuthStateMap(it))
        }
        val userMap = PayloadMapper.userToMap(user)
        assertEquals(mapOf("type" to "Authenticated", "user" to userMap), PayloadMapper.toAuthStateMap(Authenticated(user)))
        // Lists compare in order, so these asserts also fix the order of the keys in each map.
        assertEquals(listOf("id", "linkedAccounts", "identityToken"), userMap.keys.toList())
        // Every account map starts with "type". The Discord account uses snake_case timestamp
        // keys, while the external wallet uses camelCase ones.
        assertEquals(
            listOf(
                listOf("type", "emailAddress"),
                listOf("type", "id", "address", "chainId", "recoveryMethod", "hdWalletIndex"),
                listOf("type", "subject", "username", "email", "first_verified_at", "latest_verified_at"),
                listOf("type", "address", "chainType", "chainId", "walletClientType", "connectorType", "firstVerifiedAt", "latestVerifiedAt"),
            ),
            accounts(userMap).map { (it as Map<*, *>).keys.toList() },
        )
        val bare = SignedSiweMessage("m", "s", "eip155:1", null, null)
        // Null wallet client fields are left out of the map rather than written as null.
        assertEquals(mapOf("message" to "m", "signature" to "s", "chainId" to "eip155:1"), PayloadMapper.toAuthMethodMap(SiweMethod(bare)))
        assertEquals("metamask", PayloadMapper.toAuthMethodMap(SiweMethod(bare.copy(walletClientType = WalletClientType.MetaMask)))["walletClientType"])
        // An unknown wallet client name maps to Other, a lone connector type gives a null client
        // type, and an empty map gives null.
        assertEquals(WalletClientInfo(WalletClientType.Other, null), PayloadMapper.fromWalletClientInfoMap(mapOf("walletClientType" to "acme")))
        assertEquals(WalletClientInfo(null, "injected"), PayloadMapper.fromWalletClientInfoMap(mapOf("connectorType" to "injected")))
        assertNull(PayloadMapper.fromWalletClientInfoMap(emptyMap()))
    }
}
