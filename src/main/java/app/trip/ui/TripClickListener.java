/*
 * Handles a tap on a trip row: it finds the navigation controller from the row's view and
 * navigates with the TripFragmentDirections action that carries the trip captured at bind time.
 */
package app.trip.ui;

import android.view.View;

import com.pelrozo.rodoapp.trips.Trip;

import kotlin.jvm.internal.Intrinsics;

public final class TripClickListener implements View.OnClickListener {
    public final TripAdapter.TripViewHolder holder;
    public final Trip trip;

    public TripClickListener(TripAdapter.TripViewHolder tripViewHolder, Trip trip) {
        this.holder = tripViewHolder;
        this.trip = trip;
    }

    @Override
    public final void onClick(View view) {
        // The controller is looked up from the view on every click, so the row must sit inside a
        // navigation host when it is tapped.
        View itemView = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        androidx.navigation.Navigation.findNavController(itemView).navigate(TripFragmentDirections.Companion.actionToTrip(this.trip));
    }
}
