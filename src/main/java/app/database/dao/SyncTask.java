/*
 * Keeps WalletTransaction rows in Room for the WalletTransactionDao interface. Its insertion
 * adapter binds six columns in createQuery order, using insert-or-replace. insert writes a whole
 * list under one transaction, and getAll reads every row back, newest timestamp first, restoring
 * missing credit and debit as null.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.wallet.WalletTransaction;

public final class SyncTask implements WalletTransactionDao {

    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;

    public SyncTask(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object parameter) {
                // Index order matches the column list in createQuery. The null checks store a
                // missing txnId or reason as SQL NULL instead of binding null text.
                WalletTransaction transaction = (WalletTransaction) parameter;
                if (transaction.getTxnId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, transaction.getTxnId());
                }

                // closingBalance is always bound as a number, while credit and debit are Floats
                // that may be absent and then become SQL NULL. For example, a debit of 50.0 with
                // no credit stores NULL in column 3 and 50.0 in column 4.
                statement.bindDouble(2, transaction.getClosingBalance());
                if (transaction.getCredit() == null) {
                    statement.bindNull(3);
                } else {
                    // floatValue is called only after the null check, since unboxing a null Float
                    // would throw.
                    statement.bindDouble(3, transaction.getCredit().floatValue());
                }

                if (transaction.getDebit() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindDouble(4, transaction.getDebit().floatValue());
                }

                if (transaction.getReason() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, transaction.getReason());
                }

                statement.bindLong(6, transaction.getTimestamp());
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a transaction that clashes with a stored row on a unique key
                // overwrites that row rather than aborting the insert.
                return "INSERT OR REPLACE INTO `WalletTransaction`(`txnId`,`closingBalance`,`credit`,`debit`,`reason`,`timestamp`) VALUES (?,?,?,?,?,?)";
            }
        };
    }

    /**
     * The whole list shares one begin/setSuccessful/end bracket, so setTransactionSuccessful() runs
     * only after every element has been inserted; endTransaction() always runs.
     */
    public void insert(List<WalletTransaction> transactions) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // An empty list inserts nothing and still commits.
            this.insertionAdapter.insert(transactions);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public List<WalletTransaction> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WalletTransaction ORDER BY timestamp DESC", 0);
        this.database.assertNotSuspendingTransaction();
        // The query binds no arguments, sorts by descending timestamp and maps rows by column
        // name.
        Cursor _cursor = DBUtil.query(this.database, _statement, false);

        try {
            int _cursorIndexOfTxnId = CursorUtil.getColumnIndexOrThrow(_cursor, "txnId");
            int _cursorIndexOfClosingBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "closingBalance");
            int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
            int _cursorIndexOfDebit = CursorUtil.getColumnIndexOrThrow(_cursor, "debit");
            int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            List<WalletTransaction> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpTxnId;
                String _tmpReason;
                _tmpTxnId = _cursor.getString(_cursorIndexOfTxnId);
                float _tmpClosingBalance = _cursor.getFloat(_cursorIndexOfClosingBalance);
                Float _tmpCredit;
                // getFloat on NULL would give 0, which could not be told apart from a real zero
                // amount, so NULL stays null. For the row above, credit reads back as null and
                // debit as 50.0.
                if (_cursor.isNull(_cursorIndexOfCredit)) {
                    _tmpCredit = null;
                } else {
                    _tmpCredit = _cursor.getFloat(_cursorIndexOfCredit);
                }

                Float _tmpDebit;
                if (_cursor.isNull(_cursorIndexOfDebit)) {
                    _tmpDebit = null;
                } else {
                    _tmpDebit = _cursor.getFloat(_cursorIndexOfDebit);
                }

                _tmpReason = _cursor.getString(_cursorIndexOfReason);
                long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                WalletTransaction _item = new WalletTransaction(_tmpTxnId, _tmpClosingBalance, _tmpCredit, _tmpDebit, _tmpReason, _tmpTimestamp);
                _result.add(_item);
            }

            return _result;
        } finally {
            // These run in finally, so an exception while mapping still closes the cursor and
            // returns the query to the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
