/*
 * Wraps the MarkerOptions that the map returned from addMarker. Each setter changes those options
 * in place and invalidates the view so it redraws with the new values, and getPosition reads back
 * from the same object.
 */
package unnamed;

import com.google.android.gms.maps.PlainMapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A marker placed on a map by MapController.addMarker; changes show on the map.
 */
public class MapMarker {
    private final PlainMapView map;
    private final MarkerOptions options;

    MapMarker(PlainMapView map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        // Without invalidate the change would only show at the view's next redraw for some other
        // reason.
        options.position(position);
        map.invalidate();
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
        map.invalidate();
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
        map.invalidate();
    }
}
