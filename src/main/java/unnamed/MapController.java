package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.PlainMapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The app's handle on a shown map (see MapFragment): its camera, markers, gestures and listeners.
 */
public class MapController {

    /** Told when the camera has come to rest after a move. */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /** Told where the map was tapped. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /** Told when an animated camera move has finished or was cut short by another move. */
    public interface AnimationCallback {
        void onFinish();

        void onCancel();
    }

    /** Told when the shown map is laid out, so that it can fit its camera to its markers. */
    public interface RefreshCallback {
        void refreshRoute();
    }

    private final PlainMapView map;
    private final MapUiSettings uiSettings;

    public MapController(PlainMapView map) {
        this.map = map;
        this.uiSettings = new MapUiSettings(map);
    }

    public void moveCamera(MapCameraUpdate update) {
        map.moveCamera(update.resolve(map), GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateCamera(MapCameraUpdate update, int durationMs, final AnimationCallback callback) {
        map.animateCamera(update.resolve(map), durationMs, callback == null ? null : new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    public MapUiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(map);
    }

    public MapMarker addMarker(MarkerOptions options) {
        return new MapMarker(map, map.addMarker(options));
    }

    /** Removes every marker. */
    public void clear() {
        map.clear();
    }

    /** The closest the camera may zoom in. */
    public void setZoomPreference(float maxZoom) {
        map.setMaxZoomPreference(maxZoom);
    }

    /** Keeps the camera's target inside the bounds. */
    public void setCameraBounds(LatLngBounds bounds) {
        map.setLatLngBoundsForCameraTarget(bounds);
    }

    public void setRefreshCallback(RefreshCallback callback) {
        if (callback != null) {
            map.post(callback::refreshRoute);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        map.setOnMapClickListener(listener == null ? null : listener::onMapClick);
    }

    public void setOnIdleListener(OnCameraIdleListener listener) {
        map.setOnCameraIdleListener(listener == null ? null : listener::onCameraIdle);
    }

    /** Told when the camera starts to move, with the reason (a gesture or the app's own move). */
    public void setOnMoveStartedListener(MapSource listener) {
        map.setOnCameraMoveStartedListener(listener == null ? null : listener::onLoadingStarted);
    }
}
