/*
 * A background task, started through Anko's doAsync, that attaches a new TripRating to the trip
 * reached through the parent chain. It then writes that trip through the trip DAO's insertion
 * adapter inside one database transaction. Any exception, from building the rating or from the
 * write, is logged under the fragment's tag and swallowed. The task returns Unit either way.
 */
package app.trip.ui;

import android.util.Log;

import app.database.dao.CardPlanDaoImpl;
import app.database.dao.TripDao;

import com.pelrozo.rodoapp.App;
import com.pelrozo.rodoapp.trips.Trip;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveTripRatingAction extends Lambda implements Function1 {
    public final ShowRatedAction parent;

    // stores the rating on the trip and persists the trip
    @Override
    public Object invoke(Object receiver) {
        if ((org.jetbrains.anko.AnkoAsyncContext) receiver == null) {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        try {
            // The timestamp is the device clock in milliseconds at the moment this task runs,
            // which is after the rating views have already been updated.
            this.parent.owner.outer.trip.setRating(new TripRating(this.parent.rating, this.parent.message, System.currentTimeMillis()));
            TripDao tripDao = App.Companion.getDatabase().tripDao();
            Trip trip = this.parent.owner.outer.trip;
            CardPlanDaoImpl tripDaoImpl = (CardPlanDaoImpl) tripDao;
            // Room's transaction pattern: endTransaction in the finally block commits only if
            // setTransactionSuccessful was reached. A failed insert is therefore rolled back
            // before the outer catch logs it.
            tripDaoImpl.database.assertNotSuspendingTransaction();
            tripDaoImpl.database.beginTransaction();
            try {
                tripDaoImpl.insertionAdapter.insert(trip);
                tripDaoImpl.database.setTransactionSuccessful();
            } finally {
                tripDaoImpl.database.endTransaction();
            }
        } catch (Exception e) {
            Log.e(this.parent.owner.outer.fragment.tag, String.valueOf(e.getMessage()));
        }
        return Unit.INSTANCE;
    }

    public SaveTripRatingAction(ShowRatedAction parent) {
        super(1);
        this.parent = parent;
    }
}
