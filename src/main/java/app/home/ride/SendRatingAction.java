package app.home.ride;

import app.rides.api.RideRepository;

import com.pelrozo.rodoapp.home.RideEndedFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The rating that the rider gives the ended ride (stars, message): sends it (POST rating/add).
 * The answer goes back to the start of the sheet (RatingSentAction); an error is logged and shown
 * (ErrorLogger).
 */
public final class SendRatingAction implements Function2<Integer, String, Unit> {
    public final RideEndedFragment.RateClickListener outer;

    public SendRatingAction(RideEndedFragment.RateClickListener outer) {
        this.outer = outer;
    }

    @Override
    public Unit invoke(Integer rating, String message) {
        RideRepository.instance.submitRating(outer.fragment.tripId, rating, message, new RatingSentAction(this), new ErrorLogger(this));
        return Unit.INSTANCE;
    }
}
