package content

/** A request body: kind 0 holds a byte channel, any other kind an InputStream. */
class BodySource(@JvmField val kind: Int, @JvmField val content: Any)
