package app.trip.ui;

import app.database.dao.TripDao;

import com.pelrozo.rodoapp.trips.Trip;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AsyncKt;

/**
 * The ride history's answer: saves the trips in Room in the background (SaveTripsAction), which
 * then hands them to onSaved.
 */
public final class TripsSyncTask extends Lambda implements Function1 {
    public final TripDao tripDao;
    public final Function1 onSaved;

    public TripsSyncTask(TripDao tripDao, Function1<? super List<Trip>, Unit> onSaved) {
        super(1);
        this.tripDao = tripDao;
        this.onSaved = onSaved;
    }

    @Override
    public Object invoke(Object trips) {
        AsyncKt.doAsync(this, null, new SaveTripsAction(this, (List) trips));
        return Unit.INSTANCE;
    }
}
