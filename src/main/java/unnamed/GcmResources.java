/*
 * Holds a single int constant, gcm_fallback_notification_channel_label, whose value is an Android
 * resource id.
 */
package unnamed;

public final class GcmResources {

    public static final int gcm_fallback_notification_channel_label = 2131887361;
}
