/*
 * Keeps one process-wide app state that any lifecycle this observer is added to updates: resume
 * sets foreground, stop sets background.
 */
package com.global.foodpanda.android.mvvm.common.listeners

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppStateListener : DefaultLifecycleObserver {

    companion object {
        /**
         * Lives in the companion, so every instance shares it; it reads IS_STARTING until the
         * first onResume.
         */
        private var state: AppState = AppState.IS_STARTING
        fun getState() = state
    }

    enum class AppState {
        IS_STARTING,
        AT_FOREGROUND,
        AT_BACKGROUND
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        state = AppState.AT_FOREGROUND
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        state = AppState.AT_BACKGROUND
    }
}
