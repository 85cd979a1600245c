package com.pelrozo.rodoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.database.dao.AddressDaoImpl;
import app.database.dao.CardPlanDaoImpl;
import app.database.dao.SyncTask;
import app.trip.ui.TripRating;
import app.wallet.WalletTransaction;

import com.pelrozo.rodoapp.account.address.Address;
import com.pelrozo.rodoapp.card.plans.CardPlan;
import com.pelrozo.rodoapp.db.AppDatabase;
import com.pelrozo.rodoapp.trips.Trip;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start path: the manifest's App opens the preferences and the database, whose DAOs keep rows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromTheManifestAndEachDaoKeepsItsTable() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        App.Companion.getPrefs().setUid("uid-1");
        assertEquals("uid-1", App.Companion.getPrefs().getUid());
        AppDatabase db = App.Companion.getDatabase();

        Trip rated = new Trip("ride-2", "_p~iF~ps|U", "{\"lat\":1.0,\"lng\":2.0}", 1500L, "{\"lat\":1.1,\"lng\":2.1}",
                2000L, 2600L, 12.5f, "txn-2", new TripRating(4, "smooth", 2700L));
        Trip unrated = new Trip("ride-1", null, "{}", 0L, "{}", 1000L, 1100L, 0f, "txn-1", null);
        ((CardPlanDaoImpl) db.tripDao()).insertionAdapter.insert(Arrays.asList(unrated, rated));
        List<Trip> trips = ((CardPlanDaoImpl) db.tripDao()).getAll();
        assertEquals("newest start first", "ride-2", trips.get(0).getRideId());
        assertEquals(4, trips.get(0).getRating().getRating());
        assertEquals(1500L, trips.get(0).getDistance());
        assertNull(trips.get(1).getRating());

        db.walletTransactionDao().insert(Arrays.asList(
                new WalletTransaction("t1", 50f, 50f, null, "recharge", 10L),
                new WalletTransaction("t2", 40f, null, 10f, "ride", 20L)));
        List<WalletTransaction> transactions = db.walletTransactionDao().getAll();
        assertEquals("t2", transactions.get(0).getTxnId());
        assertNull(transactions.get(0).getCredit());
        assertEquals(10f, transactions.get(0).getDebit(), 0f);

        Address home = new Address(7L, "Asha", "1 Main Road", 560001, "Karnataka", "Bengaluru", "India",
                "9876543210", "asha@example.com", "Home");
        db.addressDao().addAddress(home);
        assertEquals("Bengaluru", db.addressDao().getAll().get(0).getCity());

        AddressDaoImpl plans = (AddressDaoImpl) db.cardPlanDao();
        plans.insertionAdapter.insert(Arrays.asList(
                new CardPlan(1, 30, 199, true, 5L, null, "Monthly", "card", "monthly", null, 30),
                new CardPlan(2, null, 99, false, 6L, null, "Old", "card", "single", 10, null)));
        List<CardPlan> active = plans.getAll();
        assertEquals("only active plans", 1, active.size());
        assertEquals("Monthly", active.get(0).getTitle());
        assertNotNull(active.get(0).getValidity());
    }
}
