package unnamed

import android.view.View

/** The order-status cards' entrance: a new card pops in, replacing the one shown before. */
object ViewTransitions {
    private const val DURATION = 300L

    /** Shows the view, growing it slightly while it fades in. */
    @JvmStatic
    fun transitionPopIn(view: View) {
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.scaleX = 0.8f
        view.scaleY = 0.8f
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION)
    }

    /** Fades [current] out and hides it, then pops [next] in. */
    @JvmStatic
    fun transitionPopSwitch(current: View, next: View) {
        next.visibility = View.INVISIBLE
        current.animate().alpha(0f).setDuration(DURATION).withEndAction {
            current.visibility = View.GONE
            current.alpha = 1f
            transitionPopIn(next)
        }
    }
}
