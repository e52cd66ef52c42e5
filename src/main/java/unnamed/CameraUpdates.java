package unnamed;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes the camera moves a MapController applies.
 */
public final class CameraUpdates {
    private CameraUpdates() {
    }

    public static MapCameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapCameraUpdate(latLng, zoom);
    }

    /** Back to a camera position the map had (its target and zoom). */
    public static MapCameraUpdate newCameraPosition(CameraPosition position) {
        return new MapCameraUpdate(position.target, position.zoom);
    }

    /** Fits the bounds in the map's view with padding pixels to spare on each side. */
    public static MapCameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new MapCameraUpdate(bounds, padding);
    }
}
