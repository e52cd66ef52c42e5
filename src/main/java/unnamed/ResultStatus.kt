package unnamed

/**
 * State of a [Resource]: finished with data, finished with an error, or still running.
 */
enum class ResultStatus {
    SUCCESS,
    FAILURE,
    LOADING
}
