package com.pelrozo.rodoapp.home;

import app.home.ride.SendRatingAction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrozo.rodoapp.R;

/**
 * Screen shown when a ride has ended: its trip id, distance, duration and fare as the ride screen
 * showed them (arguments trip_id, distance, duration, fare of RideStartedDirections), and the
 * rider's rating of the ride.
 */
public final class RideEndedFragment extends Fragment {

    public final String logTag = RideEndedFragment.class.getSimpleName();
    public String tripId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ride_ended, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = requireArguments();
        tripId = arguments.getString("trip_id");
        ((TextView) view.findViewById(R.id.textTripId)).setText(getString(R.string.ride_trip_id, tripId));
        ((TextView) view.findViewById(R.id.textDistance)).setText(arguments.getString("distance"));
        ((TextView) view.findViewById(R.id.textDuration)).setText(arguments.getString("duration"));
        ((TextView) view.findViewById(R.id.textFare)).setText(arguments.getString("fare"));
        view.findViewById(R.id.btnDone).setOnClickListener(new RateClickListener(this));
    }

    /** The rate button: hands the whole stars and the message to SendRatingAction. */
    public static final class RateClickListener implements View.OnClickListener {
        public final RideEndedFragment fragment;

        public RateClickListener(RideEndedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            View root = fragment.requireView();
            int rating = (int) ((RatingBar) root.findViewById(R.id.ratingBar)).getRating();
            String message = ((EditText) root.findViewById(R.id.inputMessage)).getText().toString();
            new SendRatingAction(this).invoke(rating, message);
        }
    }
}
