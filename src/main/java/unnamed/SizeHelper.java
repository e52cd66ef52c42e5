/*
 * Initialized component that reports the device screen size from its device info, either as an
 * object or as width-x-height text; both calls check initialization first.
 */
package unnamed;

import com.google.android.gms.common.util.VisibleForTesting;

@VisibleForTesting
public final class SizeHelper extends InitializableComponent {
    @VisibleForTesting
    public SizeHelper(Config2 config) {
        super(config);
    }

    @Override
    public final void onReset() {
    }

    public final ScreenSize getSize() {
        checkInitialized();
        return getDeviceInfo().getScreenSize();
    }

    public final String getSizeString() {
        checkInitialized();
        ScreenSize size = this.getSize();
        int width = size.width;
        int height = size.height;
        // Example: a width of 1080 and a height of 1920 give 1080x1920.
        StringBuilder sb = new StringBuilder(23);
        sb.append(width);
        sb.append("x");
        sb.append(height);
        return sb.toString();
    }
}
