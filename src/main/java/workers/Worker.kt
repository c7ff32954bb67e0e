package workers

/** A background worker (ConstantSupplier kind 10). */
class Worker
