/*
 * Reports keyboard visibility for an activity to a callback. The constructor reports the current
 * state at once, adds this object as a lifecycle observer, and attaches a global layout listener
 * to the root view. On each layout pass the listener compares visibility with its last known value
 * and calls back only when the value changes. On pause the same listener instance is detached from
 * the view tree.
 */
package com.global.foodpanda.android.mvvm.common.listeners

import android.view.ViewTreeObserver
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import unnamed.getRootView
import unnamed.isKeyboardVisible

class KeyboardEventListener(
    private val activity: AppCompatActivity,
    private val callback: (isKeyboardVisible: Boolean) -> Unit,
) : LifecycleObserver {

    /**
     * Held as one instance because removeOnGlobalLayoutListener needs the same object that was
     * added.
     */
    private val layoutListener = KeyboardLayoutListener()

    private inner class KeyboardLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {

        // Last known keyboard visibility, so the callback only fires on changes.
        private var wasVisible = activity.isKeyboardVisible()

        override fun onGlobalLayout() {
            val isVisible = activity.isKeyboardVisible()
            if (isVisible == wasVisible) {
                return
            }
            notifyCallback(isVisible)
            // Stored after the callback runs, so the next pass compares against the value just
            // reported.
            wasVisible = isVisible
        }
    }

    init {
        // Report the current keyboard state right away
        notifyCallback(activity.isKeyboardVisible())
        activity.lifecycle.addObserver(this)
        registerLayoutListener()
    }

    private fun registerLayoutListener() {
        activity.getRootView().viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun unregisterLayoutListener() {
        activity.getRootView().viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * The two branches cover both Boolean values, so the callback always gets the same flag it was
     * given.
     */
    private fun notifyCallback(isKeyboardVisible: Boolean) {
        when {
            isKeyboardVisible -> callback.invoke(true)
            !isKeyboardVisible -> callback.invoke(false)
        }
    }

    /**
     * Runs when the activity's lifecycle sends ON_PAUSE, after init added this observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @CallSuper
    fun onLifecyclePause() {
        unregisterLayoutListener()
    }
}
