/*
 * Forwards a tap on an autocomplete row to the adapter's selection callback, passing that row's
 * place id.
 */
package app.location;

import android.view.View;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.ArrayList;

public final class PlaceClickListener implements View.OnClickListener {
    public final PlacesAutocompleteAdapter adapter;
    public final int position;

    public PlaceClickListener(PlacesAutocompleteAdapter placesAutocompleteAdapter, int position) {
        this.adapter = placesAutocompleteAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The listener and the list are read at click time, not at construction, and with no
        // listener set the tap does nothing.
        PlaceSelectCallback listener = this.adapter.listener;
        if (listener != null) {
            ArrayList<AutocompletePrediction> predictions = this.adapter.predictions;
            // position must still be a valid index into predictions, or get throws
            // IndexOutOfBoundsException.
            String placeId = predictions.get(this.position).getPlaceId();
            listener.selectPlace(placeId);
        }
    }
}
