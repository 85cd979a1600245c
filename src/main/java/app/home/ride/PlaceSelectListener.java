/*
 * Opens maps navigation to a place chosen by id. It asks the Places client for only the place's id
 * and coordinates. When the asynchronous fetch succeeds, it passes the coordinates to the
 * navigation helper with Home as the context. A failed fetch is only logged under Home's tag.
 */
package app.home.ride;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.pelrozo.rodoapp.home.Home;

import java.util.Arrays;
import java.util.List;

import app.common.ShareHelper;
import app.location.PlaceSelectCallback;

public final class PlaceSelectListener implements PlaceSelectCallback {
    private final Home home;
    private final PlacesClient placesClient;

    public PlaceSelectListener(Home home, PlacesClient placesClient) {
        this.home = home;
        this.placesClient = placesClient;
    }

    @Override
    public void selectPlace(String placeId) {
        // Only ID and LAT_LNG are requested, so other getters on the returned Place give null. A
        // field must be added to this list before the code can read it.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.LAT_LNG);
        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();
        // fetchPlace returns at once; the success or failure listener runs later, when the task
        // completes.
        placesClient.fetchPlace(request)
                .addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                    @Override
                    public void onSuccess(FetchPlaceResponse it) {
                        Place place = it.getPlace();
                        LatLng latLng = place.getLatLng();
                        // A place that comes back without coordinates throws inside the success
                        // callback, so navigation is not opened for it.
                        if (latLng == null) {
                            throw new NullPointerException();
                        }
                        ShareHelper.Companion.openMapsNavigation(home, latLng);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception it) {
                        Log.e(home.tag, String.valueOf(it.getMessage()));
                    }
                });
    }
}
