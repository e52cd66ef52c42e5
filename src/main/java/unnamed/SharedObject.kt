package unnamed

/**
 * Has no members; the suppression only silences the unused warning.
 */
@Suppress("unused")
internal object SharedObject
