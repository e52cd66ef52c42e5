package unnamed

/** Level of a line written through [Loggable]. */
enum class LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT
}
