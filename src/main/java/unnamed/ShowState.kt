/*
 * Holds one flag that says whether something is shown.
 */
package unnamed

internal class ShowState(val show: Boolean)
