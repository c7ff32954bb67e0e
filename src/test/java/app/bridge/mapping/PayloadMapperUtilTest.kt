/*
 * Calls PayloadMapper's helpers directly, without Android, on small fixed inputs and compares the
 * results with hand-worked outputs. Serializer lookup is checked against kotlinx encoding and
 * registry fallbacks. Format trees are checked for how merging moves trailing parts and open
 * concatenation runs. The remaining tests cover bit and byte helpers, argument parsing, response
 * bodies, and a plugin hook together with a file-backed store edit.
 */
package app.bridge.mapping

import audio.AudioContextConfig
import com.google.crypto.tink.shaded.protobuf.ByteString
import content.MediaType
import datetime.FieldFormatBuilder
import datetime.FieldPadding
import datetime.TimeFormatBuilder
import format.ConcatenatedPart
import format.FormatPart
import format.FormatTree
import format.TrailingPart
import function.Factory
import http.ClientCall
import http.ClientConfig
import http.HttpRequest
import http.plugins.PluginConfig
import http.Response
import io.flutter.plugin.common.MethodCall
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.json.Json
import modules.ContextualProvider
import plugins.PluginBuilder
import store.KeyValueStore
import java.io.File
import modules.SerializerRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import request.ClientRequest
import serialization.TypeSerializer
import status.ResultState
import status.SuccessState
import kotlin.reflect.typeOf
import kotlinx.serialization.builtins.serializer as builtin

class PayloadMapperUtilTest {
    private val m = PayloadMapper

    @Serializable
    data class Point(val x: Int)

    interface Shape

    class Plain(val v: String)

    class Box<T>(val v: T)

    /**
     * Defaults to an empty registry and asserts that a serializer is found; cases that expect none
     * call serializerForType directly.
     */
    private fun ser(type: kotlin.reflect.KType, module: SerializerRegistry = SerializerRegistry()) =
        m.serializerForType(module, type, true)!!

    @Test
    fun serializerForTypeHandsOnToKotlinxSerialization() {
        // Built-in, @Serializable, generic list and array types all resolve to serializers whose
        // output matches kotlinx encoding.
        assertEquals("\"a\"", Json.encodeToString(ser(typeOf<String>()), "a"))
        assertEquals("{\"x\":1}", Json.encodeToString(ser(typeOf<Point>()), Point(1)))
        assertEquals("[1,2]", Json.encodeToString(ser(typeOf<List<Int>>()), listOf(1, 2)))
        assertEquals("[{\"x\":1},{\"x\":2}]", Json.encodeToString(ser(typeOf<Array<Point>>()), arrayOf(Point(1), Point(2))))
        // An interface resolves to a wrapper whose inner serializer is polymorphic.
        assertTrue(ser(typeOf<Shape>()).serializer is PolymorphicSerializer<*>)
        // A nullable type yields a nullable serializer that encodes null, and asNullable returns
        // that same object unchanged.
        val nullable = ser(typeOf<Point?>())
        assertTrue(nullable.descriptor.isNullable)
        assertEquals("null", Json.encodeToString(nullable, null))
        assertSame(nullable, m.asNullable(nullable))
        // A class with no serializer and no registry entry gives null.
        assertNull(m.serializerForType(SerializerRegistry(), typeOf<Plain>(), true))
        val contextual = TypeSerializer(String.builtin())
        // A registry entry supplies the contextual serializer. For Box<Int> the lookup goes by
        // class alone, so the type argument plays no part.
        assertSame(contextual, ser(typeOf<Plain>(), SerializerRegistry(mapOf(Plain::class to ContextualProvider(contextual)))))
        assertSame(contextual, ser(typeOf<Box<Int>>(), SerializerRegistry(mapOf(Box::class to ContextualProvider(contextual)))))
    }

    @Test
    fun numbersAndNames() {
        // A lower-to-upper case change and a space each become an underscore: "fooBar baz" gives
        // FOO_BAR_BAZ.
        assertEquals("FOO_BAR_BAZ", m.toUpperSnakeCase("fooBar baz"))
        assertEquals("A_BC_D", m.toUpperSnakeCase("ABCD"))
        // UInt parsing accepts values up to 4294967295 and an optional leading plus. One past the
        // maximum, a lone sign, or a minus sign gives null.
        assertEquals(UInt.MAX_VALUE, m.parseUIntOrNull("4294967295"))
        assertNull(m.parseUIntOrNull("4294967296"))
        assertNull(m.parseUIntOrNull("+"))
        assertEquals(5u, m.parseUIntOrNull("+5"))
        assertNull(m.parseUIntOrNull("-5"))
        // ULong parsing has the same bound, failing one past 18446744073709551615.
        assertEquals(ULong.MAX_VALUE, m.parseULongOrNull("18446744073709551615"))
        assertNull(m.parseULongOrNull("18446744073709551616"))
        // The last value reachable by the step without passing the end: 0, 3, 6, 9 toward 10, and
        // 10, 7, 4, 1 down toward 0.
        assertEquals(9, m.progressionLastElement(0, 10, 3))
        assertEquals(1, m.progressionLastElement(10, 0, -3))
        // A zero step throws with the message "Step is zero.".
        assertEquals("Step is zero.", runCatching { m.progressionLastElement(0, 1, 0) }.exceptionOrNull()?.message)
        // 0xBF has the UTF-8 continuation pattern 10xxxxxx, and 0xC0 does not.
        assertFalse(m.isNotContinuationByte(0xBF.toByte()))
        assertTrue(m.isNotContinuationByte(0xC0.toByte()))
    }

    /**
     * Minimal named part types, so that trees can be built and compared by value.
     */
    private data class P(val n: String) : FormatPart
    private data class T(val n: String) : TrailingPart

    /**
     * Builds a tree from parts in order, with no branches by default.
     */
    private fun tree(vararg parts: FormatPart, branches: List<FormatTree> = emptyList()) = FormatTree(parts.toList(), branches)
    /**
     * Builds one concatenation of named plain parts.
     */
    private fun c(vararg n: String) = ConcatenatedPart(n.map(::P))

    @Test
    fun formatTrees() {
        // Merging nothing yields an empty root with one empty branch.
        assertEquals(tree(branches = listOf(tree())), m.mergeFormats(emptyList()))
        // Two plain trees concatenate their parts in order above a single empty branch.
        assertEquals(tree(P("a"), P("b"), branches = listOf(tree())), m.mergeFormats(listOf(tree(P("a")), tree(P("b")))))
        // Trailing parts move to every leaf; a concatenation run still open is pushed into the branches.
        val merged = m.mergeFormats(listOf(tree(P("a"), c("1")), tree(c("2"), T("t"), branches = listOf(tree(P("b")), tree(c("3"))))))
        // Each leaf ends with the trailing part t that was taken out of the second tree.
        val leaf = tree(T("t"))
        // The open run c("1") joins c("2") and, in the second branch, also c("3"), giving
        // c("1","2") and c("1","2","3").
        assertEquals(tree(P("a"), branches = listOf(tree(c("1", "2"), P("b"), branches = listOf(leaf)),
            tree(c("1", "2", "3"), branches = listOf(leaf)))), merged)
        // A trailing part between two concatenations does not break their run.
        assertEquals(tree(c("1", "2"), branches = listOf(leaf)), m.normalizeTree(tree(c("1"), T("t"), c("2")), emptyList()))
        // appendPaddedField adds exactly one part whose directive carries the given padding.
        val fields = FieldFormatBuilder().also { m.appendPaddedField(it, FieldPadding.SPACE) }
        assertEquals(FieldPadding.SPACE, fields.parts.single().directive.padding)
        // The hour and minute helpers each add a zero-padded field, in the order they are called.
        val time = TimeFormatBuilder().also { m.zeroPaddedHour(it); m.zeroPaddedMinute(it) }
        assertEquals(listOf("hour" to FieldPadding.ZERO, "minute" to FieldPadding.ZERO), time.fields)
    }

    @Test
    fun bytes() {
        // Doubling shifts the 16 bytes left by one bit. Here the top bit carries out, and the last
        // byte becomes 0x85 rather than the plain shift result 0x02.
        val block = ByteArray(16).also { it[0] = 0x80.toByte(); it[15] = 1 }
        assertEquals("00".repeat(15) + "85", m.doubleBlock(block).joinToString("") { "%02x".format(it) })
        // Without a carry, 0x80 at index 1 simply moves up to 0x01 at index 0.
        val plain = ByteArray(16).also { it[1] = 0x80.toByte() }
        assertEquals("01" + "00".repeat(15), m.doubleBlock(plain).joinToString("") { "%02x".format(it) })
        // Bytes 0, 0xFF and 0x7F become three-digit octal escapes, 7 and 0x0A become \a and \n,
        // quotes and the backslash get a backslash, and A stays as it is.
        val raw = byteArrayOf(0, 7, 0x22, 0x27, 0x5c, 0x41, 0xff.toByte(), 0x0a, 0x7f)
        assertEquals("\\000\\a\\\"\\'\\\\A\\377\\n\\177", m.escapeBytes(ByteString.copyFrom(raw)))
    }

    @Test
    fun audioAttributes() {
        val args = mutableMapOf<String, Any>("isSpeakerphoneOn" to true, "stayAwake" to false, "contentType" to 2,
            "usageType" to 1, "audioFocus" to 3)
        // Without audioMode the parse fails with a message that names it; once it is set, all six
        // values land in the config in order.
        val missing = runCatching { m.parseAudioAttributes(MethodCall("setAudioContext", args)) }.exceptionOrNull()
        assertEquals("audioMode is required", missing?.message)
        args["audioMode"] = 0
        assertEquals(AudioContextConfig(true, false, 2, 1, 3, 0), m.parseAudioAttributes(MethodCall("setAudioContext", args)))
    }

    @Test
    fun responseBodies() = runBlocking {
        val request = ClientRequest("GET", "http://127.0.0.1/x")
        // The body is ISO-8859-1 and the header says so, so é decodes correctly despite the UTF-8
        // fallback.
        val latin = Response(mapOf("content-type" to "text/plain; charset=ISO-8859-1"), ClientCall(request, "é".toByteArray(Charsets.ISO_8859_1)))
        assertEquals("é", m.readBodyText(latin, Charsets.UTF_8))
        // The content type is parsed into type, subtype and a parameter map.
        assertEquals(MediaType("text", "plain", mapOf("charset" to "ISO-8859-1")), m.contentTypeOf(latin))
        assertSame(request, m.requestOf(latin))
        // With no content type, the UTF-8 fallback reads the UTF-8 bytes.
        val untyped = Response(emptyMap(), ClientCall(request, "é".toByteArray()))
        assertEquals("é", m.readBodyText(untyped, Charsets.UTF_8))
    }

    @Test
    fun resultStates() {
        // Only SuccessState counts as success; another ResultState does not.
        assertTrue(m.isSuccess(SuccessState()))
        assertFalse(m.isSuccess(object : ResultState {}))
    }

    @Test
    fun pluginBodyHooksRequestsAndEditRewritesTheStore() = runBlocking {
        val seen = mutableListOf<String>()
        // The plugin body installs a beforeSend hook that records URLs only while the config is
        // enabled, and the configure block passed to create turns it on.
        val plugin = m.createPlugin("log", { PluginConfig() }) { b -> (b as PluginBuilder).beforeSend { if (b.config.enabled) seen += it.url } }
        val hook = plugin.create({ c: Any? -> (c as PluginConfig).enabled = true }, ClientConfig())
        // Sending a request runs the hook, so its URL is recorded.
        hook.onRequest(HttpRequest("GET", "https://a.test/x", mutableMapOf(), null))
        assertEquals(listOf("https://a.test/x"), seen)
        // The temp file is deleted at once, so only the store writes to that path.
        val file = File.createTempFile("store", ".json").apply { delete() }
        val store = KeyValueStore({ file }, Factory { emptyMap<String, String>() })
        store.put("a", "1")
        // edit passes the current map to the transform and returns the new map. A second store
        // over the same file reads that map back, so the edit was written out.
        assertEquals(mapOf("a" to "1", "b" to "2"), m.edit(store) { (it as Map<*, *>) + ("b" to "2") })
        assertEquals(mapOf("a" to "1", "b" to "2"), KeyValueStore({ file }, Factory { emptyMap<String, String>() }).data())
    }
}
