/*
 * Stores Address rows in Room for the AddressDao interface. The constructor sets up an
 * insert-or-replace adapter that binds ten address columns, and a delete adapter that removes a
 * row by its id. addAddress writes one address inside its own transaction, and getAll returns
 * every stored address, highest id first.
 */
package app.database.dao;

import android.database.Cursor;

import com.pelrozo.rodoapp.account.address.Address;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class WalletTransactionDaoImpl implements AddressDao {

    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    /**
     * This adapter is typed to Address but binds only the id, so it deletes whatever row carries
     * that id, whatever the other fields of the passed Address hold.
     */
    public final EntityDeletionOrUpdateAdapter deletionAdapter;

    public WalletTransactionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                // Each bind index is the position of its column in createQuery. id and zip are
                // always bound as numbers, and the string fields become SQL NULL when absent.
                Address address = (Address) value;
                statement.bindLong(1, address.getId());
                if (address.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, address.getName());
                }

                if (address.getAddress() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, address.getAddress());
                }

                statement.bindLong(4, address.getZip());
                if (address.getState() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, address.getState());
                }

                if (address.getCity() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, address.getCity());
                }

                if (address.getCountry() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, address.getCountry());
                }

                if (address.getPhone() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, address.getPhone());
                }

                if (address.getEmail() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, address.getEmail());
                }

                if (address.getType() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, address.getType());
                }

            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a conflict with a stored row on a unique key replaces that row
                // instead of failing the insert.
                return "INSERT OR REPLACE INTO `Address`(`id`,`name`,`address`,`zip`,`state`,`city`,`country`,`phone`,`email`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Address>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Address` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Address value) {
                statement.bindLong(1, value.getId());
            }

        };
    }

    public void addAddress(Address address) {
        // The blocking-call check runs before the transaction opens, so if it fails no transaction
        // is left open.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // The adapter inserts this one Address. If it throws, endTransaction rolls the write
            // back before the exception reaches the caller.
            this.insertionAdapter.insert(address);
            // setTransactionSuccessful() is reached only if the insert returned normally;
            // endTransaction() in finally runs on success and on exception.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    public List<Address> getAll() {
        // No arguments are bound. Ids 2, 9 and 4 come back as 9, 4, 2.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Address ORDER BY id DESC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false);

        try {
            // Indexes are resolved by column name once, so the select's column order does not
            // matter, and a missing column throws before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // The list is sized to the row count. An empty table yields an empty list, not null.
            List<Address> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                // id is read as a long, matching the bindLong used when writing, and zip is read
                // as an int. String columns that are NULL come back as null without a check.
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpName = _cursor.getString(_cursorIndexOfName);
                String _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                int _tmpZip = _cursor.getInt(_cursorIndexOfZip);
                String _tmpState = _cursor.getString(_cursorIndexOfState);
                String _tmpCity = _cursor.getString(_cursorIndexOfCity);
                String _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                String _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                String _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                String _tmpType = _cursor.getString(_cursorIndexOfType);
                Address _item = new Address(_tmpId, _tmpName, _tmpAddress, _tmpZip, _tmpState, _tmpCity, _tmpCountry, _tmpPhone, _tmpEmail, _tmpType);
                _result.add(_item);
            }

            return _result;
        } finally {
            // This runs on return and on exception, closing the cursor and giving the query back
            // to Room's pool.
            _cursor.close();
            _statement.release();
        }

    }

}
