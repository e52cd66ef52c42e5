/*
 * Records whether the observed lifecycle was last resumed or stopped. The result goes in one
 * companion value that every instance shares and Java can read as a static. It stays IS_STARTING
 * until the first resume or stop, and the other callbacks never change it.
 */
package com.global.foodpanda.android.mvvm.presentation.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppStateListener : DefaultLifecycleObserver {
    enum class AppState {
        IS_STARTING, AT_FOREGROUND, AT_BACKGROUND
    }

    // Here we are capturing the current state of the app.
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A pause does not undo this; only a stop sets the background state.
        currentState = AppState.AT_FOREGROUND
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        currentState = AppState.AT_BACKGROUND
    }

    companion object {
        @JvmStatic
        var currentState = AppState.IS_STARTING
            private set

    }
}
