/*
 * A background task that stores a list of trips in one database transaction and then passes the
 * same list to the owning TripsSyncTask's onSaved callback. Unlike the rating save, it catches
 * nothing, so a failure propagates out of invoke.
 */
package app.trip.ui;

import app.database.dao.CardPlanDaoImpl;
import app.database.dao.TripDao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class SaveTripsAction extends Lambda implements Function1 {
    public final TripsSyncTask task;
    public final List trips;

    public SaveTripsAction(TripsSyncTask task, List list) {
        super(1);
        this.task = task;
        this.trips = list;
    }

    @Override
    public Object invoke(Object receiver) {
        if ((org.jetbrains.anko.AnkoAsyncContext) receiver == null) {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        TripDao tripDao = this.task.tripDao;
        List list = this.trips;
        CardPlanDaoImpl tripDaoImpl = (CardPlanDaoImpl) tripDao;
        tripDaoImpl.database.assertNotSuspendingTransaction();
        tripDaoImpl.database.beginTransaction();
        try {
            // The whole list is written inside the single transaction, so either every trip is
            // committed or, on failure, none are.
            tripDaoImpl.insertionAdapter.insert(list);
            tripDaoImpl.database.setTransactionSuccessful();
        } finally {
            tripDaoImpl.database.endTransaction();
        }
        // Reached only after the commit; if the insert throws, endTransaction still runs and the
        // exception leaves before the callback. The callback runs on the thread that doAsync used,
        // not on the UI thread.
        this.task.onSaved.invoke(this.trips);
        return Unit.INSTANCE;
    }
}
