/*
 * Maps each redirect kind to its path segment; the only kind is account deletion.
 */
package unnamed

enum class RedirectPath(val pathSegment: String) {
	DELETE_ACCOUNT("deleteaccountredirect")
}
