/*
 * Keeps one string of user state in a private SharedPreferences store under a single key, handed
 * out through a lazily created shared instance. Reads, writes and clears all take the same
 * ReentrantLock, so they don't interleave within one instance. Writes use commit, which blocks
 * until the write finishes, and a failed write becomes an IllegalStateException.
 */
package com.my.jumia.storage.data.service;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.jumia.user.data.model.User;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

@Keep
public class UserStorageService {

    /**
     * The instance is held only weakly, so once no caller keeps it, it can be collected and the
     * next getInstance builds a fresh one over the same store.
     */
    private static final AtomicReference<WeakReference<UserStorageService>> INSTANCE_REF =
            new AtomicReference<>(new WeakReference<>(null));

    private static final String TAG = "UserStateManager";
    private static final String STORE_NAME = "UserState_key";
    private static final String KEY_STATE = "state_key";

    private final SharedPreferences mPrefs;
    private final ReentrantLock mPrefsLock;
    private AtomicReference<User> mCurrentUser;

    @AnyThread
    public static UserStorageService getInstance(@NonNull Context context) {
        WeakReference<UserStorageService> instanceRef = INSTANCE_REF.get();
        UserStorageService instance = instanceRef.get();
        if (instance == null) {
            // The application context is used so the stored instance doesn't keep a shorter-lived
            // context alive.
            instance = new UserStorageService(context.getApplicationContext());
            INSTANCE_REF.set(new WeakReference<>(instance));
        }

        return instance;
    }

    private UserStorageService(Context context) {
        mPrefs = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        mPrefsLock = new ReentrantLock();
        mCurrentUser = new AtomicReference<>();
    }

    @NonNull
    @AnyThread
    private String readUser() {
        mPrefsLock.lock();
        try {
            return mPrefs.getString(KEY_STATE, null);
        } finally {
            mPrefsLock.unlock();
        }
    }

    @AnyThread
    private void writeState(@Nullable String state) {
        mPrefsLock.lock();
        try {
            SharedPreferences.Editor editor = mPrefs.edit();
            // Passing null removes the key rather than storing a value, so a later read falls back
            // to the default.
            if (state == null) {
                editor.remove(KEY_STATE);
            } else {
                editor.putString(KEY_STATE, state);
            }

            if (!editor.commit()) {
                throw new IllegalStateException("Failed to write state to shared prefs");
            }
        } finally {
            mPrefsLock.unlock();
        }
    }

    @AnyThread
    public void clearUserState() {
        mPrefsLock.lock();
        try {
            SharedPreferences.Editor editor = mPrefs.edit();
            // clear wipes every key in this store, not just KEY_STATE, and the cached user is
            // reset while the same lock is held.
            editor.clear();
            mCurrentUser.set(null);
            if (!editor.commit()) {
                throw new IllegalStateException("Failed to clear state to shared prefs");
            }
        } finally {
            mPrefsLock.unlock();
        }
    }

    @NonNull
    @AnyThread
    public String getCurrent() {
        return readUser();
    }

    @NonNull
    @AnyThread
    public String replace(String replaceUser) {
        // Returns its argument unchanged once the write succeeds; a failed commit throws before
        // the return.
        writeState(replaceUser);

        return replaceUser;
    }

}
