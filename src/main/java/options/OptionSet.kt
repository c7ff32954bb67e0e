package options

/** A set of option flags. */
class OptionSet(@JvmField val flags: Int)
