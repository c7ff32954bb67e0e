package util

import logging.Logger

/** Logs an error line through the SDK's logger. */
fun Logger.error(message: String) = log("ERROR: $message")
