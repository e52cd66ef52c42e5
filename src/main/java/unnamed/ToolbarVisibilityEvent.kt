package unnamed

/**
 * Asks the hosting activity to show or hide its toolbar.
 */
class ToolbarVisibilityEvent(val visible: Boolean)
