package wallets

import app.provider.ComponentFactory
import app.provider.ComponentFactory2
import app.provider.DependencyFactory
import app.provider.ServiceContainer
import app.wallet.WalletManager
import auth.EthereumWalletAccount
import auth.SolanaWalletAccount
import backend.BackendServer
import chain.WalletSpec
import client.SdkClient
import client.SdkConfig
import embedded.rpc.EmbeddedRpcHandler
import embedded.rpc.RpcRequest
import embedded.wallet.EmbeddedWallet
import errors.ErrorResult
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import lang.Scope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import provider.rpc.DefaultRpcProvider
import provider.rpc.RpcError
import provider.rpc.SolanaSignParams
import wallet.ChainType
import wallet.EmbeddedWalletDetails
import embedded.EmbeddedWalletManager

/** Embedded wallets, wallet creation and wallet RPC against the backend stand-in, as a user signed in by email. */
@RunWith(RobolectricTestRunner::class)
class WalletsTest {
    private val server = BackendServer()
    private val scope = Scope()
    private val signature = Regex("0x[0-9a-f]{64}")
    private lateinit var container: ServiceContainer
    private lateinit var token: String
    private lateinit var userId: String
    private lateinit var ethereumSpec: WalletSpec
    private lateinit var solanaSpec: WalletSpec

    @Before
    fun signIn() = runBlocking {
        System.setProperty("sdk.apiUrl", server.start())
        val sdk = SdkClient(RuntimeEnvironment.getApplication(), SdkConfig("wallets-app", "wallets-client"))
        container = sdk.container.instance as ServiceContainer
        scope.privyAuth = sdk.appComponent
        sdk.appComponent.email.sendCode("ada@example.com").getOrThrow()
        userId = sdk.appComponent.email.loginWithCode(server.outbox("ada@example.com")!!, "ada@example.com").getOrThrow().id
        token = sdk.appComponent.getAccessToken().getOrThrow()!!
        ethereumSpec = WalletSpec("m/44'/60'/0'/0", userId)
        solanaSpec = WalletSpec("m/44'/501'", userId)
    }

    @After
    fun stop() = server.stop()

    private fun wallets(chain: String) =
        server.store.users.getValue(userId).linkedAccounts.filter { it["chain_type"]?.jsonPrimitive?.content == chain }
            .map { it.getValue("id").jsonPrimitive.content to it.getValue("address").jsonPrimitive.content }

    private fun frameManager() = DependencyFactory(container, 9).get() as WalletManager

    private fun code(result: Result<*>) = (result.exceptionOrNull() as RpcError).code

    @Test
    fun walletManagerCreatesWalletsOverTheFrameAndTheWalletApi() = runBlocking {
        val frame = frameManager()
        val api = ComponentFactory2(container, scope, 28).get() as WalletManager
        val created = listOf(
            frame.createEthereumWallet(token, userId), frame.createSolanaWallet(token, userId),
            frame.createEthereumAccount(token, 1, ethereumSpec), frame.createSolanaAccount(token, 1, solanaSpec),
            api.createEthereumWallet(token, userId), api.createSolanaWallet(token, userId),
            api.createEthereumAccount(token, 3, ethereumSpec), api.createSolanaAccount(token, 3, solanaSpec),
        ).map { it.getOrThrow() }
        assertEquals(created.toSet(), (wallets("ethereum") + wallets("solana")).map { it.second }.toSet())
        assertEquals(8, created.toSet().size)
        assertTrue(created[0], Regex("0x[0-9a-f]{40}").matches(created[0]))
        // A second first wallet and a taken account index are refused by the backend.
        for (failed in listOf(frame.createEthereumWallet(token, userId), frame.createSolanaAccount(token, 1, solanaSpec))) {
            assertEquals(5, (failed.exceptionOrNull() as ErrorResult).code)
        }
    }

    @Test
    fun defaultRpcProviderSignsAndRefuses() = runBlocking {
        frameManager().createEthereumWallet(token, userId).getOrThrow()
        frameManager().createSolanaWallet(token, userId).getOrThrow()
        val (ethId, address) = wallets("ethereum").single()
        val provider = ComponentFactory2(container, scope, 26).get() as DefaultRpcProvider
        suspend fun eth(method: String, vararg params: String, details: EmbeddedWalletDetails = EmbeddedWalletDetails(ethId, "1")) =
            provider.performEthereumRpc(details, "request-1", RpcRequest(method, params.toList()))
        val tx = """{"to":"0x00000000000000000000000000000000000000aa","value":"0x1"""
        val typedData = """{"types":{"Mail":[{"name":"body","type":"string"}]},"primaryType":"Mail","domain":{"name":"Test"},"message":{"body":"Hi"}}"""
        val answers = listOf(
            eth("personal_sign", "0x48656c6c6f"), eth("personal_sign", "Hello"),
            eth("eth_sendTransaction", "$tx\",\"chainId\":\"137\"}"), eth("eth_sendTransaction", "$tx\"}"),
            eth("eth_signTransaction", "$tx\"}"), eth("eth_sign", address, "0x" + "ab".repeat(32)),
            eth("secp256k1_sign", "0x1234"), eth("eth_signTypedData_v4", address, typedData),
        ).map { it.getOrThrow().data }
        answers.forEach { assertTrue(it, signature.matches(it)) }
        assertEquals(answers.size, answers.toSet().size)
        val solana = EmbeddedWalletDetails(wallets("solana").single().first, null)
        assertTrue(signature.matches(provider.performSolanaRpc(solana, "request-2", SolanaSignParams("aGVsbG8=")).getOrThrow().signature))

        assertEquals(5, code(provider.performSolanaRpc(solana, "request-3", SolanaSignParams(" "))))
        assertEquals(5, code(eth("personal_sign", "Hello", details = EmbeddedWalletDetails(null, "1"))))
        assertEquals(5, code(eth("eth_sendTransaction", "$tx\"}", details = EmbeddedWalletDetails(ethId, null))))
        assertTrue(eth("eth_sendTransaction", "$tx\",\"chainId\":\"0x89\"}", details = EmbeddedWalletDetails(ethId, null)).isSuccess)
        assertEquals(5, code(eth("eth_sign", address, "0x" + "a".repeat(63))))
        assertEquals(5, code(eth("eth_signTypedData_v4", address, "{not json")))
        assertEquals(5, code(eth("eth_getBalance", address)))
    }

    @Test
    fun embeddedWalletsOverTheWalletApi() = embeddedWallets("user-controlled-server-wallets-only")

    @Test
    fun embeddedWalletsOverTheFrame() = embeddedWallets("legacy-embedded-wallets-only")

    private fun embeddedWallets(mode: String) = runBlocking {
        server.store.embeddedWalletMode = mode
        val manager = container.registry.getOrCreate("io.privy.wallet.EmbeddedWalletManager", ComponentFactory2(container, scope, 22)) as EmbeddedWalletManager
        // Only the wallet API creates a wallet for an account index without a first wallet.
        assertEquals(mode.startsWith("user"), manager.createWallet(ChainType.Solana, token, userId, 1).isSuccess)
        val first = manager.createWallet(ChainType.Ethereum, token, userId, 0).getOrThrow()
        val second = manager.createWallet(ChainType.Ethereum, token, userId, 1).getOrThrow()
        val solanaAddress = manager.createWallet(ChainType.Solana, token, userId, 0).getOrThrow()
        val (ethId, address) = wallets("ethereum").first()
        assertEquals(listOf(first, second), wallets("ethereum").map { it.second })
        val factory = ComponentFactory(container, scope, 29)
        val ethereum = (factory.invoke(EthereumWalletAccount(ethId, address, "eip155:1", "automatic", 0)) as EmbeddedWallet).asEthereumWallet()
        assertTrue(signature.matches(ethereum.request(RpcRequest("personal_sign", listOf("Hello"))).getOrThrow().data))
        val solana = SolanaWalletAccount(wallets("solana").last().first, solanaAddress, null, "automatic", 0)
        assertTrue(signature.matches((factory.invoke(solana) as EmbeddedWallet).asSolanaWallet().signMessage("aGk=").getOrThrow()))

        val handler = ComponentFactory(container, scope, 23).invoke(EmbeddedWalletDetails(ethId, "1")) as EmbeddedRpcHandler
        assertTrue(handler.handle(RpcRequest("secp256k1_sign", listOf("0x12"))).isSuccess)
        assertEquals("Unsupported rpc request type", handler.handle(RpcRequest("eth_getBalance", listOf(address))).exceptionOrNull()!!.message)
    }
}
