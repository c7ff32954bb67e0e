package logging

/** How much the SDK logs; NONE silences it. */
enum class LogLevel { NONE, ERROR, INFO, VERBOSE }
