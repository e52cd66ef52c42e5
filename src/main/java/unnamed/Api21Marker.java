/*
 * Empty class annotated as targeting API level 21, Lollipop.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class Api21Marker {
}
