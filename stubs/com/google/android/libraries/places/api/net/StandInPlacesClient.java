/*
 * Stand-in for the Places SDK's place search and look-up service (see api/Places), which answers
 * from Google's servers. This one answers from the stand-in API server's areas:
 *  - a search asks areas/geocoding_reverse for the areas around the device's last known location
 *    (the real service biases its results to where the device is) in the request's country, and
 *    predicts those whose name or city matches the query;
 *  - fetchPlace reads the area through areas/geocoding.
 * The server's address is the setting "places.standin.url" (a system property, default
 * http://localhost:8080), under which each country answers at /<country code>/api/v6.
 * Place ids are "<country code>:<area id>".
 */
package com.google.android.libraries.places.api.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class StandInPlacesClient implements PlacesClient {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    /** How many of the nearest areas a search looks through. */
    private static final int SEARCH_LIMIT = 100;

    private final Context context;

    public StandInPlacesClient(Context context) {
        this.context = context;
    }

    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        return Tasks.call(EXECUTOR, () -> {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
            Location origin = lastKnownLocation();
            if (query.isEmpty() || origin == null) {
                return new FindAutocompletePredictionsResponse(predictions);
            }
            for (String country : request.getCountries()) {
                String cc = country.toLowerCase(Locale.ROOT);
                JSONArray items = get(cc, "areas/geocoding_reverse?latitude=" + origin.getLatitude()
                        + "&longitude=" + origin.getLongitude() + "&limit=" + SEARCH_LIMIT).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject city = items.getJSONObject(i);
                    JSONObject area = city.getJSONObject("main_area");
                    String name = area.getString("name");
                    String cityName = city.optString("name");
                    String text = (name + ", " + cityName).toLowerCase(Locale.ROOT);
                    if (text.contains(query) || query.contains(name.toLowerCase(Locale.ROOT))) {
                        predictions.add(new AutocompletePrediction(cc + ":" + area.getInt("id"), name, cityName));
                    }
                }
            }
            return new FindAutocompletePredictionsResponse(predictions);
        });
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return Tasks.call(EXECUTOR, () -> {
            String[] id = request.getPlaceId().split(":", 2);
            if (id.length != 2) {
                throw new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "Unknown place id " + request.getPlaceId()));
            }
            JSONArray items = get(id[0], "areas/geocoding?area_id=" + id[1]).getJSONArray("items");
            JSONObject area = items.getJSONObject(0);
            LatLng latLng = new LatLng(area.getDouble("latitude"), area.getDouble("longitude"));
            return new FetchPlaceResponse(new Place(latLng, area.optString("formatted_address", area.optString("name"))));
        });
    }

    /** The newest fix of any provider, as the platform keeps it; null without one or without permission. */
    @SuppressLint("MissingPermission")
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /** GET on the country's API; returns the answer's data, or throws the server's error as an ApiException. */
    private static JSONObject get(String countryCode, String path) throws Exception {
        String base = System.getProperty("places.standin.url", "http://localhost:8080");
        HttpURLConnection c;
        String body;
        int code;
        try {
            c = (HttpURLConnection) new URL(base + "/" + countryCode + "/api/v6/" + path).openConnection();
            code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            body = in == null ? "" : read(in);
        } catch (IOException e) {
            throw new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
        }
        if (code >= 400) {
            String message = body;
            try {
                message = new JSONObject(body).getJSONObject("data").optString("message", body);
            } catch (Exception ignored) {
            }
            throw new ApiException(new Status(CommonStatusCodes.ERROR, message));
        }
        return new JSONObject(body).getJSONObject("data");
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
