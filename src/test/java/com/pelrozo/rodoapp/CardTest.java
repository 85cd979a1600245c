/*
 * Drives the RFID card screens under Robolectric. Each case signs a uid in through a system
 * property, opens Home, taps its drawer's card item and builds the CardActivity that Home started,
 * then walks the navigation graph by clicking views. The address and payment screens are never
 * shown to a person: their launches are read from the shadow activity and answered with
 * receiveResult, with every address pick handing back HOME and every payment run by building
 * PaymentActivity on the captured intent. Server answers arrive on other threads, so checks poll
 * with TestBackend.await and idle the main looper before reading views, the nav destination,
 * toasts or ShadowLog entries.
 */
package com.pelrozo.rodoapp;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.network.RetrofitClient;

import com.pelrozo.rodoapp.account.address.Address;
import com.pelrozo.rodoapp.account.address.AddressActivity;
import com.pelrozo.rodoapp.card.CardActivity;
import com.pelrozo.rodoapp.card.MyCardsFragment;
import com.pelrozo.rodoapp.home.Home;
import com.pelrozo.rodoapp.payment.PaymentActivity;
import com.razorpay.TestCheckout;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * RFID cards: the plans (and their copy in Room), the checkout, my cards with renewal and the
 * pending orders, each opened from Home's drawer, against the backend replacement; orders and
 * renewals are paid in PaymentActivity (the billing stand-in leaves a checkout unpaid, the Rodo
 * wallet pays). Plans on offer:
 * Monthly pass (499) and Quarterly pass (1299); card-holder-1 has two cards, one on the Monthly pass
 * and one on a plan no longer in the list; seed-user-1 has one pending order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CardTest {

    /**
     * Compared in full against the latest toast whenever a payment comes back unpaid, so it must
     * match the app's text character for character.
     */
    private static final String PAYMENT_ERROR =
            "Some error occurred! If your money has been deducted, Please contact us with the payment receipt of your bank!";
    /**
     * Handed back from every address pick, for shipping and billing alike; the shipping line
     * checked in the checkout case is rendered from this record.
     */
    private static final Address HOME = new Address(7, "Arjun", "4 Residency Road", 560025, "Karnataka",
            "Bengaluru", "India", "+919800000071", "arjun@example.com", "Home");

    /**
     * Runs before each case, so every screen built below talks to a running backend replacement
     * and finds the preferences already filled.
     */
    @Before
    public void start() {
        TestBackend.start();
        // what sign-in stored for card-holder-1 (backend/users.json), which payment asks for
        App.Companion.getPrefs().setEmail("arjun@example.com");
        App.Companion.getPrefs().setPhone("+919800000071");
    }

    /**
     * Clearing the uid leaves the next case with no signed-in user unless it sets one, and restore
     * undoes any TestCheckout.paid arrangement so later checkouts come back unpaid again.
     */
    @After
    public void signOut() {
        System.clearProperty("rodo.firebase.uid");
        TestCheckout.restore();
    }

    @Test
    public void theDrawersCardItemListsThePlansOnOfferAndRoomShowsThemWhenTheServerIsDown() throws Exception {
        CardActivity card = fromTheDrawer("card-holder-1");
        // Each row is title plus price in the order shown; List.equals also compares order, so the
        // Quarterly pass must come first.
        List<String> onOffer = Arrays.asList("Quarterly pass Rs. 1299", "Monthly pass Rs. 499");
        // Plans arrive asynchronously; plans() idles the looper on each poll so newly bound rows
        // are counted.
        TestBackend.await(() -> plans(card).equals(onOffer));
        // Two rows in Room confirms the online answer was stored there, which is what the offline
        // half later reads.
        assertEquals(2, App.Companion.getDatabase().cardPlanDao().getAll().size());
        card.findViewById(R.id.back).performClick();
        // Back from the card home finishes the activity, so the next fromTheDrawer builds a fresh
        // screen with no plans already loaded.
        assertTrue(card.isFinishing());

        // No connection to the server: the plans come from Room.
        String host = System.getProperty("http.proxyHost");
        // All three proxy properties are saved, null when absent, so restore can put each back
        // exactly as it was.
        String port = System.getProperty("http.proxyPort");
        String direct = System.getProperty("http.nonProxyHosts");
        // A ServerSocket on port 0 gets a free port and is closed at once, so that port refuses
        // connections; used as the HTTP proxy it makes every request fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.nonProxyHosts", "");
        try {
            // Connections already pooled to the backend would otherwise be reused and reach the
            // server without the proxy.
            RetrofitClient.okHttpClient.connectionPool().evictAll();
            CardActivity offline = fromTheDrawer("card-holder-1");
            // The failed request logs under CardHomeFragment's tag; waiting for it means the Room
            // fallback has run before the rows are read.
            TestBackend.await(() -> !ShadowLog.getLogsForTag("CardHomeFragment").isEmpty());
            assertEquals(onOffer, plans(offline));
        } finally {
            // Restored in finally so later cases reach the backend even when an assertion above
            // fails.
            restore("http.proxyHost", host);
            restore("http.proxyPort", port);
            restore("http.nonProxyHosts", direct);
        }
    }

    @Test
    public void checkoutNeedsAShippingAddressAndOrdersThePlanOnlyWhenThePaymentSucceeds() throws Exception {
        CardActivity card = fromTheDrawer("card-holder-1");
        ShadowActivity shadow = shadowOf(card);
        TestBackend.await(() -> plans(card).size() == 2);
        RecyclerView list = card.findViewById(R.id.recyclerView);
        // Child 1 is the Monthly pass row, given the order shown above with the Quarterly pass
        // first.
        list.getChildAt(1).performClick();
        idle();
        assertEquals(R.id.cardCheckoutFragment, destination(card));
        assertEquals("1 x Monthly pass", text(card, R.id.passName));
        assertEquals("Rs. 499", text(card, R.id.amount));
        // 18% of 499 is 89.82, cut to 89.
        assertEquals("Rs. 89", text(card, R.id.textViewGSTAmount));
        // Total is the price plus the truncated tax: 499 + 89 = 588.
        assertEquals("Rs. 588", text(card, R.id.totalAmount));

        card.findViewById(R.id.btnContinue).performClick();
        assertEquals("Please add a shipping address to continue!", ShadowToast.getTextOfLatestToast());
        // peek reads without consuming: no activity was started, neither the address screen nor
        // payment.
        assertNull(shadow.peekNextStartedActivity());

        // The shipping pick only fills the field, so the intent pickAddress returns is ignored.
        pickAddress(card, R.id.shippingAddress, "Choose Shipping Address");
        assertEquals("Shipping Address : Arjun\n4 Residency Road, Bengaluru, Karnataka, 560025, India",
                text(card, R.id.shippingAddress));
        // With shipping set, continue asks for a billing address; once that comes back the screen
        // starts PaymentActivity, whose intent pickAddress returns.
        Intent payment = pickAddress(card, R.id.btnContinue, "Choose Billing Address");
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The amount sent to payment is the tax-inclusive total, 588, not the plan price.
        assertEquals(588, payment.getIntExtra("amount", 0));
        assertTrue(payment.getBooleanExtra("rodo_wallet", false));
        // The billing stand-in leaves a checkout unpaid.
        pay(card, payment, R.id.logo_payzapp_money);
        assertEquals(PAYMENT_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.cardHomeFragment, destination(card));
        // The emptyView shown once the orders request has finished proves the unpaid attempt
        // placed no order.
        assertEquals(View.VISIBLE, pendingOrders(card).findViewById(R.id.emptyView).getVisibility());

        card.findViewById(R.id.back).performClick();
        idle();
        ((RecyclerView) card.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        idle();
        pickAddress(card, R.id.shippingAddress, "Choose Shipping Address");
        payment = pickAddress(card, R.id.btnContinue, "Choose Billing Address");
        // Read before paying so the wallet's net change can be checked afterwards.
        float balance = TestBackend.balance("card-holder-1");
        // The gateway's payment goes into the wallet, and the order takes it from there.
        TestCheckout.paid("pay_card_order_1");
        pay(card, payment, R.id.logo_payzapp_money);
        assertEquals("Yeah!! Nimbus card ordered successfully! You can visit the orders section for more details.",
                ShadowToast.getTextOfLatestToast());
        // The success toast comes before the server has confirmed; the CardCheckoutFragment log
        // marks that the order call has finished.
        TestBackend.await(() -> logged("CardCheckoutFragment", "Order placed"));
        // A net change within 0.001 means the credited gateway payment and the order's debit
        // cancelled out.
        assertEquals(balance, TestBackend.balance("card-holder-1"), 0.001);
        CardActivity orders = pendingOrders(card);
        assertEquals(View.GONE, orders.findViewById(R.id.emptyView).getVisibility());
        // A row joins the plan title with the total and status text, so 588 rather than 499 shows
        // here.
        assertEquals(Arrays.asList("Monthly pass ₹588 · pending"), orderRows(orders));
    }

    @Test
    public void myCardsShowsTheCardsAndRenewPaysThePlansPriceAndExtendsTheCard() throws Exception {
        CardActivity card = fromTheDrawer("card-holder-1");
        myCards(card);
        // A holder with cards sees renew and no emptyView.
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnRenew).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.emptyView).getVisibility());
        // The carousel opens on the first card, which is on the Monthly pass.
        assertEquals("RF 5000 0001 Valid till 2099-01-31", current(card));

        // Renew asks for a billing address first, and only after that starts payment.
        Intent payment = pickAddress(card, R.id.btnRenew, "Choose Billing Address");
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // Renewal charges the plan's listed price, 499, with no tax added, unlike the checkout's
        // 588.
        assertEquals(499, payment.getIntExtra("amount", 0));
        assertTrue(payment.getBooleanExtra("rodo_wallet", false));
        // btn_rodo pays from the wallet; pay waits for the balance to show before tapping.
        pay(card, payment, R.id.btn_rodo);
        assertEquals("Yeah!! Rodo card renewed successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.cardHomeFragment, destination(card));
        // The renewal's new expiry is logged only after the server answers, so it is awaited
        // rather than read at once.
        TestBackend.await(() -> logged("MyCardsFragment", "Card renewed till 2099-03-02"));

        // My cards is reopened so the cards are fetched again and the centred card shows the
        // extended expiry.
        myCards(card);
        assertEquals("RF 5000 0001 Valid till 2099-03-02", current(card));
        payment = pickAddress(card, R.id.btnRenew, "Choose Billing Address");
        // No paid arrangement is in place this time, so this method comes back unpaid and the
        // screen returns to the card home.
        pay(card, payment, R.id.logo_payzapp_money);
        assertEquals(PAYMENT_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.cardHomeFragment, destination(card));
    }

    @Test
    public void renewFindsNoPriceForACardWhosePlanIsNoLongerListed() throws Exception {
        CardActivity card = fromTheDrawer("card-holder-1");
        MyCardsFragment myCards = myCards(card);
        RecyclerView carousel = card.findViewById(R.id.myCardsRecyclerView);
        // One past the current item is the second card, the one whose plan is not in the plan
        // list.
        carousel.scrollToPosition(((DiscreteScrollView) carousel).getCurrentItem() + 1);
        idle();
        assertEquals("RF 5000 0002 Valid till 2025-06-30", current(card));
        // Plan id 4 matches none of the plans on offer, so renew can find no price for it.
        assertEquals(4, myCards.selectedCard.getPlanId());

        ShadowActivity shadow = shadowOf(card);
        card.findViewById(R.id.btnRenew).performClick();
        Intent address = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(address, Activity.RESULT_OK, new Intent().putExtra("address", HOME));
        // After the address comes back nothing more is started for result: no price means no
        // payment screen.
        assertNull(shadow.getNextStartedActivityForResult());
        // The fragment logs this when its plan lookup finds nothing; the screen stays on my cards.
        assertTrue(logged("MyCardsFragment", "null plans"));
        assertEquals(R.id.myCardsFragment, destination(card));
    }

    @Test
    public void ordersShowTheListForPendingOrdersAndTheEmptyViewForNone() throws Exception {
        // This uid's data holds one pending and one delivered order.
        CardActivity card = fromTheDrawer("seed-user-1");
        pendingOrders(card);
        assertEquals(View.VISIBLE, card.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.emptyView).getVisibility());
        // Order #2 is delivered: only the pending one is listed.
        assertEquals(Arrays.asList("Monthly pass ₹588 · pending"), orderRows(card));
        card.findViewById(R.id.back).performClick();
        idle();
        assertEquals(R.id.cardHomeFragment, destination(card));

        // left before the orders come, the screen takes its request with it
        Runnable release = TestBackend.hold();
        card.findViewById(R.id.btnOrders).performClick();
        idle();
        card.findViewById(R.id.back).performClick();
        idle();
        // Releasing after back delivers the answer to a screen that has left; the destination must
        // stay the card home.
        release.run();
        assertEquals(R.id.cardHomeFragment, destination(card));

        // A uid whose orders come back empty, so the list is hidden and emptyView shown.
        CardActivity none = fromTheDrawer("seed-user-4");
        pendingOrders(none);
        assertEquals(View.GONE, none.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyView).getVisibility());
        // Buy now from the empty orders leads back to the card home, where plans are offered.
        none.findViewById(R.id.btnBuyNow).performClick();
        idle();
        assertEquals(R.id.cardHomeFragment, destination(none));
    }

    /** Signs uid in, opens Home and its drawer's card item, and launches what it starts. */
    private static CardActivity fromTheDrawer(String uid) {
        // The app takes this property as the signed-in user's uid for every screen built
        // afterwards.
        System.setProperty("rodo.firebase.uid", uid);
        // Granted so Home starts without handing over to the permission request screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        ListView menu = home.findViewById(R.id.navMenu);
        // Checking the label at position 5 guards the index the click below uses.
        assertEquals("Rodo card", menu.getAdapter().getItem(5));
        menu.performItemClick(null, 5, 5);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), intent.getComponent().getClassName());
        // What Home started is done with: the screens' tests read what the card screens start.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // Each call removes one queued start for result; the loop ends when Home's queue is
            // empty.
            continue;
        }
        // Built from Home's own intent, so whatever extras Home put in reach CardActivity.
        CardActivity card = Robolectric.buildActivity(CardActivity.class, intent).setup().get();
        idle();
        return card;
    }

    /**
     * Taps the view that asks for an address, checks the address screen's heading and returns the
     * address to the screen as AddressActivity does; returns what the screen starts next.
     */
    private static Intent pickAddress(CardActivity card, int view, String heading) {
        ShadowActivity shadow = shadowOf(card);
        card.findViewById(view).performClick();
        // The click must have started something for result, else this line fails with a
        // NullPointerException.
        Intent address = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals(heading, address.getStringExtra("textview"));
        // receiveResult runs the screen's onActivityResult at once with RESULT_OK and HOME under
        // "address", as AddressActivity would.
        shadow.receiveResult(address, Activity.RESULT_OK, new Intent().putExtra("address", HOME));
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        // Null when the screen starts nothing after the address, as with a renewal whose plan has
        // no price.
        return next == null ? null : next.intent;
    }

    /**
     * Android starts the PaymentActivity that the screen asked for, the person pays with the
     * method (the Rodo wallet once its balance shows), and Android hands the result back.
     */
    private static void pay(CardActivity card, Intent started, int method) throws InterruptedException {
        // setup runs create, start and resume on the intent the card screen built, so amount and
        // wallet extras are read as in a real launch.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
        idle();
        // A balance text starting "Rs " marks the wallet answer as arrived; tapping earlier could
        // pay against no balance.
        TestBackend.await(() -> text(payment, R.id.rodo_balance).startsWith("Rs "));
        payment.findViewById(method).performClick();
        idle();
        // Payment finishes only after its own server calls, so it is polled until finishing.
        TestBackend.await(payment::isFinishing);
        // The result is delivered under the original started intent so the card screen matches it
        // to its own request.
        shadowOf(card).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        idle();
    }

    /** My cards, opened from the card home once the cards and the plans have come. */
    private static MyCardsFragment myCards(CardActivity card) throws InterruptedException {
        card.findViewById(R.id.btnMyCards).performClick();
        idle();
        assertEquals(R.id.myCardsFragment, destination(card));
        MyCardsFragment myCards = (MyCardsFragment) shown(card);
        // Renew needs both the centred card and the plans to find a price; awaiting both keeps
        // later checks from racing the two requests.
        TestBackend.await(() -> myCards.selectedCard != null && myCards.plans != null);
        return myCards;
    }

    /** The pending orders, opened from the card home once the server has answered. */
    private static CardActivity pendingOrders(CardActivity card) throws InterruptedException {
        card.findViewById(R.id.btnOrders).performClick();
        idle();
        assertEquals(R.id.ordersFragment, destination(card));
        // Waits for the orders request before returning, so list and emptyView visibility are
        // final.
        answered();
        return card;
    }

    /** The rows of the pending orders' list, each as its two texts. */
    private static List<String> orderRows(CardActivity card) {
        RecyclerView list = card.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // text1 and text2 of each bound row, joined with a space.
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    /** Waits until the app's requests have had their answers, and runs their callbacks. */
    private static void answered() throws InterruptedException {
        // No running calls in OkHttp's dispatcher means every request has its answer; the idle
        // after it runs callbacks posted to the main looper.
        TestBackend.await(() -> RetrofitClient.okHttpClient.dispatcher().runningCallsCount() == 0);
        idle();
    }

    /** The card at the carousel's centre as "number expiry". */
    private static String current(CardActivity card) {
        RecyclerView carousel = card.findViewById(R.id.myCardsRecyclerView);
        int item = ((DiscreteScrollView) carousel).getCurrentItem();
        // The holder is null when the centred page is not laid out, which would fail here.
        View page = carousel.findViewHolderForAdapterPosition(item).itemView;
        return text(page, R.id.cardNumber) + " " + text(page, R.id.cardExpiry);
    }

    /** Each shown plan row as "title price". */
    private static List<String> plans(Activity activity) {
        // Idling first binds any pending adapter updates before the children are counted.
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.planTitle) + " " + text(row, R.id.planPrice));
        }
        return rows;
    }

    private static Fragment shown(CardActivity card) {
        NavHostFragment host = (NavHostFragment) card.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the one the NavHostFragment currently shows.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only an exact message match counts; prefixes and other tags do not.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static int destination(CardActivity card) {
        return Navigation.findNavController(card, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void restore(String key, String value) {
        // A null saved value means the property was absent, so it is cleared rather than set to
        // null, which System.setProperty refuses.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private static void idle() {
        // Runs only tasks already due on the paused main looper; delayed ones wait for a clock
        // advance.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
