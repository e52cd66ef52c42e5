package unnamed;

import android.graphics.Point;

import com.google.android.gms.maps.PlainMapView;
import com.google.android.gms.maps.model.LatLng;

/**
 * Converts between points on the map's view and coordinates, for the camera at the time of the call.
 */
public class Projection {
    private final PlainMapView map;

    Projection(PlainMapView map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        return map.toScreenLocation(latLng);
    }

    public LatLng fromScreenLocation(Point point) {
        return map.fromScreenLocation(point);
    }
}
