/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), which no registry here
 * serves: an autocomplete request (typed text, area, country; the session token is taken).
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationRestriction;

public final class FindAutocompletePredictionsRequest {

    private final String query;
    private final LocationRestriction locationRestriction;
    private final String country;

    private FindAutocompletePredictionsRequest(Builder builder) {
        query = builder.query;
        locationRestriction = builder.locationRestriction;
        country = builder.country;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public LocationRestriction getLocationRestriction() {
        return locationRestriction;
    }

    public String getCountry() {
        return country;
    }

    public static final class Builder {
        private String query;
        private LocationRestriction locationRestriction;
        private String country;

        private Builder() {
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setLocationRestriction(LocationRestriction locationRestriction) {
            this.locationRestriction = locationRestriction;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        /**
         * The token is dropped here, so the request carries no session; in the SDK, the token
         * groups this request with the place lookup that follows it.
         */
        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
