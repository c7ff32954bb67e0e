// Stand-in for the Flutter engine's message codec.
package messaging

/** Turns messages into what travels on a channel and back. */
interface Codec {
    /**
     * Flutter's MessageCodec produces a ByteBuffer here, not any object.
     */
    fun encode(message: Any?): Any?

    fun decode(message: Any?): Any?
}
