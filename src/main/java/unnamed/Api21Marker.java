package unnamed;

import android.annotation.TargetApi;

@TargetApi(21)
public final class Api21Marker {
}
