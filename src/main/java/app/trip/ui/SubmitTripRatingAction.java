package app.trip.ui;

import app.rides.api.RideRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * RatingDialog's apply: sends the trip's rating to the backend. ShowRatedAction shows and stores
 * an accepted one, ShowErrorAction shows the error.
 */
public final class SubmitTripRatingAction extends Lambda implements Function2 {
    public final RateClickListener outer;

    public SubmitTripRatingAction(RateClickListener outer) {
        super(2);
        this.outer = outer;
    }

    @Override
    public Object invoke(Object rating, Object message) {
        int stars = (Integer) rating;
        RideRepository.instance.submitRating(this.outer.trip.getRideId(), stars, (String) message,
                new ShowRatedAction(this, stars, (String) message), new ShowErrorAction(this));
        return Unit.INSTANCE;
    }
}
