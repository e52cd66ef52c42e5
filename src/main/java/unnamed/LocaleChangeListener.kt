package unnamed

/**
 * A context that wants to be refreshed when the app language changes.
 */
interface LocaleChangeListener
