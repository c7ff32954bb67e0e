package models

/** A store of model states (ConstantSupplier kind 11); callers only make it. */
class StateStore
