package models

/** A store of model states (ConstantSupplier kind 11). */
class StateStore
