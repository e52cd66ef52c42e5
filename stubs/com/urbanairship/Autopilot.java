// Stand-in for Airship's Autopilot (com.urbanairship.android:urbanairship-core), which the registry
// does not serve. As in Airship, the app names its Autopilot in the manifest's meta-data
// "com.urbanairship.autopilot"; AirshipProvider (started with the application) takes off with the
// config it creates and then tells it that Airship is ready.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class Autopilot {

    public static final String AUTOPILOT_MANIFEST_KEY = "com.urbanairship.autopilot";

    public AirshipConfigOptions createAirshipConfig(Context context) {
        return null;
    }

    public void onAirshipReady(UAirship airship) {
    }

    /** Takes off with the manifest's Autopilot, once; does nothing when the manifest names none. */
    public static synchronized void automaticTakeOff(Application application) {
        if (UAirship.isFlying()) return;
        String name = null;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            name = meta == null ? null : meta.getString(AUTOPILOT_MANIFEST_KEY);
        } catch (PackageManager.NameNotFoundException ignored) {
            // no manifest entry: no Autopilot
        }
        if (name == null) return;
        Autopilot autopilot;
        try {
            autopilot = (Autopilot) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            android.util.Log.e("Airship", "Unable to create Autopilot " + name, e);
            return;
        }
        UAirship.takeOff(application, autopilot.createAirshipConfig(application));
        autopilot.onAirshipReady(UAirship.shared());
    }
}
