/*
 * Shows a map fragment that places a courier marker at the package coordinates and a second marker
 * at the customer coordinates, animates the courier toward new positions, and fits the camera
 * around both markers. Most state is static and shared: the controller, both markers, the touch
 * flag, the saved camera position, and the refresh handler and runnable. onCreateView builds the
 * handler, the refresh runnable and a touch-intercepting wrapper around the map view;
 * onViewCreated reads the arguments and requests the map; onMapReady places the markers and
 * registers the refresh callback. Touches cancel the delayed refresh, and on release it is posted
 * again, restoring the camera position saved by animateCameraToBounds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.Coordinates;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jumiafood.android.R;

public class TrackingMapFragment2 extends MapFragment implements MapReadyCallback, MapController.RefreshCallback {

    /**
     * Read from the arguments in onViewCreated; refreshRoute does nothing while it is null.
     */
    public static Coordinates packageCoordinates;
    public Coordinates customerCoordinates;
    /**
     * Set in onMapReady and nulled in onDestroyView; the frame loop in animateMarkerTo checks
     * courierMarker for null, so it stops once the view is destroyed.
     */
    public static MapMarker courierMarker, restaurantMarker;
    public static LatLng packageLatLng;
    public static MapController mapController;
    /**
     * True while a finger is down or moving, and during the refresh camera animation; while it is
     * set, the marker animation does not re-fit the camera.
     */
    public static boolean userTouching;
    /**
     * Delay between a touch release and the camera being restored.
     */
    public static int refreshDelayMs = 2000;
    /**
     * Shared duration for both the bounds animation and the refresh animation.
     */
    public static int animationDurationMs = 250;
    public static Runnable refreshRunnable;
    public static Handler handler;
    /**
     * Written when animateCameraToBounds finishes; the refresh runnable animates back to it.
     */
    public static CameraPosition cameraPosition;


    /**
     * Requires mapController and courierMarker to be non-null; updateCourierLocation checks both
     * before calling. Each call creates its own Handler on the calling thread's looper and runs
     * its own frame loop, so two calls close together animate the marker at the same time.
     */
    public static void animateMarkerTo(final LatLng finalPosition, final boolean markerHidden) {

        final Handler animationHandler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Projection proj =
                mapController.getProjection();
        // The start point is the marker's position converted to a screen point and then back to a
        // LatLng through the same projection.
        final Point startPoint = proj.toScreenLocation(courierMarker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final Interpolator interpolator = new LinearInterpolator();

        // Moves the courier marker linearly over 10 seconds, one step about every 16 ms
        animationHandler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                if (courierMarker == null) {
                    return;
                }
                // For example, 2500 ms after start the fraction is 0.25, so each coordinate is
                // 0.25 of the target plus 0.75 of the start; from 10000 ms on the fraction is
                // clamped at 1.
                float fraction = interpolator.getInterpolation(Math.min(1f, (float) elapsed / (float) 10000));
                double lng = fraction * finalPosition.longitude + (1 - fraction) * startLatLng.longitude;
                double lat = fraction * finalPosition.latitude + (1 - fraction) * startLatLng.latitude;
                courierMarker.setPosition(new LatLng(lat, lng));
                // The bounds come from the single marker held in restaurantMarker, so they cover
                // only that point, and the camera is re-fitted on almost every frame unless
                // userTouching is set.
                if (!isUserTouching() && !getRestaurantBounds().contains(getCourierMarker().getPosition())) {
                    recenterCamera();
                }

                // Posts the next frame about 16 ms later until the fraction reaches 1; only the
                // final frame applies markerHidden to the visibility.
                if (fraction < 1.0) {
                    animationHandler.postDelayed(this, 16);
                } else {
                    if (markerHidden) {
                        getCourierMarker().setVisible(false);
                    } else {
                        getCourierMarker().setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Both markers must be non-null; the result is the smallest box that contains both positions.
     */
    public static LatLngBounds boundsOfAllMarkers() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(courierMarker.getPosition());
        builder.include(restaurantMarker.getPosition());
        return builder.build();
    }

    public static LatLngBounds restaurantBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(restaurantMarker.getPosition());
        return builder.build();
    }

    /**
     * Stores the vendor and the three coordinate sets under string keys; onViewCreated reads back
     * package_coordinates and customer_coordinates.
     */
    public static TrackingMapFragment2 newInstance(String vendor, Coordinates packageCoords, Coordinates restaurantCoords, Coordinates customerCoords) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("package_coordinates", packageCoords);
        bundle.putParcelable("restaurant_coordinates", restaurantCoords);
        bundle.putParcelable("customer_coordinates", customerCoords);
        bundle.putString("vendor", vendor);
        TrackingMapFragment2 trackingMapFragment = new TrackingMapFragment2();
        trackingMapFragment.setArguments(bundle);
        return trackingMapFragment;
    }

    /**
     * Once onDestroy has nulled the handler, this does nothing.
     */
    public static void postRefresh() {

        if (handler != null) {
            handler.postDelayed(refreshRunnable, refreshDelayMs);
        }
    }

    @Override
    public void refreshRoute() {
        if (packageCoordinates != null) {
            animateCameraToBounds();
        }
    }

    /**
     * Both coordinate values are unboxed into a LatLng here, so they must be non-null.
     */
    public static void updateCourierLocation(Coordinates coordinates) {
        if (mapController != null && courierMarker != null) {
            animateMarkerTo(new LatLng(coordinates.getLatitude(), coordinates.getLongitude()), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,

                             ViewGroup viewGroup, Bundle bundle) {
        handler = new Handler();
        // Animates back to the last saved camera position. userTouching is held true for the
        // length of the animation so that the marker frame loop does not re-fit the camera at the
        // same time; only onFinish clears it.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (getMapController() != null && getCameraPosition() != null) {
                    final MapCameraUpdate cameraUpdate = CameraUpdates.newCameraPosition(getCameraPosition());
                    setUserTouching(true);
                    getMapController().animateCamera(cameraUpdate, getAnimationDuration(), new MapController.AnimationCallback() {
                        @Override
                        public void onFinish() {
                            setUserTouching(false);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        };
        // The wrapper sees every touch before the map does.
        FrameLayout frameLayout = new TouchInterceptLayout(getActivity());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setBackgroundResource(android.R.color.transparent);
        // super.onCreateView gets the wrapper as its container. A view that already has another
        // parent is detached first, because a view can belong to only one parent. If any exception
        // is thrown, a toast is shown and the empty wrapper is returned.
        try {
            View mapView = super.onCreateView(layoutInflater, frameLayout, bundle);
            if (mapView != null && mapView.getParent() != null && mapView.getParent() != frameLayout) {
                ((ViewGroup) mapView.getParent()).removeView(mapView);
                frameLayout.addView(mapView);
            } else {
                frameLayout.addView(mapView);
            }
        } catch (Exception unused) {
            AppUtils.showToastResId(getActivity(), R.string.NEXTGEN_MAP_ISSUE);
        }
        return frameLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With both nulled, postRefresh and the touch wrapper no longer post or remove the
        // refresh.
        refreshRunnable = null;
        handler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the map and drops both markers, which stops any running marker animation at its
        // next null check.
        if (mapController != null) {
            mapController.clear();
            mapController = null;
            courierMarker = null;
            restaurantMarker = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            packageCoordinates = arguments.getParcelable("package_coordinates");
            customerCoordinates = arguments.getParcelable("customer_coordinates");
            // getLatitude and getLongitude can return null, so packageLatLng is built only when
            // both are present.
            if (packageCoordinates != null && packageCoordinates.getLatitude() != null && packageCoordinates.getLongitude() != null) {
                packageLatLng = new LatLng(packageCoordinates.getLatitude(), packageCoordinates.getLongitude());
            }
        }
        // The map arrives later in onMapReady.
        getMapAsync(this);
        FirebaseEventTracker.Companion.getInstance().logScreenView(getActivity(), AnalyticsConstants.Companion.getFullscreenMap());
    }

    @Override
    public void onMapReady(MapController googleMap) {
        mapController = googleMap;
        // Markers and the refresh callback are set up only when both coordinate sets are complete;
        // otherwise only mapController is stored.
        if (packageCoordinates != null && packageCoordinates.getLatitude() != null && packageCoordinates.getLongitude() != null
                && customerCoordinates != null && customerCoordinates.getLatitude() != null && customerCoordinates.getLongitude() != null) {
            // The condition above ensures customerCoordinates and all four values are non-null
            // before unboxing.
            packageLatLng = new LatLng(packageCoordinates.getLatitude(), packageCoordinates.getLongitude());
            LatLng customerLatLng = new LatLng(customerCoordinates.getLatitude(), customerCoordinates.getLongitude());
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.courier)).getBitmap();
            // The courier icon is scaled to 100 by 100 pixels without filtering.
            Bitmap scaledCourier = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
            BitmapDescriptor customerBitmap = MarkerIcons.fromResource(R.drawable.order_placed_client_2);
            MarkerOptions packageMarker = new MarkerOptions().position(packageLatLng).icon(MarkerIcons.fromBitmap(scaledCourier));
            MarkerOptions customerMarker = new MarkerOptions().position(customerLatLng).icon(customerBitmap);
            mapController.setZoomPreference(16);
            MapUiSettings uiSettings = mapController.getUiSettings();
            uiSettings.setZoomGesturesEnabled(true);
            uiSettings.setScrollGesturesEnabled(true);
            uiSettings.setMapToolbarEnabled(false);
            // The marker kept in restaurantMarker is placed at the customer coordinates.
            restaurantMarker = mapController.addMarker(customerMarker);
            courierMarker = mapController.addMarker(packageMarker);
            // The customer marker options set no z-index, so the courier's 1.5 keeps it drawn on
            // top where the two overlap.
            courierMarker.setZIndex(1.5f);
            // Registered only after both markers exist, because refreshRoute leads to
            // boundsOfAllMarkers, which reads both markers.
            mapController.setRefreshCallback(this);
        }
    }

    /**
     * Fits both markers with 100 pixels of padding. When the animation finishes, the camera is
     * moved to the same bounds again and the resulting position is saved for the refresh runnable.
     * Both markers must be set.
     */
    public static void animateCameraToBounds() {
        if (mapController != null) {
            final MapCameraUpdate cameraUpdate = CameraUpdates.newLatLngBounds(boundsOfAllMarkers(), 100);
            mapController.animateCamera(cameraUpdate, animationDurationMs, new MapController.AnimationCallback() {
                @Override
                public void onFinish() {
                    getMapController().moveCamera(cameraUpdate);
                    setCameraPosition(getMapController().getCameraPosition());
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }


    public static MapController getMapController() {
        return mapController;
    }

    public static CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public static CameraPosition setCameraPosition(CameraPosition cameraPosition) {
        TrackingMapFragment2.cameraPosition = cameraPosition;
        return cameraPosition;
    }

    public static boolean isUserTouching() {
        return userTouching;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setUserTouching(boolean touching) {
        userTouching = touching;
        return userTouching;
    }

    public static int getAnimationDuration() {
        return animationDurationMs;
    }

    public static MapMarker getCourierMarker() {
        return courierMarker;
    }

    public static LatLngBounds getRestaurantBounds() {
        return restaurantBounds();
    }

    public static void recenterCamera() {
        animateCameraToBounds();
    }

    public static Handler getHandler() {
        return handler;
    }

    public static Runnable getRefreshRunnable() {
        return refreshRunnable;
    }

    public static void scheduleRefresh() {
        postRefresh();
    }

    // Pauses the camera refresh while the map is touched and schedules it again on release
    public class TouchInterceptLayout extends FrameLayout {
        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(@NonNull MotionEvent motionEvent) {
            // Down and move set userTouching and cancel any pending refresh. The release-type
            // actions post the refresh again but leave userTouching set; it returns to false only
            // when the refresh animation finishes.
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    setUserTouching(true);
                    // Qualified, since View declares its own getHandler()
                    if (TrackingMapFragment2.getHandler() != null) {
                        TrackingMapFragment2.getHandler().removeCallbacks(getRefreshRunnable());

                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_BUTTON_RELEASE:
                    scheduleRefresh();
                    break;
            }

            // Each event is still passed on to the children, so the map keeps receiving its
            // gestures.
            return super.dispatchTouchEvent(motionEvent);
        }
    }
}
