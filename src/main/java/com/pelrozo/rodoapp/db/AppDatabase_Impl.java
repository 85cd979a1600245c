/*
 * Backs the abstract database with a concrete open helper, an invalidation tracker, a full-table
 * wipe and lazily built DAO instances. createOpenHelper wraps a RoomOpenHelper delegate whose
 * callbacks create the four tables, drop them, drop FTS sync triggers before migrating and check
 * each table's shape after migrating; the factory from the supplied configuration then builds the
 * helper. The table names Trip, WalletTransaction, Address and CardPlan recur in the CREATE, DROP,
 * validation, tracker and DELETE statements, so a schema change must touch each place. Each DAO
 * getter caches its instance in a volatile field guarded by this object's lock.
 */
package com.pelrozo.rodoapp.db;

import app.database.dao.AddressDao;
import app.database.dao.AddressDaoImpl;
import app.database.dao.CardPlanDao;
import app.database.dao.CardPlanDaoImpl;
import app.database.dao.SyncTask;
import app.database.dao.TripDao;
import app.database.dao.WalletTransactionDao;
import app.database.dao.WalletTransactionDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO instances; volatile so that a thread reading one outside the lock in the getters
     * below sees a fully built object once another thread has assigned it.
     */
    public volatile TripDao _tripDao;

    public volatile WalletTransactionDao _walletTransactionDao;

    public volatile AddressDao _addressDao;

    public volatile CardPlanDao _cardPlanDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 7 goes to the delegate, and the first hash string passed at the end is
        // the same value createAllTables writes into room_master_table. RoomOpenHelper compares
        // the two when opening an existing file, so they must change together.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column types and NOT NULL flags here must agree with the expectations built in
                // validateMigration, or a migrated database will fail that check.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Trip` (`rideId` TEXT NOT NULL, `polyline` TEXT, `source` TEXT NOT NULL, `distance` INTEGER NOT NULL, `destination` TEXT NOT NULL, `startTimestamp` INTEGER NOT NULL, `endTimestamp` INTEGER NOT NULL, `bill` REAL NOT NULL, `txnId` TEXT NOT NULL, `rating` TEXT, PRIMARY KEY(`rideId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WalletTransaction` (`txnId` TEXT NOT NULL, `closingBalance` REAL NOT NULL, `credit` REAL, `debit` REAL, `reason` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`txnId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Address` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `zip` INTEGER NOT NULL, `state` TEXT NOT NULL, `city` TEXT NOT NULL, `country` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CardPlan` (`id` INTEGER NOT NULL, `validity` INTEGER, `price` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, `createdOn` INTEGER NOT NULL, `meta` TEXT, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `subType` TEXT NOT NULL, `discount` INTEGER, `noOfRides` INTEGER, PRIMARY KEY(`id`))");
                // room_master_table holds a single row with id 42 carrying the schema identity;
                // INSERT OR REPLACE keeps it at one row if this runs again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5da5d367ead1141b65ef9e3bcaf08b0f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the four entity tables and leaves room_master_table in place.
                _db.execSQL("DROP TABLE IF EXISTS `Trip`");
                _db.execSQL("DROP TABLE IF EXISTS `WalletTransaction`");
                _db.execSQL("DROP TABLE IF EXISTS `Address`");
                _db.execSQL("DROP TABLE IF EXISTS `CardPlan`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // The tables already exist by the time this runs, so this hook only forwards the
                // event to registered callbacks in list order, and it does nothing when the list
                // is null.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored and the invalidation tracker is set up before user
                // callbacks run, so a callback that queries or observes tables finds the database
                // ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // drop the FTS content sync triggers before migrating
                final List<String> _triggers = new ArrayList<String>();
                // Names are gathered into a list and the cursor is closed before any DROP runs, so
                // no statement changes sqlite_master while it is still being read. Only triggers
                // with the room_fts_content_sync_ prefix are dropped; others are kept.
                final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _triggers.add(_cursor.getString(0));
                    }
                } finally {
                    _cursor.close();
                }
                for (String _trigger : _triggers) {
                    if (_trigger.startsWith("room_fts_content_sync_")) {
                        _db.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // Each table is described by its expected columns, where the Column arguments are
                // name, declared type, NOT NULL and primary key position (0 for none). For
                // example, rideId is TEXT, NOT NULL and at key position 1, while polyline is
                // nullable TEXT at position 0. TableInfo.read gets the live shape from the file,
                // and equals compares it with this description.
                HashMap<String, TableInfo.Column> _columnsTrip = new HashMap<String, TableInfo.Column>(10);
                _columnsTrip.put("rideId", new TableInfo.Column("rideId", "TEXT", true, 1));
                _columnsTrip.put("polyline", new TableInfo.Column("polyline", "TEXT", false, 0));
                _columnsTrip.put("source", new TableInfo.Column("source", "TEXT", true, 0));
                _columnsTrip.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0));
                _columnsTrip.put("destination", new TableInfo.Column("destination", "TEXT", true, 0));
                _columnsTrip.put("startTimestamp", new TableInfo.Column("startTimestamp", "INTEGER", true, 0));
                _columnsTrip.put("endTimestamp", new TableInfo.Column("endTimestamp", "INTEGER", true, 0));
                _columnsTrip.put("bill", new TableInfo.Column("bill", "REAL", true, 0));
                _columnsTrip.put("txnId", new TableInfo.Column("txnId", "TEXT", true, 0));
                _columnsTrip.put("rating", new TableInfo.Column("rating", "TEXT", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysTrip = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesTrip = new HashSet<TableInfo.Index>(0);
                TableInfo _infoTrip = new TableInfo("Trip", _columnsTrip, _foreignKeysTrip, _indicesTrip);
                TableInfo _existingTrip = TableInfo.read(_db, "Trip");
                // The first table that differs stops validation with an IllegalStateException
                // holding both the expected and found descriptions, so tables later in this method
                // are not checked.
                if (! _infoTrip.equals(_existingTrip)) {
                    throw new IllegalStateException("Migration didn't properly handle Trip(com.pelrozo.rodoapp.trips.Trip).\n"
                            + " Expected:\n" + _infoTrip + "\n"
                            + " Found:\n" + _existingTrip);
                }
                // The same check for WalletTransaction: txnId is the single key column, and
                // credit, debit and reason may be null.
                HashMap<String, TableInfo.Column> _columnsWalletTransaction = new HashMap<String, TableInfo.Column>(6);
                _columnsWalletTransaction.put("txnId", new TableInfo.Column("txnId", "TEXT", true, 1));
                _columnsWalletTransaction.put("closingBalance", new TableInfo.Column("closingBalance", "REAL", true, 0));
                _columnsWalletTransaction.put("credit", new TableInfo.Column("credit", "REAL", false, 0));
                _columnsWalletTransaction.put("debit", new TableInfo.Column("debit", "REAL", false, 0));
                _columnsWalletTransaction.put("reason", new TableInfo.Column("reason", "TEXT", false, 0));
                _columnsWalletTransaction.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysWalletTransaction = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesWalletTransaction = new HashSet<TableInfo.Index>(0);
                TableInfo _infoWalletTransaction = new TableInfo("WalletTransaction", _columnsWalletTransaction, _foreignKeysWalletTransaction, _indicesWalletTransaction);
                TableInfo _existingWalletTransaction = TableInfo.read(_db, "WalletTransaction");
                if (! _infoWalletTransaction.equals(_existingWalletTransaction)) {
                    throw new IllegalStateException("Migration didn't properly handle WalletTransaction(com.pelrozo.rodoapp.wallet.WalletTransaction).\n"
                            + " Expected:\n" + _infoWalletTransaction + "\n"
                            + " Found:\n" + _existingWalletTransaction);
                }
                // Address keys on its INTEGER id and requires every other column to be non-null.
                HashMap<String, TableInfo.Column> _columnsAddress = new HashMap<String, TableInfo.Column>(10);
                _columnsAddress.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsAddress.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsAddress.put("address", new TableInfo.Column("address", "TEXT", true, 0));
                _columnsAddress.put("zip", new TableInfo.Column("zip", "INTEGER", true, 0));
                _columnsAddress.put("state", new TableInfo.Column("state", "TEXT", true, 0));
                _columnsAddress.put("city", new TableInfo.Column("city", "TEXT", true, 0));
                _columnsAddress.put("country", new TableInfo.Column("country", "TEXT", true, 0));
                _columnsAddress.put("phone", new TableInfo.Column("phone", "TEXT", true, 0));
                _columnsAddress.put("email", new TableInfo.Column("email", "TEXT", true, 0));
                _columnsAddress.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysAddress = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesAddress = new HashSet<TableInfo.Index>(0);
                TableInfo _infoAddress = new TableInfo("Address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
                TableInfo _existingAddress = TableInfo.read(_db, "Address");
                if (! _infoAddress.equals(_existingAddress)) {
                    throw new IllegalStateException("Migration didn't properly handle Address(com.pelrozo.rodoapp.account.address.Address).\n"
                            + " Expected:\n" + _infoAddress + "\n"
                            + " Found:\n" + _existingAddress);
                }
                // CardPlan's validity, meta, discount and noOfRides are its nullable columns; the
                // map capacity of 11 matches its column count.
                HashMap<String, TableInfo.Column> _columnsCardPlan = new HashMap<String, TableInfo.Column>(11);
                _columnsCardPlan.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCardPlan.put("validity", new TableInfo.Column("validity", "INTEGER", false, 0));
                _columnsCardPlan.put("price", new TableInfo.Column("price", "INTEGER", true, 0));
                _columnsCardPlan.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0));
                _columnsCardPlan.put("createdOn", new TableInfo.Column("createdOn", "INTEGER", true, 0));
                _columnsCardPlan.put("meta", new TableInfo.Column("meta", "TEXT", false, 0));
                _columnsCardPlan.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                _columnsCardPlan.put("type", new TableInfo.Column("type", "TEXT", true, 0));
                _columnsCardPlan.put("subType", new TableInfo.Column("subType", "TEXT", true, 0));
                _columnsCardPlan.put("discount", new TableInfo.Column("discount", "INTEGER", false, 0));
                _columnsCardPlan.put("noOfRides", new TableInfo.Column("noOfRides", "INTEGER", false, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysCardPlan = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesCardPlan = new HashSet<TableInfo.Index>(0);
                TableInfo _infoCardPlan = new TableInfo("CardPlan", _columnsCardPlan, _foreignKeysCardPlan, _indicesCardPlan);
                TableInfo _existingCardPlan = TableInfo.read(_db, "CardPlan");
                if (! _infoCardPlan.equals(_existingCardPlan)) {
                    throw new IllegalStateException("Migration didn't properly handle CardPlan(com.pelrozo.rodoapp.card.plans.CardPlan).\n"
                            + " Expected:\n" + _infoCardPlan + "\n"
                            + " Found:\n" + _existingCardPlan);
                }
            }

            // Nothing is done after a migration; trigger cleanup happens only in onPreMigrate.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "5da5d367ead1141b65ef9e3bcaf08b0f", "a4827905461b94531e851d0d82be3123");
        // The helper is opened under the configured name with the callback above and is built by
        // whatever factory the configuration carries.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so the tracker watches only the four named tables;
        // a new entity table must be added to this list for observers to see its changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Trip","WalletTransaction","Address","CardPlan");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed, because
        // this wipes and vacuums the whole file.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction, so either every table is emptied or, on
            // failure, none are.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Trip`");
            _db.execSQL("DELETE FROM `WalletTransaction`");
            _db.execSQL("DELETE FROM `Address`");
            _db.execSQL("DELETE FROM `CardPlan`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs even after a failed delete. It closes the transaction,
            // checkpoints the write-ahead log, and runs VACUUM only when no outer transaction is
            // still open, because SQLite rejects VACUUM inside a transaction.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TripDao tripDao() {
        // Double-checked locking: the unlocked read serves the common case, and the second null
        // check under the lock keeps two first callers from each building an instance. The same
        // pattern repeats in the three getters below.
        if (_tripDao != null) {
            return _tripDao;
        } else {
            synchronized(this) {
                if(_tripDao == null) {
                    _tripDao = new CardPlanDaoImpl(this);
                }
                return _tripDao;
            }
        }
    }

    @Override
    public WalletTransactionDao walletTransactionDao() {
        // The instance is created on first use with this database and is then reused for every
        // later call.
        if (_walletTransactionDao != null) {
            return _walletTransactionDao;
        } else {
            synchronized(this) {
                if(_walletTransactionDao == null) {
                    _walletTransactionDao = new SyncTask(this);
                }
                return _walletTransactionDao;
            }
        }
    }

    @Override
    public AddressDao addressDao() {
        // Lazy creation as above; once built, the field is never reset.
        if (_addressDao != null) {
            return _addressDao;
        } else {
            synchronized(this) {
                if(_addressDao == null) {
                    _addressDao = new WalletTransactionDaoImpl(this);
                }
                return _addressDao;
            }
        }
    }

    @Override
    public CardPlanDao cardPlanDao() {
        // Same lazy creation; concurrent first calls serialize on this object's lock and all
        // receive the single stored instance.
        if (_cardPlanDao != null) {
            return _cardPlanDao;
        } else {
            synchronized(this) {
                if(_cardPlanDao == null) {
                    _cardPlanDao = new AddressDaoImpl(this);
                }
                return _cardPlanDao;
            }
        }
    }
}
