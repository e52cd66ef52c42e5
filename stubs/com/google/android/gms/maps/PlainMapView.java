/*
 * Stand-in for the map that play-services-maps draws (its MapView and GoogleMap), whose renderer
 * needs Play services on a device. A plain view that keeps the camera position, the markers and
 * the settings the app sets, and calls the map's listeners as the real map does: a camera move
 * starts, then the camera comes to rest (idle, on the main thread); a tap is a click at the tapped
 * point; a drag pans the camera (a gesture) when scroll gestures are on. Screen points use the
 * Web Mercator projection of a 256-pixel world tile, centred on the camera target.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, the markers and the map settings in fields, and reports camera moves to the
 * move-started and idle listeners. Unlike the real map, it draws nothing but its background.
 * Markers are only kept in a list, and the zoom-control, toolbar and zoom-gesture settings are
 * only stored, with no pinch zoom handled. Tilt and bearing are carried along but left out of the
 * screen projection, which the real map applies them to.
 */
public class PlainMapView extends View {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private float maxZoomPreference = MAX_ZOOM;
    private LatLngBounds cameraTargetBounds;
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean zoomControlsEnabled = true;
    private boolean mapToolbarEnabled = true;
    private GoogleMap.OnCameraMoveStartedListener moveStartedListener;
    private GoogleMap.OnCameraIdleListener idleListener;
    private GoogleMap.OnMapClickListener clickListener;
    private GoogleMap.CancelableCallback runningAnimation;
    private Runnable pendingAnimation;
    private float downX;
    private float downY;
    private boolean dragged;

    public PlainMapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xE1));
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera at once; reason is one of GoogleMap.OnCameraMoveStartedListener's. */
    public void moveCamera(CameraPosition position, int reason) {
        cancelAnimation();
        moveTo(position, reason);
    }

    /** Moves the camera after durationMs, then tells the callback; a newer move cancels it. */
    public void animateCamera(CameraPosition position, int durationMs, GoogleMap.CancelableCallback callback) {
        cancelAnimation();
        runningAnimation = callback;
        // Unlike the real map, which moves the camera step by step over the duration and reports
        // each step, this one jumps to the target once the whole duration has passed.
        pendingAnimation = () -> {
            pendingAnimation = null;
            runningAnimation = null;
            moveTo(position, GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            if (callback != null) {
                callback.onFinish();
            }
        };
        handler.postDelayed(pendingAnimation, Math.max(0, durationMs));
    }

    private void cancelAnimation() {
        if (pendingAnimation != null) {
            handler.removeCallbacks(pendingAnimation);
            pendingAnimation = null;
            GoogleMap.CancelableCallback callback = runningAnimation;
            runningAnimation = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void moveTo(CameraPosition position, int reason) {
        LatLng target = position.target;
        if (cameraTargetBounds != null && !cameraTargetBounds.contains(target)) {
            target = new LatLng(
                    Math.max(cameraTargetBounds.southwest.latitude, Math.min(cameraTargetBounds.northeast.latitude, target.latitude)),
                    Math.max(cameraTargetBounds.southwest.longitude, Math.min(cameraTargetBounds.northeast.longitude, target.longitude)));
        }
        float zoom = Math.max(MIN_ZOOM, Math.min(maxZoomPreference, position.zoom));
        camera = new CameraPosition(target, zoom, position.tilt, position.bearing);
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(reason);
        }
        invalidate();
        handler.post(() -> {
            if (idleListener != null) {
                idleListener.onCameraIdle();
            }
        });
    }

    /** The camera that shows the bounds with padding pixels to spare on each side. */
    public CameraPosition cameraForBounds(LatLngBounds bounds, int padding) {
        LatLng center = bounds.getCenter();
        float zoom = camera.zoom;
        int w = getWidth() - 2 * padding;
        int h = getHeight() - 2 * padding;
        if (w > 0 && h > 0) {
            double dx = Math.abs(worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude));
            double dy = Math.abs(worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude));
            double scale = Math.min(dx == 0 ? Double.MAX_VALUE : w / dx, dy == 0 ? Double.MAX_VALUE : h / dy);
            if (scale != Double.MAX_VALUE) {
                zoom = (float) (Math.log(scale / 256) / Math.log(2));
            } else {
                zoom = maxZoomPreference;
            }
        }
        return new CameraPosition(center, zoom, camera.tilt, camera.bearing);
    }

    public MarkerOptions addMarker(MarkerOptions options) {
        markers.add(options);
        invalidate();
        return options;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public void clear() {
        markers.clear();
        invalidate();
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoomPreference = zoom;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        cameraTargetBounds = bounds;
    }

    public void setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
        clickListener = listener;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    // ---- projection ----------------------------------------------------------------------

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize();
    }

    private double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude) - worldX(camera.target.longitude) + getWidth() / 2.0;
        double y = worldY(latLng.latitude) - worldY(camera.target.latitude) + getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - getWidth() / 2.0 + worldX(camera.target.longitude);
        double y = point.y - getHeight() / 2.0 + worldY(camera.target.latitude);
        double longitude = x / worldSize() * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / worldSize();
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    // ---- gestures --------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > 8 || Math.abs(event.getY() - downY) > 8) {
                    dragged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A drag pans the camera only when the finger lifts, whereas the real map follows
                // the finger while it moves.
                if (dragged) {
                    if (scrollGesturesEnabled) {
                        // The point under the finger's start follows the finger.
                        Point center = new Point(Math.round(getWidth() / 2f - (event.getX() - downX)),
                                Math.round(getHeight() / 2f - (event.getY() - downY)));
                        cancelAnimation();
                        moveTo(new CameraPosition(fromScreenLocation(center), camera.zoom, camera.tilt, camera.bearing),
                                GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                    }
                } else {
                    performClick();
                    if (clickListener != null) {
                        clickListener.onMapClick(fromScreenLocation(new Point(Math.round(event.getX()), Math.round(event.getY()))));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
