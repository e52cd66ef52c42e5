/*
 * The fragment builds a PlainMapView in onCreateView and wraps it in a MapController. Callbacks
 * that ask for the controller before then wait in a list, which onViewCreated flushes. Each
 * delivery is posted through mainHandler and checks the controller again when it runs, so a
 * callback that runs after onDestroyView is dropped and not handed null. createForVendor passes
 * the vendor's point to the view through the arguments bundle under "vendor_position".
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.google.android.gms.maps.PlainMapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing a map. getMapAsync hands its MapController to a callback on the main thread
 * once the map's view exists, so it may be called before the fragment is shown.
 */
public class MapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Callbacks asked for while no view exists; onViewCreated delivers each one and then empties
     * the list.
     */
    private final List<MapReadyCallback> waiting = new ArrayList<>();
    @Nullable
    private MapController mapController;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    /** A map centred on the vendor, with a marker at its place. */
    public static MapFragment createForVendor(Vendor vendor) {
        MapFragment fragment = new MapFragment();
        // If either coordinate is missing, no arguments are set, so onCreateView shows a bare map
        // with no marker or camera move.
        if (vendor.getLatitude() != null && vendor.getLongitude() != null) {
            Bundle args = new Bundle();
            args.putParcelable("vendor_position", new LatLng(vendor.getLatitude(), vendor.getLongitude()));
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PlainMapView mapView = new PlainMapView(inflater.getContext());
        mapController = new MapController(mapView);
        // The framework keeps the arguments when it recreates the fragment, so the marker and
        // camera are set again each time the view is rebuilt.
        LatLng vendorPosition = getArguments() == null ? null : getArguments().getParcelable("vendor_position");
        if (vendorPosition != null) {
            mapController.addMarker(new MarkerOptions().position(vendorPosition));
            mapController.moveCamera(CameraUpdates.newLatLngZoom(vendorPosition, 15f));
        }
        return mapView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already set mapController by now, so every waiting callback is posted.
        for (MapReadyCallback callback : waiting) {
            deliver(callback);
        }
        waiting.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on, getMapAsync queues callbacks until a new view exists, and posts still
        // pending find null and skip their callback.
        mapController = null;
    }

    public void getMapAsync(MapReadyCallback callback) {
        if (mapController != null) {
            deliver(callback);
        } else {
            waiting.add(callback);
        }
    }

    private void deliver(final MapReadyCallback callback) {
        mainHandler.post(() -> {
            // This check runs when the post executes, not when it was queued: a callback queued
            // before onDestroyView ran is dropped rather than given a stale controller.
            if (mapController != null) {
                callback.onMapReady(mapController);
            }
        });
    }
}
