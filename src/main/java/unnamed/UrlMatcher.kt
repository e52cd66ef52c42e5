/*
 * Exposes captured groups; getMatch wraps this matcher in a fresh MatchHolder.
 */
package unnamed

interface UrlMatcher {

    class MatchHolder(val match: UrlMatcher)

    fun getMatch(): UrlMatcher.MatchHolder = MatchHolder(this)

    fun getGroups(): List<String>
}
