// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): the real one
// needs a configured Firebase project and its build plugin. Reports go to the system log and are
// kept, in the order received.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
        received.add("non-fatal " + throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, key + " = " + value);
        received.add(key + " = " + value);
    }

    /** What was reported so far, oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}
