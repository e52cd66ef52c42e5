package unnamed

/**
 * A products screen told when the product dialog it opened has closed.
 */
interface CategoriesCallbacks {
    fun onDialogDismissed()
}
