/*
 * Click handler that opens a RatingDialog and hands it a SubmitTripRatingAction, through which the
 * rating reaches this listener's trip.
 */
package app.trip.ui;

import android.view.View;

import com.pelrozo.rodoapp.trips.Trip;
import com.pelrozo.rodoapp.trips.TripFragment;

/**
 * The summary's rate control: opens RatingDialog for the trip shown.
 */
public final class RateClickListener implements View.OnClickListener {
    public final TripFragment fragment;
    public final Trip trip;

    public RateClickListener(TripFragment fragment, Trip trip) {
        this.fragment = fragment;
        this.trip = trip;
    }

    @Override
    public final void onClick(View view) {
        // requireContext throws IllegalStateException if the fragment is detached.
        new RatingDialog(this.fragment.requireContext(), new SubmitTripRatingAction(this)).show();
    }
}
