/*
 * Opens an Android trace section on construction and ends it on close, so it fits
 * try-with-resources. Tracing runs only on API 18 or later with the nts.enable_tracing flag on,
 * which defaults to true. The decision is fixed at construction in tracingEnabled, so close() ends
 * only a section that this instance began.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Trace;

import com.google.android.gms.common.util.PlatformVersion;

import java.io.Closeable;

public final class TraceSection implements Closeable {
    public static final re4<Boolean> TRACING_ENABLED = jd4.b().a("nts.enable_tracing", true);
    public final boolean tracingEnabled;

    @TargetApi(18)
    public TraceSection(String name) {
        boolean isEnabled = false;
        if (PlatformVersion.isAtLeastJellyBeanMR2() && TRACING_ENABLED.get().booleanValue()) {
            isEnabled = true;
        }
        this.tracingEnabled = isEnabled;
        if (!isEnabled) {
            return;
        }
        // Trace section names are limited to 127 characters.
        if (name.length() > 127) {
            // For example, a 200-character name is traced as its first 127 characters.
            name = name.substring(0, 127);
        }
        Trace.beginSection(name);
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    @TargetApi(18)
    public final void close() {
        if (!this.tracingEnabled) {
            return;
        }
        Trace.endSection();
    }
}
