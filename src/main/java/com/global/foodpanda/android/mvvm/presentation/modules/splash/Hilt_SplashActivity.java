/*
 * Injects SplashActivity through Hilt without overriding onCreate. The constructor registers a
 * listener that runs injectActivity once a context is available, and the injected flag keeps that
 * to one run.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.splash;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.mvvm.presentation.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.SplashActivityComponent;

public abstract class Hilt_SplashActivity extends BaseActivity {
    public boolean injected = false;

    public Hilt_SplashActivity() {
        super();
        // Registering in the constructor puts the listener in place before the activity's context
        // becomes available, which is when injection runs.
        registerContextListener();
    }

    @Override
    public void injectActivity() {
        if (!injected) {
            injected = true;
            ((SplashActivityComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                            .generatedComponent())
                    .inject((SplashActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }
}
