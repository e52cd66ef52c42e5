/*
 * Registers two boolean flags for the measurement package's configuration: the delete-feature flag
 * is created with true and the logging flag with false. isEnabled reads the delete-feature flag's
 * current value.
 */
package unnamed;

public final class AndroidIdFlags implements AndroidIdFlagSource {
    public static final FlagValue androidIdDeleteFeature;
    public static final FlagValue logAndroidIdEnabled;

    @Override
    public final boolean isEnabled() {
        return ((Boolean) androidIdDeleteFeature.get()).booleanValue();
    }

    static {
        FlagBuilder builder = new FlagBuilder(ConfigUris.forPackage("com.google.android.gms.measurement")).configure();
        androidIdDeleteFeature = builder.createBooleanFlag("measurement.androidId.delete_feature", true);
        logAndroidIdEnabled = builder.createBooleanFlag("measurement.log_androidId_enabled", false);
    }
}
