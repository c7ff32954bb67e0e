package status

/** The outcome of an operation. */
interface ResultState

/** An operation that succeeded. */
class SuccessState : ResultState
