package unnamed

/**
 * Asks for a toolbar showing [title] and [subtitle].
 */
class ToolbarTitleEvent @JvmOverloads constructor(val show: Boolean, val title: String?, val subtitle: String? = "")
