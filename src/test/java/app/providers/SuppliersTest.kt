/*
 * Checks what ConstantSupplier and ValueSupplier produce for each integer kind. Constant kinds are
 * checked by value or class, by serializer JSON for primitives, enums and sealed RPC shapes, and
 * by the path annotations on resource descriptors. ValueSupplier kinds are checked by the value
 * each derives from its argument, or by its side effect on that argument. The last test compares a
 * polymorphic descriptor built from a base class with one built by hand.
 */
package app.providers

import android.content.ContextWrapper
import app.rpc.wallet.CreateAdditionalWalletResponseSerializer
import app.rpc.wallet.CreateEthereumWalletResponseSerializer
import app.rpc.wallet.CreateSolanaWalletResponseSerializer
import app.rpc.wallet.IFrameReadyResponseSerializer
import app.rpc.wallet.RecoverWalletResponseSerializer
import auth.PathAnnotation
import coding.OpenTypeSerializer
import connection.Connection
import content.BodySource
import descriptors.SerialKinds
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import serialsupport.ResourceDescriptor
import webview.PrivyEventType.*
import java.io.ByteArrayInputStream
import java.nio.file.Paths

@Suppress("UNCHECKED_CAST")
class SuppliersTest {
    /**
     * Asks a new supplier each time, so kinds that build objects can be compared across calls.
     */
    private fun constant(kind: Int) = ConstantSupplier(kind).get()

    /**
     * Encodes the value with the kind's serializer, cast to the value's type.
     */
    private fun <T> json(kind: Int, value: T) = Json.encodeToString(constant(kind) as KSerializer<T>, value)

    @Test
    fun constantSupplierReturnsEachKindsValue() {
        // Kinds 0, 3, 4, 13 and 15 give fixed plain values: an Int, an empty string, an empty
        // list, Unit and an empty map.
        assertEquals(listOf(33554432, "", emptyList<Any>(), Unit, LinkedHashMap<Any, Any>()), listOf(0, 3, 4, 13, 15).map(::constant))
        // Kind 8 is lazy, so it is compared by the value it holds.
        assertEquals("", (constant(8) as Lazy<*>).value)
        assertEquals(1, (constant(9) as options.OptionSet).flags)
        // Kinds 10 to 12 give instances of these three classes.
        assertEquals(listOf(workers.Worker::class, models.StateStore::class, memory.BufferedStore::class), listOf(10, 11, 12).map { constant(it)::class })
        // Kind 24 gives a distinct object on each call, and kind 25 gives an empty ArrayList.
        assertNotSame(constant(24), constant(24))
        assertEquals(ArrayList<Any>(), constant(25))
        // Kinds 17 to 21 serialize null, a string, an int, a boolean and a double.
        assertEquals(listOf("null", "\"a\"", "5", "true", "1.5"), listOf(json(17, null), json(18, "a"), json(19, 5), json(20, true), json(21, 1.5)))
    }

    @Test
    fun enumSerializersUseTheSerialNames() {
        // Pairs each kind with its enum entries and the wire names they must use; the names for
        // kind 28 come from the response serializers' serial names.
        val names = mapOf(
            2 to appconfig.EmbeddedWalletMode.entries to listOf("legacy-embedded-wallets-only", "user-controlled-server-wallets-only"),
            14 to wallet.ChainType.entries to listOf("ethereum", "solana"),
            26 to ethereum.PersonalSignMessageEncoding.entries to listOf("utf-8", "hex"),
            27 to solana.SignMessageEncoding.entries to listOf("base64"),
            28 to listOf(IframeReady, WalletCreate, SolanaWalletCreate, WalletsAdd, WalletsRecover) to listOf(
                IFrameReadyResponseSerializer.INSTANCE, CreateEthereumWalletResponseSerializer.INSTANCE,
                CreateSolanaWalletResponseSerializer.INSTANCE, CreateAdditionalWalletResponseSerializer.INSTANCE,
                RecoverWalletResponseSerializer.INSTANCE,
            ).map { it.descriptor.serialName },
        )
        // Checks both directions: encoding gives the quoted name, and decoding the quoted name
        // gives back the entry.
        for ((kindAndValues, expected) in names) {
            val (kind, values) = kindAndValues
            val serializer = constant(kind) as KSerializer<Any>
            assertEquals(expected.map { "\"$it\"" }, values.map { Json.encodeToString(serializer, it) })
            assertEquals(values, expected.map { Json.decodeFromString(serializer, "\"$it\"") })
        }
    }

    @Test
    fun resourceDescriptorsCarryTheirPaths() {
        // Each of these kinds has a descriptor carrying exactly one path annotation.
        val resources = mapOf(5 to "oauth/init", 6 to "sessions", 7 to "siwe/init", 16 to "wallets")
        for ((kind, path) in resources) {
            val descriptor = (constant(kind) as ResourceDescriptor).descriptor
            assertEquals(path, (descriptor.annotations.single() as PathAnnotation).path)
        }
        // Kind 1 carries an analytics annotation instead and encodes its object as an empty JSON
        // object.
        val resource = constant(1) as ResourceDescriptor
        assertEquals(analytics.AnalyticsAnnotation::class.java, resource.descriptor.annotations.single().javaClass)
        assertEquals("{}", Json.encodeToString(resource, analytics.AnalyticsResource))
        // Decoding {} with kind 5 returns the singleton itself.
        assertSame(auth.OauthInitResource, Json.decodeFromString(constant(5) as ResourceDescriptor, "{}"))
    }

    @Test
    fun sealedSerializersPickTheSubtypeSerializer() {
        val methods = listOf("personal_sign", "eth_sendTransaction", "eth_signTransaction", "secp256k1_sign", "eth_signTypedData_v4", "signMessage")
        // For both the request and the response serializer, element 1 lists the six method names
        // in this order.
        for (kind in listOf(22, 23)) assertEquals(methods, (constant(kind) as KSerializer<*>).descriptor.getElementDescriptor(1).elementNames.toList())
        // The type field picks the subtype, the data is decoded into it, and re-encoding gives
        // back the same JSON.
        val json = """{"type":"secp256k1_sign","data":{"signature":"0xs"}}"""
        val response = Json.decodeFromString(constant(23) as KSerializer<Any>, json) as rpc.RpcResponse4
        assertEquals("0xs", response.data.signature)
        assertEquals(json, Json.encodeToString(constant(23) as KSerializer<Any>, response))
    }

    @Test
    fun valueSupplierDerivesEachKindsValue() = runBlocking {
        // The wrapper only answers the package name, and kind 0 appends ".flutter.share_provider"
        // to it.
        val host = ShareHost(object : ContextWrapper(null) { override fun getPackageName() = "com.example.app" })
        assertEquals("com.example.app.flutter.share_provider", ValueSupplier(0, host).get())
        // Kinds 1 and 3 both turn the supplied string into a Path that keeps the dot segment.
        assertEquals(listOf(Paths.get("a/./b"), Paths.get("a/./b")), listOf(1, 3).map { ValueSupplier(it, setup.PathSupplier { "a/./b" }).get() })
        // Only one of the two connections is closed, since the counter ends at 1.
        var closed = 0
        assertEquals(Unit, ValueSupplier(2, Connection(false) { closed++ }).get())
        ValueSupplier(2, Connection(true) { closed++ }).get()
        assertEquals(1, closed)
        // Kind 4 turns a stream body into a byte channel that yields "hi" and then -1. A body that
        // already holds a channel gets that same channel back.
        val channel = ValueSupplier(4, BodySource(1, ByteArrayInputStream("hi".toByteArray()))).get() as ByteReadChannel
        val buffer = ByteArray(8)
        assertEquals("hi", String(buffer, 0, channel.readAvailable(buffer, 0, 8)))
        assertEquals(-1, channel.readAvailable(buffer, 0, 8))
        assertSame(channel, ValueSupplier(4, BodySource(0, channel)).get())
        // Kind 5 completes the session's job.
        val session = tasks.Session()
        ValueSupplier(5, session).get()
        assertEquals(true, session.job.isCompleted)
        var computed = 0
        // Kind 6 computes the lazy result, and both gets return 1 because the initializer ran only
        // once.
        val result = values.LazyResult { ++computed }
        assertEquals(listOf(1, 1), listOf(ValueSupplier(6, result).get(), ValueSupplier(6, result).get()))
        // Kind -1 yields an iterator over the given array.
        assertEquals(listOf(1, "x"), (ValueSupplier(-1, arrayOf<Any?>(1, "x")).get() as Iterator<*>).asSequence().toList())
    }

    @Test
    @OptIn(kotlinx.serialization.InternalSerializationApi::class)
    fun polymorphicDescriptorIsScopedToTheBaseClass() {
        // Wraps CharSequence so that its descriptor has the same serial name as kotlinx's
        // polymorphic serializer, with type and value elements.
        val serializer = OpenTypeSerializer(runtime.ClassLookup.of(CharSequence::class.java))
        val descriptor = serializer.descriptor
        assertEquals(PolymorphicSerializer(CharSequence::class).descriptor.serialName, descriptor.serialName)
        assertEquals(listOf("type", "value"), descriptor.elementNames.toList())
        // Kind 8 returns this built descriptor's hashCode, which must equal the hash of the
        // hand-built open polymorphic descriptor.
        val built = builders.SerialBuilder.build("p", SerialKinds.POLYMORPHIC, arrayOf(), runtime.BuilderStep(13, serializer))
        val expected = buildSerialDescriptor("p", PolymorphicKind.OPEN) {
            element("type", String.serializer().descriptor)
            element("value", buildSerialDescriptor("kotlinx.serialization.Polymorphic<CharSequence>", SerialKind.CONTEXTUAL))
        }
        assertEquals(expected.hashCode(), ValueSupplier(8, built).get())
        // The serializer's own descriptor is open polymorphic as well.
        assertEquals(PolymorphicKind.OPEN, descriptor.kind)
    }
}
