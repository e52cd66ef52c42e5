/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which is not
 * served in a version that loads here. Only the members the app calls. Its client looks places up
 * in the stand-in API server's areas (see net/StandInPlacesClient).
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.StandInPlacesClient;

public final class Places {
    private Places() {
    }

    /** The key is kept by the real SDK for its server; the stand-in's server needs none. */
    public static void initialize(Context context, String apiKey) {
    }

    public static PlacesClient createClient(Context context) {
        return new StandInPlacesClient(context.getApplicationContext());
    }
}
