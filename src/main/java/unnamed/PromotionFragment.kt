package unnamed

import androidx.fragment.app.Fragment

/**
 * A checkout screen that the DI component lists for injection; nothing in the app opens it, so it
 * has no content of its own.
 */
class PromotionFragment : Fragment()
