/*
 * Holds an Int screen ID through KeyHolder and adds nothing else.
 */
package unnamed

internal class ScreenIdValue(screenID: Int) : KeyHolder<Int>(screenID)
