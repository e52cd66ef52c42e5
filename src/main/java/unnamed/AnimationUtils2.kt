package unnamed

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * Small view animations shared by the screens: fades, cross-fades, height changes and a few
 * ready-made Animation objects.
 */
object AnimationUtils2 {
    const val DEFAULT_DURATION = 300

    /** Shows the view at once, fully opaque. */
    @JvmStatic
    fun show(view: View) {
        view.animate().cancel()
        view.alpha = 1f
        view.visibility = View.VISIBLE
    }

    /** Hides the view at once; it takes no space. */
    @JvmStatic
    fun hide(view: View) {
        view.animate().cancel()
        view.visibility = View.GONE
    }

    @JvmStatic
    fun showView(view: View) = show(view)

    @JvmStatic
    fun hideView(view: View) = hide(view)

    /** Makes the view visible and fades it from transparent to opaque. */
    @JvmStatic
    fun fadeIn(view: View, duration: Int) {
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration.toLong()).setListener(null)
    }

    /** Fades a visible view out, then hides it; a view that is not visible is left alone. */
    @JvmStatic
    fun fadeOut(view: View, duration: Int) {
        if (view.visibility != View.VISIBLE) return
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(duration.toLong()).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }
    }

    /** Fades [from] out while [to] fades in. */
    @JvmStatic
    fun crossFade(from: View, to: View, duration: Int) {
        fadeOut(from, duration)
        fadeIn(to, duration)
    }

    @JvmStatic
    fun animateOut(view: View?) {
        view?.let { fadeOut(it, DEFAULT_DURATION) }
    }

    @JvmStatic
    fun setHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }

    /** Shows the view and grows it from no height to [targetHeight] pixels. */
    @JvmStatic
    fun expand(view: View, targetHeight: Int) {
        setHeight(view, 0)
        view.visibility = View.VISIBLE
        animateHeight(view, 0, targetHeight, null)
    }

    /** Shrinks the view from [fromHeight] pixels to nothing, then hides it. */
    @JvmStatic
    fun collapse(view: View, fromHeight: Int) {
        animateHeight(view, fromHeight, 0) { view.visibility = View.GONE }
    }

    private fun animateHeight(view: View, from: Int, to: Int, end: (() -> Unit)?) {
        ValueAnimator.ofInt(from, to).apply {
            duration = DEFAULT_DURATION.toLong()
            addUpdateListener { setHeight(view, it.animatedValue as Int) }
            if (end != null) addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) = end()
            })
            start()
        }
    }

    /** A fade-in of the given length. */
    @JvmStatic
    fun createAnimation(duration: Long): Animation = AlphaAnimation(0f, 1f).apply { this.duration = duration }

    /** Slides a view in from above its own position. */
    @JvmStatic
    fun createSlideAnimation(): Animation = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
    ).apply { duration = DEFAULT_DURATION.toLong() }

    /** Fades a view out and leaves it transparent; the caller sets the duration. */
    @JvmStatic
    fun createExitAnimation(): Animation = AlphaAnimation(1f, 0f).apply {
        duration = DEFAULT_DURATION.toLong()
        fillAfter = true
    }
}
