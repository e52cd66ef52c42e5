/*
 * Both factories wrap the raw value, either the autoboxed resource id or the bitmap itself, in an
 * ObjectWrapper inside a BitmapDescriptor. No image is loaded or decoded here.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * Marker images for MarkerOptions.icon: a drawable resource or a bitmap.
 */
public final class MarkerIcons {
    private MarkerIcons() {
    }

    public static BitmapDescriptor fromResource(int drawableRes) {
        return new BitmapDescriptor(ObjectWrapper.wrap(drawableRes));
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(ObjectWrapper.wrap(bitmap));
    }
}
