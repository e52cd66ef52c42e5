// Stand-in for Airship (com.urbanairship.android:urbanairship-core), which the registry does not
// serve: the one shared instance, its contact and its channel, its push manager, the deep-link
// listener the app sets, and the take-off with the app's configuration.
package com.urbanairship;

import android.content.Context;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contacts.Contact;
import com.urbanairship.push.PushManager;

public class UAirship {

    /** Told of a deep link that a push or in-app message opens; true when the app handled it. */
    public interface DeepLinkListener {
        boolean onDeepLink(String deepLink);
    }

    private static final UAirship instance = new UAirship();
    private static volatile boolean flying;

    private final Contact contact = new Contact();
    private final AirshipChannel channel = new AirshipChannel();
    private final PushManager pushManager = new PushManager(this);
    private AirshipConfigOptions config;
    private Context context;
    private DeepLinkListener deepLinkListener;

    public static UAirship shared() {
        return instance;
    }

    public static boolean isFlying() {
        return flying;
    }

    public static synchronized void takeOff(Context context, AirshipConfigOptions config) {
        instance.context = context.getApplicationContext();
        instance.config = config;
        flying = true;
    }

    public Contact getContact() {
        return contact;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return config;
    }

    public Context getApplicationContext() {
        return context;
    }

    public void setDeepLinkListener(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public DeepLinkListener getDeepLinkListener() {
        return deepLinkListener;
    }
}
