package errors

/** A failed wallet call; [code] 5 is a backend error. */
class ErrorResult(message: String, val code: Int) : Exception(message)
