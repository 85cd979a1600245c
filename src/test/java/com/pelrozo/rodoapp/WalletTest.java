/*
 * Opens WalletActivity for a given uid through open(), which sets rodo.firebase.uid, and follows
 * the nav graph inside nav_host_fragment through the balance, filter sheet, add money, points and
 * payment card screens, comparing texts with the backend's seed data. rows() reads the laid-out
 * transaction rows, destination() the nav controller's current destination, and waits go through
 * TestBackend.await, idle or settle. TestBackend.hold keeps requests pending while a test
 * navigates away, so their answers land after the screen has changed; the release it returns lets
 * them finish. signOut clears the uid after every test.
 */
package com.pelrozo.rodoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.creditcarddesign.CreditCardView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrozo.rodoapp.payment.PaymentActivity;
import com.pelrozo.rodoapp.wallet.LoadErrorHandler;
import com.pelrozo.rodoapp.wallet.WalletActivity;

import java.net.SocketException;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Wallet and points: the balance and transactions (and their copy in Room), the filter, add money,
 * points and the payment cards, through WalletActivity against the backend replacement. seed-user-1
 * has a balance of 120.5 and three transactions, seed-user-3 75 points and seed-user-4 20.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WalletTest {

    @Before
    public void start() {
        // Starts the shared backend on the first test only; later calls return the running one.
        TestBackend.start();
    }

    @After
    public void signOut() {
        // Clears the signed-in uid so a test that opens without setting one does not inherit the
        // last test's user.
        System.clearProperty("rodo.firebase.uid");
    }

    @Test
    public void walletShowsTheBalanceAndTransactionsNewestFirstAndRoomHasThemForTheNextOpen() throws Exception {
        WalletActivity wallet = open("seed-user-1", null);
        // The backend's balance of 120.5 is shown as "Rs. 120", whole rupees only.
        TestBackend.await(() -> text(wallet, R.id.textViewBalance).equals("Rs. 120"));
        List<String> seeded = Arrays.asList("Credit Rs. 50.0 Closing Balance : Rs. 120.5",
                "Debit Rs. 29.5 Closing Balance : Rs. 70.5", "Credit Rs. 100.0 Closing Balance : Rs. 100.0");
        TestBackend.await(() -> rows(wallet).equals(seeded));
        // The Room copy is written after the response is handled, so the test waits for all three
        // rows before relying on them below.
        TestBackend.await(() -> App.Companion.getDatabase().walletTransactionDao().getAll().size() == 3);
        // Back on the first screen finishes the activity rather than navigating.
        wallet.findViewById(R.id.back).performClick();
        assertTrue(wallet.isFinishing());

        // Nobody signed in: the requests fail, and the screen shows what Room and the prefs hold.
        WalletActivity again = open("", null);
        // Idle lets the failed requests report their toast before the checks.
        idle();
        assertEquals("User not logged in", ShadowToast.getTextOfLatestToast());
        assertEquals("Rs. 120", text(again, R.id.textViewBalance));
        assertEquals(seeded, rows(again));
    }

    @Test
    public void theFilterSheetOpensAndEachChoiceShowsTheServersRows() throws Exception {
        WalletActivity wallet = open("seed-user-1", null);
        TestBackend.await(() -> rows(wallet).size() == 3);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(wallet.findViewById(R.id.bottomSheet));
        // The filter sheet starts hidden and is only expanded by btnFilter.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());

        // Each choice asks the backend for its rows; credit gives the two credits in the same
        // newest-first order.
        filter(wallet, R.id.filter_credit);
        TestBackend.await(() -> rows(wallet).equals(Arrays.asList(
                "Credit Rs. 50.0 Closing Balance : Rs. 120.5", "Credit Rs. 100.0 Closing Balance : Rs. 100.0")));
        // Picking a choice hides the sheet again.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        filter(wallet, R.id.filter_debit);
        TestBackend.await(() -> rows(wallet).equals(Arrays.asList("Debit Rs. 29.5 Closing Balance : Rs. 70.5")));
        filter(wallet, R.id.filter_all);
        TestBackend.await(() -> rows(wallet).size() == 3);

        wallet.findViewById(R.id.btnFilter).performClick();
        settle();
        // settle advances the clock so the sheet's slide has finished before its state is read.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        wallet.findViewById(R.id.btnCloseFilter).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
    }

    @Test
    public void addMoneyStartsPaymentWithTheAmountAndHandlesItsResult() throws Exception {
        WalletActivity wallet = open("seed-user-1", null);
        TestBackend.await(() -> text(wallet, R.id.textViewBalance).equals("Rs. 120"));
        wallet.findViewById(R.id.btnAddBalance).performClick();
        idle();
        // btnAddBalance moves to addBalanceFragment, whose balance label uses the "Wallet Balance
        // : Rs 120" form.
        assertEquals(R.id.addBalanceFragment, destination(wallet));
        assertEquals("Wallet Balance : Rs 120", text(wallet, R.id.textViewBalance));
        EditText amount = ((TextInputLayout) wallet.findViewById(R.id.input_money)).getEditText();
        // A non-numeric amount is refused with a toast and no payment activity is started.
        amount.setText("abc");
        wallet.findViewById(R.id.btnAddMoney).performClick();
        assertEquals("Please add some proper amount", ShadowToast.getTextOfLatestToast());
        ShadowActivity shadow = shadowOf(wallet);
        assertNull(shadow.peekNextStartedActivity());

        amount.setText("");
        // Each quick button adds its sum to the field: starting from empty, 100 + 200 + 500 gives
        // "800".
        wallet.findViewById(R.id.add100).performClick();
        wallet.findViewById(R.id.add200).performClick();
        wallet.findViewById(R.id.add500).performClick();
        assertEquals("800", amount.getText().toString());
        wallet.findViewById(R.id.btnAddMoney).performClick();
        // The payment screen is started for a result, with the amount as an int extra.
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(800, payment.getIntExtra("amount", 0));
        // The default passed is true, so the assert only holds if rodo_wallet is present and
        // false.
        assertFalse(payment.getBooleanExtra("rodo_wallet", true));

        // The fragment's request code (121) brings the result back to it.
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("status", "success"));
        // A "success" status shows the recharge toast, and once the balance is reloaded the amount
        // field is emptied.
        assertEquals("Wallet recharged successfully", ShadowToast.getTextOfLatestToast());
        TestBackend.await(() -> amount.getText().toString().isEmpty());
        assertEquals("Wallet Balance : Rs 120", text(wallet, R.id.textViewBalance));

        amount.setText("100");
        wallet.findViewById(R.id.btnAddMoney).performClick();
        payment = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("status", "error"));
        // Any other status shows the contact message.
        assertEquals("Some error occurred. Please contact us!", ShadowToast.getTextOfLatestToast());

        // a recharged balance that comes once points have opened over the screen is only stored
        wallet.findViewById(R.id.btnAddMoney).performClick();
        payment = shadow.getNextStartedActivityForResult().intent;
        // From here the app's requests wait behind a socket that never answers, so the balance
        // reload after this success stays pending.
        Runnable release = TestBackend.hold();
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("status", "success"));
        // Points opens while that reload is still in flight.
        wallet.findViewById(R.id.btnRedeemPoints).performClick();
        idle();
        // Release lets the held reload finish and runs the looper until it is handled; the screen
        // must stay on points.
        release.run();
        assertEquals(R.id.pointsFragment, destination(wallet));
    }

    /** A first load that fails with no message is logged as "null" and shown. */
    @Test
    public void aLoadThatFailsWithNoMessageIsShown() {
        WalletActivity wallet = open("seed-user-1", null);
        Fragment host = wallet.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Calls the handler directly with the first child of the nav host, the start fragment, and
        // an exception that carries no message.
        new LoadErrorHandler(0, host.getChildFragmentManager().getFragments().get(0)).invoke(new SocketException());
        // The missing message is turned into the text "null" for the toast.
        assertEquals("null", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving the points screen while its refresh and a redeem are on their way takes both with it. */
    @Test
    public void leavingPointsTakesItsRefreshAndRedeemWithIt() throws Exception {
        // Puts 100 points in prefs before opening, so the redeem button is not refused locally
        // with seed-user-4's 20 points.
        App.Companion.getPrefs().editor.putInt(App.Companion.getPrefs().keyPoints, 100).commit();
        // Held before the activity opens, so the points refresh and the redeem request both stay
        // queued while the test leaves the screen.
        Runnable release = TestBackend.hold();
        WalletActivity wallet = open("seed-user-4", null);
        wallet.findViewById(R.id.btnAddBalance).performClick();
        idle();
        wallet.findViewById(R.id.btnRedeemPoints).performClick();
        idle();
        wallet.findViewById(R.id.btnRedeem).performClick();
        // Back leaves points with both requests still pending.
        wallet.findViewById(R.id.back).performClick();
        idle();
        release.run();
        // Once released, their late answers leave the navigation on addBalanceFragment.
        assertEquals(R.id.addBalanceFragment, destination(wallet));
    }

    @Test
    public void theHeadersPointsOpenPointsWhichRedeemsThemIntoTheWallet() throws Exception {
        // The uid in prefs is what the issue message below carries.
        App.Companion.getPrefs().setUid("seed-user-3");
        // The action_points extra makes the activity open points directly instead of the balance
        // screen.
        WalletActivity wallet = open("seed-user-3", "action_points");
        assertEquals(R.id.pointsFragment, destination(wallet));
        TestBackend.await(() -> text(wallet, R.id.textViewPoint).equals("75"));

        // a double tap redeems once, behind one progress dialog
        wallet.findViewById(R.id.btnRedeem).performClick();
        // The second tap comes before the first redeem returns, and only one redeem may be sent.
        wallet.findViewById(R.id.btnRedeem).performClick();
        // seed-user-3's 75 points become Rs. 15, and the progress dialog is closed afterwards.
        TestBackend.await(() -> "75 points redeemed: Rs. 15 added to your wallet".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("0", text(wallet, R.id.textViewPoint));
        // With 0 points left, the local check refuses before any request.
        wallet.findViewById(R.id.btnRedeem).performClick();
        assertEquals("Points must be greater than 50 to redeem!", ShadowToast.getTextOfLatestToast());

        wallet.findViewById(R.id.textViewIssue).performClick();
        // The issue link starts a chooser wrapping a chat intent whose text holds the uid on its
        // own line.
        Intent chooser = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent chat = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(chat.getDataString().startsWith("https://api.whatsapp.com/send?phone=910000000000&"));
        assertTrue(chat.getData().getQueryParameter("text").contains("\nUID : seed-user-3\n"));
        wallet.findViewById(R.id.back).performClick();
        // Points opened from the header is the first screen here, so back finishes the activity.
        assertTrue(wallet.isFinishing());

        WalletActivity after = open("seed-user-3", null);
        // A fresh open shows the credited balance of 35 and a new Credit Rs. 15.0 row on top of
        // the list.
        TestBackend.await(() -> text(after, R.id.textViewBalance).equals("Rs. 35"));
        TestBackend.await(() -> !rows(after).isEmpty() && rows(after).get(0).equals("Credit Rs. 15.0 Closing Balance : Rs. 35.0"));
    }

    @Test
    public void redeemingNeedsFiftyPointsAndPointsOpenedInsideGoBackUp() throws Exception {
        WalletActivity wallet = open("seed-user-4", null);
        wallet.findViewById(R.id.btnAddBalance).performClick();
        idle();
        wallet.findViewById(R.id.btnRedeemPoints).performClick();
        idle();
        assertEquals(R.id.pointsFragment, destination(wallet));
        // seed-user-4 has 20 points, below the 50 the redeem check needs.
        TestBackend.await(() -> text(wallet, R.id.textViewPoint).equals("20"));
        wallet.findViewById(R.id.btnRedeem).performClick();
        assertEquals("Points must be greater than 50 to redeem!", ShadowToast.getTextOfLatestToast());
        // Points opened from inside add money goes back up to it instead of finishing the
        // activity.
        wallet.findViewById(R.id.back).performClick();
        idle();
        assertEquals(R.id.addBalanceFragment, destination(wallet));
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void paymentCardsListAndAddCardShowsWhatTheBinTells() throws Exception {
        WalletActivity wallet = open("seed-user-1", null);
        wallet.findViewById(R.id.paymentCards).performClick();
        idle();
        assertEquals(R.id.paymentMethodFragment, destination(wallet));
        RecyclerView cards = wallet.findViewById(R.id.recyclerView);
        TestBackend.await(() -> cards.getChildCount() > 0);
        // The backend's card list has ten entries, more than fit on screen, so only the adapter
        // count is checked.
        assertEquals(10, cards.getAdapter().getItemCount());
        CreditCardView card = cards.getChildAt(0).findViewById(R.id.creditCardView);
        assertTrue(card.isShown());

        wallet.findViewById(R.id.btnAddCard).performClick();
        idle();
        assertEquals(R.id.addCardFragment, destination(wallet));
        EditText number = ((TextInputLayout) wallet.findViewById(R.id.input_card_number)).getEditText();
        // Typing the number triggers a BIN lookup on the backend, whose answer fills the bank,
        // card, type and country labels.
        number.setText("4111 1111 1111 1111");
        TestBackend.await(() -> text(wallet, R.id.textViewBank).equals("Bank : Example National Bank"));
        assertEquals("Card : VISA", text(wallet, R.id.textViewCard));
        assertEquals("Type : CREDIT", text(wallet, R.id.textViewType));
        assertEquals("Country : INDIA", text(wallet, R.id.textViewCountry));
        assertEquals("", text(wallet, R.id.textViewBinMessage));

        // An unknown BIN fills only the message label and clears the bank field.
        number.setText("123456");
        TestBackend.await(() -> text(wallet, R.id.textViewBinMessage).equals("Invalid card number: no card issuer uses 123456"));
        assertEquals("", text(wallet, R.id.textViewBank));
    }

    private static WalletActivity open(String uid, String extra) {
        // Set before the activity is built, because the screens read the uid while starting.
        System.setProperty("rodo.firebase.uid", uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class);
        if (extra != null) {
            // Any extra is passed as the string "true"; only its key matters to the tests here.
            intent.putExtra(extra, "true");
        }
        // setup runs the activity through resume; no visible() call is made here.
        return Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
    }

    private static void filter(WalletActivity wallet, int choice) {
        wallet.findViewById(R.id.btnFilter).performClick();
        // settle after each click lets the sheet finish its slide, so the choice is clickable and
        // the closing is complete.
        settle();
        wallet.findViewById(choice).performClick();
        settle();
    }

    private static int destination(WalletActivity wallet) {
        // The id of the nav graph destination now shown inside nav_host_fragment.
        return Navigation.findNavController(wallet, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** Each shown transaction row as "type amount closing-balance". */
    private static List<String> rows(Activity activity) {
        // Idling first lets pending binds land; only laid-out children are read, so rows below the
        // configured screen height are not included.
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.transactionType) + " " + text(row, R.id.transactionAmount) + " "
                    + text(row, R.id.transactionClosingBalance));
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the sheet's slide finish. */
    private static void settle() {
        // Advances the main looper's clock by one second, running the animation frames that idle
        // alone would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
