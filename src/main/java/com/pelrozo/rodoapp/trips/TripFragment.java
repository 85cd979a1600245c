/*
 * Fills the trip summary from the Trip argument. Its source and destination JSON become
 * coordinates for the two address lines and for a static map that Glide loads. The timestamps are
 * formatted and the bill is shown. Whether a rating exists decides which rating view is visible,
 * and the rate control gets a listener holding this fragment and the trip.
 */
package com.pelrozo.rodoapp.trips;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.location.LocationUtils;
import app.trip.ui.RateClickListener;
import app.trip.ui.TripRating;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.pelrozo.rodoapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The trip summary (destination tripFragment, argument "trip"): the trip's addresses, route map,
 * date, times and bill, and its rating. An unrated trip shows the rate control (viewRate), which
 * opens RatingDialog; a rated one shows textRated and its stars.
 */
public final class TripFragment extends Fragment {
    public final String tag = TripFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Trip trip = requireArguments().getParcelable("trip");
        try {
            // Source and destination must each be a JSON object with numeric lat and lng; any
            // exception in this block is only logged, and the address and map views then stay as
            // the layout set them.
            JSONObject source = new JSONObject(trip.getSource());
            JSONObject destination = new JSONObject(trip.getDestination());
            LatLng from = new LatLng(source.getDouble("lat"), source.getDouble("lng"));
            LatLng to = new LatLng(destination.getDouble("lat"), destination.getDouble("lng"));
            text(R.id.tripSource, LocationUtils.Companion.getAddressLine(requireContext(), from));
            text(R.id.tripDest, LocationUtils.Companion.getAddressLine(requireContext(), to));
            Glide.with(this)
                    .load(LocationUtils.Companion.buildStaticMapUrl(requireContext(), 360, 200, trip.getPath(), from, to))
                    .apply(new RequestOptions().placeholder(R.drawable.landscape_default).error(R.drawable.landscape_default))
                    .into((ImageView) findCachedViewById(R.id.tripMap));
        } catch (Exception e) {
            Log.e(this.tag, String.valueOf(e.getMessage()));
        }
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        // The timestamps are taken as epoch milliseconds, the unit Date expects; the date and both
        // times use the device's locale and default time zone.
        text(R.id.tripDate, new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(trip.getStartTime())));
        text(R.id.sourceTime, time.format(new Date(trip.getStartTime())));
        text(R.id.destTime, time.format(new Date(trip.getEndTime())));
        // The float bill is appended as Java prints it, so a bill of 45 shows as ₹45.0.
        text(R.id.tripBill, "₹" + trip.getBill());

        TripRating rating = trip.getRating();
        // Exactly one of textRated and viewRate is visible, and an unrated trip shows 0 stars.
        findCachedViewById(R.id.textRated).setVisibility(rating != null ? View.VISIBLE : View.GONE);
        findCachedViewById(R.id.viewRate).setVisibility(rating != null ? View.GONE : View.VISIBLE);
        ((RatingBar) findCachedViewById(R.id.ratingBar)).setRating(rating != null ? rating.getRating() : 0f);
        findCachedViewById(R.id.viewRate).setOnClickListener(new RateClickListener(this, trip));
    }

    /**
     * Looks the view up in the fragment's current view on every call; requireView throws once that
     * view is gone.
     */
    public View findCachedViewById(int id) {
        return requireView().findViewById(id);
    }

    private void text(int id, String text) {
        ((TextView) findCachedViewById(id)).setText(text);
    }
}
