// Stand-in for the Facebook SDK's app events (com.facebook.android:facebook-core): the real one
// needs a Facebook app id and Facebook's servers. Activations go to the system log.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
