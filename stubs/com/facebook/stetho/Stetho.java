// Stand-in for Stetho (com.facebook.stetho:stetho), a Chrome DevTools bridge for debug builds;
// no served version has its jar. The app starts it only when logs are enabled; here it does
// nothing.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
