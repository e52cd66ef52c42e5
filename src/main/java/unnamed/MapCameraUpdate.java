package unnamed;

import com.google.android.gms.maps.PlainMapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by CameraUpdates: to a point at a zoom, or to fit bounds; applied with
 * MapController.moveCamera or animateCamera.
 */
public class MapCameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    MapCameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = null;
        this.padding = 0;
    }

    MapCameraUpdate(LatLngBounds bounds, int padding) {
        this.target = null;
        this.zoom = 0;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera position this move leads to on the given map. */
    CameraPosition resolve(PlainMapView map) {
        if (bounds != null) {
            return map.cameraForBounds(bounds, padding);
        }
        CameraPosition current = map.getCameraPosition();
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }
}
