/*
 * Map fragment that shows a courier marker and a customer marker and keeps the camera fitted
 * around both. newInstance stores the points as arguments, onCreate reads them, onViewCreated
 * requests the map, and onMapReady places both markers and fits the camera. Later courier points
 * arrive through setPackageCoordinates, which animates the marker, or updateCourierPosition, which
 * moves it at once. The controller, markers, courier point and handler are static and shared by
 * all instances; the bounds helpers dereference the markers unchecked, so onMapReady must have
 * created them first.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.data.models.Coordinates;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jumiafood.android.R;

public class TrackingMapFragment extends MapFragment implements MapReadyCallback {
    public static Coordinates packageCoordinates;
    public static MapMarker customerMarker;
    public Coordinates customerCoordinates;
    public static LatLng packageLatLng;

    public MapClickListener listener;

    /**
     * Set at the start of onMapReady; animateMarker does nothing while it is null, but the camera
     * helpers would throw.
     */
    public static MapController mapController;

    public void setListener(MapClickListener listener) {
        this.listener = listener;
    }

    /**
     * The courier slides to the new point and stays visible on arrival. Until onMapReady has
     * placed the courier, animateMarker does nothing; a point without latitude or longitude is
     * not drawn.
     */
    public static void setPackageCoordinates(Coordinates packageCoordinates) {
        // Stored before the check, so an onMapReady that runs later places the courier at this
        // newest point; a null argument throws NullPointerException on the next line.
        TrackingMapFragment.packageCoordinates = packageCoordinates;

        if (packageCoordinates.getLatitude() != null && packageCoordinates.getLongitude() != null) {
            animateMarker(new LatLng(packageCoordinates.getLatitude(), packageCoordinates.getLongitude()), false);
        }
    }

    public void updateCourierPosition(Coordinates coordinates) {
        // Moves the marker at once, without animation. Ignored until onMapReady has created the
        // marker, and for a point without latitude or longitude.
        if (courierMarker != null && coordinates.getLatitude() != null && coordinates.getLongitude() != null) {
            LatLng latLng = new LatLng(coordinates.getLatitude(), coordinates.getLongitude());
            courierMarker.setPosition(latLng);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            packageCoordinates = args.getParcelable("package_coordinates");
            customerCoordinates = args.getParcelable("customer_coordinates");

            // When a coordinate is missing, packageLatLng keeps its earlier value, which may come
            // from another instance because the field is static.
            if (packageCoordinates != null && packageCoordinates.getLatitude() != null && packageCoordinates.getLongitude() != null) {
                packageLatLng = new LatLng(packageCoordinates.getLatitude(), packageCoordinates.getLongitude());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared handler stops a running animation, because its next frame finds
        // getHandler null and does not repost; animateMarker creates a new handler when one is
        // needed.
        handler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        handler = null;
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(MapController mapController) {
        TrackingMapFragment.mapController = mapController;
        mapController.clear();

        // If either point lacks latitude or longitude, nothing is drawn and the camera stays put,
        // while the static markers keep whatever value they had.
        if (packageCoordinates != null && packageCoordinates.getLatitude() != null && packageCoordinates.getLongitude() != null && (customerCoordinates != null && customerCoordinates.getLatitude() != null && customerCoordinates.getLongitude() != null)) {

            packageLatLng = new LatLng(packageCoordinates.getLatitude(), packageCoordinates.getLongitude());
            LatLng customerLatLng = new LatLng(customerCoordinates.getLatitude(), customerCoordinates.getLongitude());

            // The courier drawable must be a BitmapDrawable or the cast throws; it is scaled to
            // 100 by 100 pixels without filtering.
            Bitmap normalCourier = ((BitmapDrawable) getResources().getDrawable(R.drawable.courier)).getBitmap();
            Bitmap small = Bitmap.createScaledBitmap(normalCourier, 100, 100, false);

            BitmapDescriptor customerIcon = MarkerIcons.fromResource(R.drawable.order_placed_client_2);
            final MarkerOptions courierMarkerOptions = new MarkerOptions().position(packageLatLng).icon(MarkerIcons.fromBitmap(small));
            final MarkerOptions customerMarkerOptions = new MarkerOptions().position(customerLatLng).icon(customerIcon);

            mapController.setZoomPreference(15f);

            MapUiSettings mUiSettings = mapController.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setMapToolbarEnabled(false);

            customerMarker = mapController.addMarker(customerMarkerOptions);
            courierMarker = mapController.addMarker(courierMarkerOptions);

            courierMarker.setZIndex(1.5f);

            // The listener is read at tap time, so one set through setListener after the map is
            // ready still gets taps; with none set, taps are ignored.
            mapController.setOnMapClickListener(new MapController.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (listener != null) {
                        listener.onMapClicked();
                    }
                }
            });

            moveCameraToBounds();
        }
    }

    /**
     * Fits the camera to the courier and the customer at once, passing 100 with the bounds; the
     * bounds also go to setCameraBounds first. An exception from moveCamera is printed and
     * otherwise ignored.
     */
    public static void moveCameraToBounds() {
        LatLngBounds bounds = getRouteBounds();
        mapController.setCameraBounds(bounds);
        try {
            mapController.moveCamera(CameraUpdates.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TrackingMapFragment newInstance(Coordinates packageCoords, Coordinates restaurantCoords, Coordinates customerCoords) {
        Bundle args = new Bundle();
        args.putParcelable("package_coordinates", packageCoords);
        args.putParcelable("restaurant_coordinates", restaurantCoords);
        args.putParcelable("customer_coordinates", customerCoords);

        TrackingMapFragment fragment = new TrackingMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A box holding only the customer position, so its contains test is true only for that exact
     * point.
     */
    public static LatLngBounds buildCustomerBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(customerMarker.getPosition());

        return builder.build();
    }

    /**
     * Created when the class loads, so the class must first be used on a thread with a Looper,
     * such as the main thread, or new Handler() throws.
     */
    public static Handler handler = new Handler();

    public static LatLngBounds getRouteBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(courierMarker.getPosition());
        builder.include(customerMarker.getPosition());

        return builder.build();
    }

    /**
     * Same as moveCameraToBounds, but through animateCamera with 250 and a null callback passed.
     */
    public static void zoomToBounds() {
        LatLngBounds bounds = getRouteBounds();
        mapController.setCameraBounds(bounds);
        try {
            mapController.animateCamera(CameraUpdates.newLatLngBounds(bounds, 100), 250, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the courier in a straight line from its current position to toPosition over 10000 ms,
     * with a frame posted about every 16 ms. Nothing is posted unless both the controller and the
     * courier marker exist.
     */
    public static void animateMarker(final LatLng toPosition, final boolean hideOnArrival) {

        final long start = SystemClock.uptimeMillis();

        if (mapController != null && courierMarker != null) {
            final Projection projection = mapController.getProjection();
            final LatLng startLatLng = projection.fromScreenLocation(projection.toScreenLocation(courierMarker.getPosition()));
            final long duration = 10 * 1000;
            final Interpolator interpolator = new LinearInterpolator();

            if (handler == null) {
                handler = new Handler();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Example: 2500 ms after the start, t is 0.25 and the marker is a quarter of
                    // the way to the target.
                    long elapsed = SystemClock.uptimeMillis() - start;

                    // LinearInterpolator does not clamp, so the fraction is capped at 1 and the last
                    // frame lands on the target.
                    float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));

                    double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                    double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;

                    courierMarker.setPosition(new LatLng(lat, lng));

                    // With the one-point customer box, this holds unless the courier sits exactly
                    // on the customer, so the camera is re-fitted on nearly every frame.
                    if (!getCustomerBounds().contains(courierMarker.getPosition())) {
                        refreshBounds();
                    }

                    // Frames repost through the current shared handler. Once onPause or onDestroy
                    // has cleared it, the animation stops where it is and the visibility step
                    // never runs.
                    if (t < 1.0) {
                        if (getHandler() != null) {
                            getHandler().postDelayed(this, 16);
                        }
                    } else {

                        if (hideOnArrival) {
                            courierMarker.setVisible(false);
                        } else {
                            courierMarker.setVisible(true);
                        }
                    }
                }
            });
        }
    }

    public static LatLngBounds getCustomerBounds() {
        return buildCustomerBounds();
    }

    public static void refreshBounds() {
        zoomToBounds();
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Set in onMapReady; updateCourierPosition and animateMarker skip their work while it is null.
     */
    public static MapMarker courierMarker;

    public static MapClickListener getListener(TrackingMapFragment trackingMapFragment) {
        return trackingMapFragment.listener;
    }

}
