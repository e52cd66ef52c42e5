/*
 * Logs debug messages only while the debugLogging flag is on, and exposes that flag's current
 * value.
 */
package unnamed;

public final class DebugLog {
    public static void log(String message) {
        if (Flags.debugLogging.getValue().booleanValue()) {
            Logger.debug(message);
        }

    }

    public static boolean isDebugEnabled() {
        return Flags.debugLogging.getValue().booleanValue();
    }
}
