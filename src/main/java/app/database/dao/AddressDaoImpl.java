/*
 * Stores CardPlan rows through Room for the CardPlanDao interface. The constructor prepares two
 * reusable statements on the given RoomDatabase: an insert-or-replace that maps eleven CardPlan
 * getters to eleven columns, and a delete of every row. insert and deleteAll each wrap their
 * statement in a transaction that is marked successful only after the write returns. getAll reads
 * back only active plans, highest id first, and rebuilds each CardPlan from its columns.
 */
package app.database.dao;

import android.database.Cursor;

import com.pelrozo.rodoapp.card.plans.CardPlan;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class AddressDaoImpl implements CardPlanDao {

    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public AddressDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object parameter) {
                // Each bind index matches the position of its column in createQuery, so a new
                // column means changing both together. Nullable Integer and String getters bind
                // SQL NULL instead of calling intValue on null or binding null text.
                CardPlan plan = (CardPlan) parameter;
                statement.bindLong(1, plan.getId());
                if (plan.getValidity() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, plan.getValidity().intValue());
                }

                statement.bindLong(3, plan.getPrice());
                // The boolean is stored as 1 or 0. getAll keeps only rows where is_active = 1, so
                // a plan inserted with isActive() false is written but getAll never returns it.
                statement.bindLong(4, plan.isActive() ? 1L : 0L);
                statement.bindLong(5, plan.getCreatedOn());
                if (plan.getMeta() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, plan.getMeta());
                }

                if (plan.getTitle() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, plan.getTitle());
                }

                if (plan.getType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, plan.getType());
                }

                if (plan.getSubType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, plan.getSubType());
                }

                if (plan.getDiscount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, plan.getDiscount().intValue());
                }

                if (plan.getNoOfRides() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, plan.getNoOfRides().intValue());
                }

            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a row that breaks a unique or primary-key constraint replaces
                // the stored row instead of failing the insert.
                return "INSERT OR REPLACE INTO `CardPlan`(`id`,`validity`,`price`,`is_active`,`createdOn`,`meta`,`title`,`type`,`subType`,`discount`,`noOfRides`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // SharedSQLiteStatement compiles the delete once and reuses it when it is free, so each
        // acquire must be paired with a release.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM CardPlan";
            }
        };
    }

    /**
     * Inserts the whole list in one transaction.
     */
    public void insert(List<CardPlan> plans) {
        // Room's check that this blocking call is not made inside a suspending transaction runs
        // before the transaction opens.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // If any plan fails to bind or insert, the exception skips setTransactionSuccessful,
            // and endTransaction rolls back the whole list. An empty list commits nothing.
            this.insertionAdapter.insert(plans);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released only after endTransaction
        // in finally, so it is returned whether the delete succeeds or throws.
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.database.beginTransaction();

        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }

    public List<CardPlan> getAll() {
        // No arguments are bound because the filter and order are fixed in the SQL. Active plans
        // with ids 3, 7 and 5 come back as 7, 5, 3.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CardPlan WHERE is_active = 1 ORDER BY id DESC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);

        try {
            // Column indexes are looked up by name once, before the loop. A missing column throws
            // here rather than reading the wrong field.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "validity");
            int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
            int _cursorIndexOfCreatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOn");
            int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "subType");
            int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
            int _cursorIndexOfNoOfRides = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfRides");
            List<CardPlan> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                Integer _tmpValidity;
                // getInt on a NULL column would give 0, so nullable Integer columns are checked
                // first and kept as null. getString already returns null for NULL text.
                if (_cursor.isNull(_cursorIndexOfValidity)) {
                    _tmpValidity = null;
                } else {
                    _tmpValidity = _cursor.getInt(_cursorIndexOfValidity);
                }

                int _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
                // Any non-zero value maps to true, which reverses the 1/0 written in bind.
                boolean _tmpIsActive = _cursor.getInt(_cursorIndexOfIsActive) != 0;
                long _tmpCreatedOn = _cursor.getLong(_cursorIndexOfCreatedOn);
                String _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpType = _cursor.getString(_cursorIndexOfType);
                String _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
                Integer _tmpDiscount;
                if (_cursor.isNull(_cursorIndexOfDiscount)) {
                    _tmpDiscount = null;
                } else {
                    _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
                }

                Integer _tmpNoOfRides;
                if (_cursor.isNull(_cursorIndexOfNoOfRides)) {
                    _tmpNoOfRides = null;
                } else {
                    _tmpNoOfRides = _cursor.getInt(_cursorIndexOfNoOfRides);
                }

                CardPlan _item = new CardPlan(_tmpId, _tmpValidity, _tmpPrice, _tmpIsActive, _tmpCreatedOn, _tmpMeta, _tmpTitle, _tmpType, _tmpSubType, _tmpDiscount, _tmpNoOfRides);
                _result.add(_item);
            }

            return _result;
        } finally {
            // The cursor is closed and the pooled query released both on return and when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }

    }
}
