/*
 * Appends each string in argument order and returns the same builder, so calls can be chained.
 */
package unnamed

fun StringBuilder.appendAll(vararg value: String) : StringBuilder  {
    value.forEach {
        append(it)
    }
    return this
}
