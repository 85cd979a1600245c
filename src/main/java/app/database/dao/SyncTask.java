package app.database.dao;

import android.database.Cursor;

import e.x.c;
import e.x.h_2;
import e.x.j_2;
import e.x.n.a_2;
import e.z.a.f_2;

import java.util.ArrayList;
import java.util.List;

import app.wallet.WalletTransaction;

/**
 * Reads and writes WalletTransaction rows; insertion indices follow the column list in the INSERT
 * text.
 */
public final class SyncTask implements WalletTransactionDao {

    public final h_2 database;
    public final c insertionAdapter;

    public SyncTask(h_2 database) {
        this.database = database;
        this.insertionAdapter = new c(database) {
            @Override
            public void a(f_2 statement, Object parameter) {
                WalletTransaction transaction = (WalletTransaction) parameter;
                if (transaction.f() == null) {
                    statement.a(1);
                } else {
                    statement.a(1, transaction.f());
                }

                statement.a(2, transaction.a());
                if (transaction.b() == null) {
                    statement.a(3);
                } else {
                    // Nullable Float credit and debit are unboxed only after the null check.
                    statement.a(3, transaction.b().floatValue());
                }

                if (transaction.c() == null) {
                    statement.a(4);
                } else {
                    statement.a(4, transaction.c().floatValue());
                }

                if (transaction.d() == null) {
                    statement.a(5);
                } else {
                    statement.a(5, transaction.d());
                }

                statement.a(6, transaction.e());
            }

            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `WalletTransaction`(`txnId`,`closingBalance`,`credit`,`debit`,`reason`,`timestamp`) VALUES (?,?,?,?,?,?)";
            }
        };
    }

    /**
     * The whole list shares one c()/l()/f() bracket, so l() runs only after every element has been
     * inserted; f() always runs.
     */
    public void insert(List<WalletTransaction> transactions) {
        this.database.b();
        this.database.c();

        try {
            this.insertionAdapter.a(transactions);
            this.database.l();
        } finally {
            this.database.f();
        }
    }

    public List<WalletTransaction> getAll() {
        // Newest timestamp comes first.
        j_2 _statement = j_2.a("SELECT * FROM WalletTransaction ORDER BY timestamp DESC", 0);
        this.database.b();
        Cursor _cursor = a_2.a(this.database, _statement, false);

        try {
            int _cursorIndexOfTxnId = d.a.a.a.a_2.a(_cursor, "txnId");
            int _cursorIndexOfClosingBalance = d.a.a.a.a_2.a(_cursor, "closingBalance");
            int _cursorIndexOfCredit = d.a.a.a.a_2.a(_cursor, "credit");
            int _cursorIndexOfDebit = d.a.a.a.a_2.a(_cursor, "debit");
            int _cursorIndexOfReason = d.a.a.a.a_2.a(_cursor, "reason");
            int _cursorIndexOfTimestamp = d.a.a.a.a_2.a(_cursor, "timestamp");
            List<WalletTransaction> mutableList = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                String _tmpTxnId;
                String _tmpReason;
                _tmpTxnId = _cursor.getString(_cursorIndexOfTxnId);
                float _tmpClosingBalance = _cursor.getFloat(_cursorIndexOfClosingBalance);
                Float _tmpCredit;
                // isNull keeps a NULL credit or debit as null rather than a float value.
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
                mutableList.add(_item);
            }

            return mutableList;
        } finally {
            // Cursor and statement are released even if mapping a row throws.
            _cursor.close();
            _statement.b();
        }
    }
}
