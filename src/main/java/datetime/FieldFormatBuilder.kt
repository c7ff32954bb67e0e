/*
 * Records format pieces in call order. FieldFormatBuilder appends basic parts, and
 * TimeFormatBuilder appends hour and minute fields, each paired with its padding, with no check on
 * order or repeats.
 */
package datetime

import structure.BasicFormatPart

/** How a number is padded to its field's width. */
enum class FieldPadding { NONE, ZERO, SPACE }

/** A numeric field written with [padding]. */
data class PaddedFieldDirective(val padding: FieldPadding)

/** Collects the parts of a format, in order. */
class FieldFormatBuilder {
    val parts: MutableList<BasicFormatPart> = ArrayList()

    fun addFormatPart(part: BasicFormatPart) {
        parts.add(part)
    }
}

/** Collects the time fields of a format, in order, each with its padding. */
class TimeFormatBuilder {
    /**
     * Repeated calls add repeated entries, so hour followed by hour gives two.
     */
    val fields: MutableList<Pair<String, FieldPadding>> = ArrayList()

    fun hour(padding: FieldPadding) {
        fields.add("hour" to padding)
    }

    fun minute(padding: FieldPadding) {
        fields.add("minute" to padding)
    }
}
