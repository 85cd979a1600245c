package app.database.dao;

import android.database.Cursor;

import com.pelrozo.rodoapp.trips.Trip;

import e.x.c;
import e.x.h_2;
import e.x.j_2;
import e.x.n.a_2;
import e.z.a.f_2;

import java.util.ArrayList;
import java.util.List;

import app.database.converter.GsonConverter;
import app.trip.ui.TripRating;

/**
 * Reads and writes Trip rows; the rating is stored as JSON text through the shared converter.
 */
public final class CardPlanDaoImpl implements TripDao {

    public final h_2 database;
    public final c insertionAdapter;
    public final GsonConverter converter = new GsonConverter();

    public CardPlanDaoImpl(h_2 database) {
        this.database = database;
        this.insertionAdapter = new c(database) {
            @Override
            public void a(f_2 statement, Object parameter) {
                Trip trip = (Trip) parameter;
                if (trip.g() == null) {
                    statement.a(1);
                } else {
                    statement.a(1, trip.g());
                }

                if (trip.e() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, trip.e());
                }

                if (trip.h() == null) {
                    statement.a(3);
                } else {
                    statement.a(3, trip.h());
                }

                // distance is bound unconditionally; getAll reads it back with getLong.
                statement.a(4, trip.c());
                if (trip.b() == null) {
                    statement.a(5);
                } else {
                    statement.a(5, trip.b());
                }

                statement.a(6, trip.i());
                statement.a(7, trip.d());
                statement.a(8, trip.a());
                if (trip.j() == null) {
                    statement.a(9);
                } else {
                    statement.a(9, trip.j());
                }

                TripRating rating = trip.f();
                // Serializes with the same converter instance that getAll uses to parse, so
                // written and read formats match.
                String ratingJson = converter.gson.a(rating);
                // A null JSON result binds column 10 through the one-argument call.
                if (ratingJson == null) {
                    statement.a(10);
                } else {
                    statement.a(10, ratingJson);
                }
            }

            @Override
            public String c() {
                // OR REPLACE overwrites a row that collides on a unique key instead of failing.
                return "INSERT OR REPLACE INTO `Trip`(`rideId`,`polyline`,`source`,`distance`,`destination`,`startTimestamp`,`endTimestamp`,`bill`,`txnId`,`rating`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    public List<Trip> getAll() {
        // Latest startTimestamp comes first.
        j_2 _statement = j_2.a("SELECT * FROM Trip ORDER BY startTimestamp DESC", 0);
        this.database.b();
        Cursor _cursor = a_2.a(this.database, _statement, false);

        try {
            int _cursorIndexOfRideId = d.a.a.a.a_2.a(_cursor, "rideId");
            int _cursorIndexOfPolyline = d.a.a.a.a_2.a(_cursor, "polyline");
            int _cursorIndexOfSource = d.a.a.a.a_2.a(_cursor, "source");
            int _cursorIndexOfDistance = d.a.a.a.a_2.a(_cursor, "distance");
            int _cursorIndexOfDestination = d.a.a.a.a_2.a(_cursor, "destination");
            int _cursorIndexOfStartTimestamp = d.a.a.a.a_2.a(_cursor, "startTimestamp");
            int _cursorIndexOfEndTimestamp = d.a.a.a.a_2.a(_cursor, "endTimestamp");
            int _cursorIndexOfBill = d.a.a.a.a_2.a(_cursor, "bill");
            int _cursorIndexOfTxnId = d.a.a.a.a_2.a(_cursor, "txnId");
            int _cursorIndexOfRating = d.a.a.a.a_2.a(_cursor, "rating");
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
                // The rating column may be NULL; fromJson returns null for it without parsing.
                String _tmpRatingJson = _cursor.getString(_cursorIndexOfRating);

                TripRating _tmpRating = converter.fromJson(_tmpRatingJson);
                Trip _item = new Trip(_tmpRideId, _tmpPolyline, _tmpSource, _tmpDistance, _tmpDestination, _tmpStartTimestamp, _tmpEndTimestamp, _tmpBill, _tmpTxnId, _tmpRating);
                _result.add(_item);
            }

            return _result;
        } finally {
            // Cursor and statement are released even if mapping a row or parsing a rating throws.
            _cursor.close();
            _statement.b();
        }

    }
}
