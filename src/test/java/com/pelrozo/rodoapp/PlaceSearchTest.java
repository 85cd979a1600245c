package com.pelrozo.rodoapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import app.location.LocationUtils;
import app.location.MapHelpers;
import app.location.PlacesAutocompleteAdapter;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Place search as Home joins it: the autocomplete adapter over the Places client, a search area, a tap. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @Test
    public void suggestionsAreThePlacesMatchingTheTextInTheSearchAreaAndATapPicksOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Places.initialize(context, context.getString(R.string.places_api));
        PlacesClient client = Places.createClient(context);
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        // 4 km around a fix in central Bengaluru: Bangalore Palace, not Mysore Palace.
        RectangularBounds nearby = RectangularBounds.newInstance(
                MapHelpers.Companion.boundsAround(new LatLng(12.9716, 77.5946), 4000.0));
        PlacesAutocompleteAdapter adapter = new PlacesAutocompleteAdapter(context, client, nearby, token);
        List<String> picked = new ArrayList<>();
        adapter.listener = picked::add;
        adapter.getFilter().filter("PALACE");
        TestBackend.await(() -> adapter.getItemCount() > 0);
        assertEquals(1, adapter.getItemCount());
        PlacesAutocompleteAdapter.PlaceViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Bangalore Palace", row.getTextView().getText().toString());
        row.itemView.performClick();
        assertEquals(Collections.singletonList("place-bangalore-palace"), picked);

        // Without a fix the search area is all India: both palaces.
        PlacesAutocompleteAdapter india = new PlacesAutocompleteAdapter(context, client,
                RectangularBounds.newInstance(LocationUtils.Companion.getBounds()), token);
        india.getFilter().filter("palace");
        TestBackend.await(() -> india.getItemCount() > 0);
        assertEquals(2, india.getItemCount());
    }
}
