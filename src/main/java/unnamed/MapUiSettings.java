/*
 * A pass-through to PlainMapView with no state of its own: each getter and setter reads or writes
 * the flag on the map itself, so values set here and values set directly on the view always agree.
 * MapController creates one of these for each map it wraps.
 */
package unnamed;

import com.google.android.gms.maps.PlainMapView;

/**
 * Which gestures and controls a map offers (see MapController.getUiSettings).
 */
public class MapUiSettings {
    private final PlainMapView map;

    MapUiSettings(PlainMapView map) {
        this.map = map;
    }

    public boolean isScrollGesturesEnabled() {
        return map.isScrollGesturesEnabled();
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        map.setScrollGesturesEnabled(enabled);
    }

    public boolean isZoomGesturesEnabled() {
        return map.isZoomGesturesEnabled();
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        map.setZoomGesturesEnabled(enabled);
    }

    public void setZoomControlsEnabled(boolean enabled) {
        map.setZoomControlsEnabled(enabled);
    }

    public void setMapToolbarEnabled(boolean enabled) {
        map.setMapToolbarEnabled(enabled);
    }
}
