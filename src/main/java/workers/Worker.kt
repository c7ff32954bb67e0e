package workers

/** A background worker (ConstantSupplier kind 10); callers only make it. */
class Worker
