package app.database.dao;

import android.database.Cursor;

import com.pelrozo.rodoapp.account.address.Address;

import e.x.b;
import e.x.c;
import e.x.h_2;
import e.x.j_2;
import e.x.n.a_2;
import e.z.a.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes Address rows; each insertion index must match the column order in the INSERT
 * text.
 */
public final class WalletTransactionDaoImpl implements AddressDao {

    public final h_2 database;
    public final c insertionAdapter;
    public final b deletionAdapter;

    public WalletTransactionDaoImpl(h_2 database) {
        this.database = database;
        this.insertionAdapter = new c(database) {
            @Override
            public void a(f_2 statement, Object value) {
                Address address = (Address) value;
                // Index 1 binds id with no null check; the nullable fields below take the
                // one-argument call instead.
                statement.a(1, address.e());
                if (address.f() == null) {
                    statement.a(2);
                } else {
                    statement.a(2, address.f());
                }

                if (address.a() == null) {
                    statement.a(3);
                } else {
                    statement.a(3, address.a());
                }

                // zip is bound unconditionally, matching the getInt read in getAll.
                statement.a(4, address.j());
                if (address.h() == null) {
                    statement.a(5);
                } else {
                    statement.a(5, address.h());
                }

                if (address.b() == null) {
                    statement.a(6);
                } else {
                    statement.a(6, address.b());
                }

                if (address.c() == null) {
                    statement.a(7);
                } else {
                    statement.a(7, address.c());
                }

                if (address.g() == null) {
                    statement.a(8);
                } else {
                    statement.a(8, address.g());
                }

                if (address.d() == null) {
                    statement.a(9);
                } else {
                    statement.a(9, address.d());
                }

                if (address.i() == null) {
                    statement.a(10);
                } else {
                    statement.a(10, address.i());
                }

            }

            @Override
            public String c() {
                // OR REPLACE overwrites a row that collides on a unique key instead of failing the
                // insert.
                return "INSERT OR REPLACE INTO `Address`(`id`,`name`,`address`,`zip`,`state`,`city`,`country`,`phone`,`email`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new b<Address>(database) {
            @Override
            public String c() {
                return "DELETE FROM `Address` WHERE `id` = ?";
            }

        };
    }

    public void insert(Address address) {
        this.database.b();
        this.database.c();

        try {
            this.insertionAdapter.a(address);
            // l() is reached only if the insert returned normally; f() in finally runs on success
            // and on exception.
            this.database.l();
        } finally {
            this.database.f();
        }

    }

    public List<Address> getAll() {
        // Highest id comes first.
        j_2 _statement = j_2.a("SELECT * FROM Address ORDER BY id DESC", 0);
        this.database.b();
        Cursor _cursor = a_2.a(this.database, _statement, false);

        try {
            // Columns are found by name, so the SELECT * column order does not matter.
            int _cursorIndexOfId = d.a.a.a.a_2.a(_cursor, "id");
            int _cursorIndexOfName = d.a.a.a.a_2.a(_cursor, "name");
            int _cursorIndexOfAddress = d.a.a.a.a_2.a(_cursor, "address");
            int _cursorIndexOfZip = d.a.a.a.a_2.a(_cursor, "zip");
            int _cursorIndexOfState = d.a.a.a.a_2.a(_cursor, "state");
            int _cursorIndexOfCity = d.a.a.a.a_2.a(_cursor, "city");
            int _cursorIndexOfCountry = d.a.a.a.a_2.a(_cursor, "country");
            int _cursorIndexOfPhone = d.a.a.a.a_2.a(_cursor, "phone");
            int _cursorIndexOfEmail = d.a.a.a.a_2.a(_cursor, "email");
            int _cursorIndexOfType = d.a.a.a.a_2.a(_cursor, "type");
            // Sized to the row count; an empty table yields an empty list.
            List<Address> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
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
            // Cursor and statement are released even when row mapping throws.
            _cursor.close();
            _statement.b();
        }

    }

}
