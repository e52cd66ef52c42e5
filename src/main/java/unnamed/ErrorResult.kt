/*
 * Holds an error message that is empty by default.
 */
package unnamed

class ErrorResult(val error: String = "")
