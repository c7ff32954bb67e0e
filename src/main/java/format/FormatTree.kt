package format

/** One step of a format parser. */
interface FormatPart

/** Parts whose numbers are read as one span of digits. */
data class ConcatenatedPart(val items: List<FormatPart>) : FormatPart

/** A step that runs after everything else has been read, so it moves to the end of each path. */
interface TrailingPart : FormatPart

/** A format: [parts] in order, then one of [branches]. */
data class FormatTree(val parts: List<FormatPart>, val branches: List<FormatTree>)
