package structure

import datetime.PaddedFieldDirective

/** A format part made of one field directive. */
data class BasicFormatPart(val directive: PaddedFieldDirective)
