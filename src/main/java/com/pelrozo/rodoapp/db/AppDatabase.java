/*
 * Declares the app's Room database as an abstract class with one accessor per DAO, left for a
 * concrete subclass to supply along with open-helper setup.
 */
package com.pelrozo.rodoapp.db;

import app.database.dao.AddressDao;
import app.database.dao.CardPlanDao;
import app.database.dao.TripDao;
import app.database.dao.WalletTransactionDao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract TripDao tripDao();
    public abstract WalletTransactionDao walletTransactionDao();
    public abstract AddressDao addressDao();
    public abstract CardPlanDao cardPlanDao();
}
