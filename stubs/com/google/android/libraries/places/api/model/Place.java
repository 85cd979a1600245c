/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), which no registry here
 * serves: a looked-up place; a field not asked for in the request is null.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    public enum Field {
        ID,
        LAT_LNG
    }

    private final String id;
    private final LatLng latLng;

    private Place(Builder builder) {
        id = builder.id;
        latLng = builder.latLng;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public static final class Builder {
        private String id;
        private LatLng latLng;

        private Builder() {
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
