/*
 * Maps Trip objects to and from the Trip table through Room for the TripDao interface. The
 * constructor builds an insert-or-replace adapter that binds ten columns, storing the TripRating
 * as JSON text through the shared GsonConverter. getAll reads every trip back, latest
 * startTimestamp first, and turns the rating JSON back into a TripRating through the same
 * converter.
 */
package app.database.dao;

import android.database.Cursor;

import com.pelrozo.rodoapp.trips.Trip;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.database.converter.GsonConverter;
import app.trip.ui.TripRating;

public final class CardPlanDaoImpl implements TripDao {

    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    /**
     * One converter serves both directions. Its gson field writes ratings in bind and its fromJson
     * reads them in getAll, so both sides use the same JSON shape.
     */
    public final GsonConverter converter = new GsonConverter();

    public CardPlanDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object parameter) {
                // Bind indexes follow the column list in createQuery. The Trip's path goes into
                // the polyline column, and its start and end times go into startTimestamp and
                // endTimestamp.
                Trip trip = (Trip) parameter;
                if (trip.getRideId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, trip.getRideId());
                }

                if (trip.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, trip.getPath());
                }

                if (trip.getSource() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, trip.getSource());
                }

                statement.bindLong(4, trip.getDistance());
                if (trip.getDestination() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, trip.getDestination());
                }

                statement.bindLong(6, trip.getStartTime());
                statement.bindLong(7, trip.getEndTime());
                // The bill is written with bindDouble and read back with getFloat in getAll.
                statement.bindDouble(8, trip.getBill());
                if (trip.getTxnId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, trip.getTxnId());
                }

                TripRating rating = trip.getRating();
                // Gson writes a null rating as the text null, so the column holds that text rather
                // than SQL NULL. On read, fromJson turns it back into null.
                String ratingJson = converter.gson.toJson(rating);
                if (ratingJson == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, ratingJson);
                }
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a trip that conflicts with a stored row on a unique key
                // replaces that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `Trip`(`rideId`,`polyline`,`source`,`distance`,`destination`,`startTimestamp`,`endTimestamp`,`bill`,`txnId`,`rating`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    public List<Trip> getAll() {
        // Trips come back newest first by startTimestamp. Start times 100, 300 and 200 come back
        // as 300, 200, 100.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Trip ORDER BY startTimestamp DESC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);

        try {
            int _cursorIndexOfRideId = CursorUtil.getColumnIndexOrThrow(_cursor, "rideId");
            int _cursorIndexOfPolyline = CursorUtil.getColumnIndexOrThrow(_cursor, "polyline");
            int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
            int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimestamp");
            int _cursorIndexOfEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimestamp");
            int _cursorIndexOfBill = CursorUtil.getColumnIndexOrThrow(_cursor, "bill");
            int _cursorIndexOfTxnId = CursorUtil.getColumnIndexOrThrow(_cursor, "txnId");
            int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            // The list is sized to the row count up front. With no rows it stays empty and is
            // returned as is.
            List<Trip> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpRideId = _cursor.getString(_cursorIndexOfRideId);
                String _tmpPolyline = _cursor.getString(_cursorIndexOfPolyline);
                String _tmpSource = _cursor.getString(_cursorIndexOfSource);
                long _tmpDistance = _cursor.getLong(_cursorIndexOfDistance);
                String _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
                long _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                long _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
                float _tmpBill = _cursor.getFloat(_cursorIndexOfBill);
                String _tmpTxnId = _cursor.getString(_cursorIndexOfTxnId);
                // The rating column is read as raw text and handed to the converter, which returns
                // null for a NULL column without invoking Gson.
                String _tmpRatingJson = _cursor.getString(_cursorIndexOfRating);

                TripRating _tmpRating = converter.fromJson(_tmpRatingJson);
                Trip _item = new Trip(_tmpRideId, _tmpPolyline, _tmpSource, _tmpDistance, _tmpDestination, _tmpStartTimestamp, _tmpEndTimestamp, _tmpBill, _tmpTxnId, _tmpRating);
                _result.add(_item);
            }

            return _result;
        } finally {
            // The cursor and pooled query are freed in finally, on both return and exception.
            _cursor.close();
            _statement.release();
        }

    }
}
