package options

/** A set of option flags (ConstantSupplier kind 9 makes it with flag 1). */
class OptionSet(val flags: Int)
