/*
 * Drives the place search bar. On each text change it switches Home between the autocomplete list
 * and the zone label and swaps the toolbar background to match. It filters the places adapter with
 * the new text only when that text is non-empty.
 */
package app.home.ride;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.home.Home;

import app.location.PlacesAutocompleteAdapter;

public final class SearchTextWatcher implements TextWatcher {
    private final Home home;
    private final PlacesAutocompleteAdapter adapter;

    public SearchTextWatcher(Home home, PlacesAutocompleteAdapter adapter) {
        this.home = home;
        this.adapter = adapter;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fetches the three views from Home again on every change.
        RecyclerView placesRecyclerView = (RecyclerView) home._$_findCachedViewById(R.id.placesRecyclerView);
        TextView textViewZone = (TextView) home._$_findCachedViewById(R.id.textViewZone);
        Toolbar toolbar = (Toolbar) home._$_findCachedViewById(R.id.toolbar);
        // The list shows while the field holds text.
        if (s.length() > 0) {
            placesRecyclerView.setVisibility(View.VISIBLE);
            textViewZone.setVisibility(View.GONE);
            toolbar.setBackgroundResource(R.drawable.rounded_up_corners_bg);
        } else {
            placesRecyclerView.setVisibility(View.GONE);
            textViewZone.setVisibility(View.VISIBLE);
            toolbar.setBackgroundResource(R.drawable.bg_home_toolbar);
        }
        // Clearing the field skips filtering, so the adapter keeps its last results while the list
        // is hidden.
        if (String.valueOf(s).length() > 0) {
            adapter.getFilter().filter(String.valueOf(s));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
