package app.database.dao;

import android.database.Cursor;

import com.pelrozo.rodoapp.card.plans.CardPlan;

import e.x.c;
import e.x.h_2;
import e.x.j_2;
import e.x.k_2;
import e.x.n.a_2;
import e.z.a.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes CardPlan rows; insertion indices 1 to 11 follow the column list in the INSERT
 * text.
 */
public final class AddressDaoImpl implements CardPlanDao {

    public final h_2 database;
    public final c insertionAdapter;
    public final k_2 deletionAdapter;

    public AddressDaoImpl(h_2 database) {
        this.database = database;
        this.insertionAdapter = new c(database) {
            @Override
            public void a(f_2 statement, Object parameter) {
                CardPlan plan = (CardPlan) parameter;
                statement.a(1, plan.c());
                if (plan.j() == null) {
                    statement.a(2);
                } else {
                    // Nullable Integer fields are unboxed only after the null check, so a null
                    // takes the one-argument call instead of throwing.
                    statement.a(2, plan.j().intValue());
                }

                statement.a(3, plan.f());
                // is_active is stored as 1 or 0; getAll reads any nonzero value as true.
                statement.a(4, plan.k() ? 1L : 0L);
                statement.a(5, plan.a());
                if (plan.d() == null) {
                    statement.a(6);
                } else {
                    statement.a(6, plan.d());
                }

                if (plan.h() == null) {
                    statement.a(7);
                } else {
                    statement.a(7, plan.h());
                }

                if (plan.i() == null) {
                    statement.a(8);
                } else {
                    statement.a(8, plan.i());
                }

                if (plan.g() == null) {
                    statement.a(9);
                } else {
                    statement.a(9, plan.g());
                }

                if (plan.b() == null) {
                    statement.a(10);
                } else {
                    statement.a(10, plan.b().intValue());
                }

                if (plan.e() == null) {
                    statement.a(11);
                } else {
                    statement.a(11, plan.e().intValue());
                }

            }

            @Override
            public String c() {
                // OR REPLACE overwrites a row that collides on a unique key instead of failing.
                return "INSERT OR REPLACE INTO `CardPlan`(`id`,`validity`,`price`,`is_active`,`createdOn`,`meta`,`title`,`type`,`subType`,`discount`,`noOfRides`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new k_2(database) {
            @Override
            public String c() {
                // No WHERE clause, so this removes every CardPlan row, active or not.
                return "DELETE FROM CardPlan";
            }
        };
    }

    public List<CardPlan> getAll() {
        // Only rows stored with is_active = 1 are returned; plans inserted inactive stay in the
        // table but are never listed here.
        j_2 _statement = j_2.a("SELECT * FROM CardPlan WHERE is_active = 1 ORDER BY id DESC", 0);
        this.database.b();
        Cursor _cursor = a_2.a(this.database, _statement, false);

        try {
            int _cursorIndexOfId = d.a.a.a.a_2.a(_cursor, "id");
            int _cursorIndexOfValidity = d.a.a.a.a_2.a(_cursor, "validity");
            int _cursorIndexOfPrice = d.a.a.a.a_2.a(_cursor, "price");
            int _cursorIndexOfIsActive = d.a.a.a.a_2.a(_cursor, "is_active");
            int _cursorIndexOfCreatedOn = d.a.a.a.a_2.a(_cursor, "createdOn");
            int _cursorIndexOfMeta = d.a.a.a.a_2.a(_cursor, "meta");
            int _cursorIndexOfTitle = d.a.a.a.a_2.a(_cursor, "title");
            int _cursorIndexOfType = d.a.a.a.a_2.a(_cursor, "type");
            int _cursorIndexOfSubType = d.a.a.a.a_2.a(_cursor, "subType");
            int _cursorIndexOfDiscount = d.a.a.a.a_2.a(_cursor, "discount");
            int _cursorIndexOfNoOfRides = d.a.a.a.a_2.a(_cursor, "noOfRides");
            // An empty result yields an empty list.
            List<CardPlan> _result = new ArrayList<>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                Integer _tmpValidity;
                // isNull is checked first so a NULL validity stays null rather than being read as
                // an int.
                if (_cursor.isNull(_cursorIndexOfValidity)) {
                    _tmpValidity = null;
                } else {
                    _tmpValidity = _cursor.getInt(_cursorIndexOfValidity);
                }

                int _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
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
            // Cursor and statement are released even if mapping a row throws.
            _cursor.close();
            _statement.b();
        }

    }
}
