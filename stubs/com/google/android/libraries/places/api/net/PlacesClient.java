/*
 * Stand-in for the Places SDK (com.google.android.libraries.places), which no registry here
 * serves: place autocomplete and place lookup (Places.createClient gives one).
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
