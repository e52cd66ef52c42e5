/*
 * An open key holder whose key is the given URL string.
 */
package unnamed

open class UrlSource(url: String) : KeyHolder<String>(key = url)
