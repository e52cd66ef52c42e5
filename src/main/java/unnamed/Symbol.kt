/*
 * Wraps a name whose text form is that name in angle brackets.
 */
package unnamed

class Symbol(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
