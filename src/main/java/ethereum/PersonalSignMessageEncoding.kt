package ethereum

/** How a personal_sign message is encoded (serial names in ConstantSupplier kind 26). */
enum class PersonalSignMessageEncoding { Utf8, Hex }
