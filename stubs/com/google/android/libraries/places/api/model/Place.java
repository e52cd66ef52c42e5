/*
 * Stand-in for the Places SDK's Place (see api/Places): a place's position and address.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    /** The place data a fetch asks for. */
    public enum Field { LAT_LNG, ADDRESS, ADDRESS_COMPONENTS }

    private final LatLng latLng;
    private final String address;

    public Place(LatLng latLng, String address) {
        this.latLng = latLng;
        this.address = address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getAddress() {
        return address;
    }
}
