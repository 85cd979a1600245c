/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), which no registry here
 * serves: a small working replacement over the class-path data file
 * /com/google/android/libraries/places/places.json (id, name, address, country, lat, lng a place).
 * Autocomplete suggests, in file order and at most 5, the places whose name or address holds the
 * typed text (ignoring case) and that lie in the request's RectangularBounds and country; a lookup
 * finds a place by id and fills the fields asked for. Answers come as completed Tasks.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Places {

    private static final String DATA = "/com/google/android/libraries/places/places.json";
    private static final int MAX_PREDICTIONS = 5;

    private static volatile boolean initialized;

    private Places() {
    }

    /**
     * The context is ignored here, though the SDK uses it; the only check is that the key is not
     * null or empty, and the key itself is not kept.
     */
    public static void initialize(Context context, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty");
        }
        initialized = true;
    }

    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new DataPlacesClient(load());
    }

    private static List<Entry> load() {
        InputStream in = Places.class.getResourceAsStream(DATA);
        if (in == null) {
            throw new IllegalStateException("Missing class-path resource " + DATA);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<List<Entry>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + DATA, e);
        }
    }

    /** One place of places.json. */
    private static final class Entry {
        String id;
        String name;
        String address;
        String country;
        double lat;
        double lng;
    }

    private static final class DataPlacesClient implements PlacesClient {
        private final List<Entry> places;

        DataPlacesClient(List<Entry> places) {
            this.places = places;
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
            LatLngBounds area = null;
            if (request.getLocationRestriction() instanceof RectangularBounds) {
                RectangularBounds bounds = (RectangularBounds) request.getLocationRestriction();
                area = new LatLngBounds(bounds.getSouthwest(), bounds.getNortheast());
            }
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (Entry place : places) {
                if (query.isEmpty() || predictions.size() == MAX_PREDICTIONS) {
                    break;
                }
                boolean matches = place.name.toLowerCase(Locale.ROOT).contains(query)
                        || place.address.toLowerCase(Locale.ROOT).contains(query);
                boolean inArea = area == null || area.contains(new LatLng(place.lat, place.lng));
                boolean inCountry = request.getCountry() == null || request.getCountry().equalsIgnoreCase(place.country);
                if (matches && inArea && inCountry) {
                    predictions.add(AutocompletePrediction.builder(place.id)
                            .setPrimaryText(place.name)
                            .setFullText(place.name + ", " + place.address)
                            .build());
                }
            }
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            for (Entry place : places) {
                if (place.id.equals(request.getPlaceId())) {
                    Place.Builder found = Place.builder();
                    if (request.getPlaceFields().contains(Place.Field.ID)) {
                        found.setId(place.id);
                    }
                    if (request.getPlaceFields().contains(Place.Field.LAT_LNG)) {
                        found.setLatLng(new LatLng(place.lat, place.lng));
                    }
                    return Tasks.forResult(FetchPlaceResponse.newInstance(found.build()));
                }
            }
            // An unknown id fails with the generic CommonStatusCodes.ERROR status, not the
            // Places-specific not-found status code that the SDK uses; only the message text says
            // NOT_FOUND.
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR,
                    "NOT_FOUND: no place with id " + request.getPlaceId())));
        }
    }
}
