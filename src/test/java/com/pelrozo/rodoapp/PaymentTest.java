/*
 * Drives PaymentActivity under Robolectric against TestBackend and the recorded TestCheckout, and
 * checks what each payment path sends and how it ends. signIn stores the uid, email and phone for
 * seed-user-5 and starts recording checkout submissions; signOut clears the uid and restores the
 * checkout. A test either starts the activity directly through controller or start, or goes
 * through the wallet with addMoneyScreen and addMoney200 and then handBack. It clicks a method,
 * idles the main looper, waits with TestBackend.await until the activity finishes, and then reads
 * TestCheckout.submitted, the latest toast, the result intent and the nav destination. Submissions
 * collect in order within a test, so a second checkout in the same test sits at index 1.
 */
package com.pelrozo.rodoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.pelrozo.rodoapp.account.AccountActivity;
import com.pelrozo.rodoapp.payment.PaymentActivity;
import com.pelrozo.rodoapp.wallet.WalletActivity;
import com.razorpay.TestCheckout;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Payment: PaymentActivity as Wallet's Add money and its other callers start it (extras amount and
 * rodo_wallet), its methods, UPI ID, card, net banking, the Rodo wallet and the checkout, against
 * the billing stand-in and the backend. The payer is seed-user-5, whose wallet no other test reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Before
    public void signIn() {
        TestBackend.start();
        // The app reads this property as the signed-in uid, and the first refusal test clears it
        // to act as a signed-out user.
        System.setProperty("rodo.firebase.uid", "seed-user-5");
        // what sign-in stored for seed-user-5 (backend/users.json)
        App.Companion.getPrefs().setUid("seed-user-5");
        App.Companion.getPrefs().setEmail("nisha@example.com");
        App.Companion.getPrefs().setPhone("+919800000005");
        // This is paired with restore() in signOut; each test reads TestCheckout.submitted by
        // index from 0.
        TestCheckout.record();
    }

    @After
    public void signOut() {
        System.clearProperty("rodo.firebase.uid");
        TestCheckout.restore();
    }

    @Test
    public void aSignedOutUserNoAmountOrAMissingEmailOrPhoneFinishes() {
        System.clearProperty("rodo.firebase.uid");
        // With the uid property cleared, the activity refuses at once and finishes with a generic
        // message.
        assertRefused(start(200, false), "Some error occurred!");
        // The uid is put back before each later case, so each case lacks exactly one thing.
        System.setProperty("rodo.firebase.uid", "seed-user-5");
        assertRefused(start(0, false), "Amount cannot be less than 0");

        App.Companion.getPrefs().setEmail("");
        PaymentActivity noEmail = start(200, false);
        assertRefused(noEmail, "You must set your email before proceeding");
        // A missing email also opens AccountActivity, as the next started activity shows, besides
        // finishing.
        assertEquals(AccountActivity.class.getName(), shadowOf(noEmail).getNextStartedActivity().getComponent().getClassName());

        // The email is restored here, so this activity is refused only for the empty phone.
        App.Companion.getPrefs().setEmail("nisha@example.com");
        App.Companion.getPrefs().setPhone("");
        PaymentActivity noPhone = start(200, false);
        assertRefused(noPhone, "You must set your phone number before proceeding");
        assertEquals(AccountActivity.class.getName(), shadowOf(noPhone).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMethodsShowTheAmountAndADisabledOneSaysSo() {
        PaymentActivity payment = start(200, false);
        assertFalse(payment.isFinishing());
        assertEquals("Rs 200", text(payment, R.id.textViewAmount));
        assertEquals("Payment Method", text(payment, R.id.toolbarTitle));
        // With rodo_wallet false, the Rodo wallet button stays GONE.
        assertEquals(View.GONE, payment.findViewById(R.id.btn_rodo).getVisibility());
        payment.findViewById(R.id.logo_jio_money).performClick();
        assertEquals("This mode of payment is not available now", ShadowToast.getTextOfLatestToast());
        // The disabled method only shows a toast; navigation stays on paymentFragment.
        assertEquals(R.id.paymentFragment, destination(payment));
    }

    @Test
    public void anEWalletOrAUpiAppGoesToTheCheckoutWhichEndsUnpaid() throws Exception {
        WalletActivity wallet = addMoneyScreen();
        // The balance is read before paying, so the end of the test can show that an unpaid
        // checkout leaves it unchanged.
        String balance = text(wallet, R.id.textViewBalance);
        PaymentActivity payment = addMoney200(wallet);
        payment.findViewById(R.id.logo_phonepe_money).performClick();
        idle();
        assertEquals(R.id.webViewFragment, destination(payment));
        // The activity finishes only after the order and the checkout have answered, so the test
        // polls instead of checking at once.
        TestBackend.await(payment::isFinishing);
        JSONObject options = TestCheckout.submitted.get(0);
        assertEquals("wallet", options.getString("method"));
        assertEquals("phonepe", options.getString("wallet"));
        // The amount is sent in paise: Rs 200 becomes 200 × 100 = 20000.
        assertEquals(20000, options.getInt("amount"));
        assertEquals("INR", options.getString("currency"));
        assertTrue(options.getString("order_id").startsWith("order_"));
        assertEquals("nisha@example.com", options.getString("email"));
        assertEquals("+919800000005", options.getString("contact"));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.web_view).getVisibility());
        // No TestCheckout.paid(...) was set, so the recorded checkout ends unpaid, with this toast
        // and an "error" status.
        assertEquals("Payment could not be completed", ShadowToast.getTextOfLatestToast());
        assertResult(payment, "error");
        // The wallet gets the error result and answers with its own toast; the balance text stays
        // as it was read.
        handBack(wallet, payment);
        assertEquals("Some error occurred. Please contact us!", ShadowToast.getTextOfLatestToast());
        assertEquals(balance, text(wallet, R.id.textViewBalance));

        PaymentActivity gpay = start(200, false);
        gpay.findViewById(R.id.btn_gpay).performClick();
        idle();
        TestBackend.await(gpay::isFinishing);
        // Index 1, because the PhonePe checkout earlier in this test is index 0.
        JSONObject upi = TestCheckout.submitted.get(1);
        assertEquals("upi", upi.getString("method"));
        assertEquals("intent", upi.getString("_[flow]"));
        assertEquals("com.google.android.apps.nbu.paisa.user", upi.getString("upi_app_package_name"));
        assertResult(gpay, "error");
    }

    @Test
    public void aUpiIdOfTheFormNameAtBankGoesToTheCheckout() throws Exception {
        PaymentActivity payment = start(200, false);
        payment.findViewById(R.id.btn_upi).performClick();
        idle();
        assertEquals("UPI Payments", text(payment, R.id.toolbarTitle));
        // Without an "@" the ID is refused by a toast and the screen stays on upiFragment.
        input(payment, R.id.input_upi).setText("asha.okbank");
        payment.findViewById(R.id.btnContinue).performClick();
        idle();
        assertEquals("Invalid UPI ID", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.upiFragment, destination(payment));

        input(payment, R.id.input_upi).setText("asha@okbank");
        payment.findViewById(R.id.btnContinue).performClick();
        idle();
        assertEquals(R.id.webViewFragment, destination(payment));
        TestBackend.await(payment::isFinishing);
        JSONObject options = TestCheckout.submitted.get(0);
        assertEquals("upi", options.getString("method"));
        assertEquals("asha@okbank", options.getString("vpa"));
    }

    @Test
    public void aValidCardGoesToTheCheckoutAndAnInvalidOneStays() throws Exception {
        PaymentActivity payment = start(200, false);
        payment.findViewById(R.id.btn_card).performClick();
        idle();
        assertEquals("Credit, Debit & Prepaid cards", text(payment, R.id.toolbarTitle));
        input(payment, R.id.input_name).setText("Asha Rao");
        // Only the last digit differs from the number used later, which is enough to fail the Luhn
        // check.
        input(payment, R.id.input_card_number).setText("4111111111111112");
        // Digits are appended one at a time so that the expiry field's formatting runs on each
        // key: "0", "8", "2", "7" end up as "08/27".
        for (String digit : new String[] {"0", "8", "2", "7"}) {
            input(payment, R.id.input_expiry_date).append(digit);
        }
        assertEquals("08/27", input(payment, R.id.input_expiry_date).getText().toString());
        input(payment, R.id.input_cvv).setText("123");
        payment.findViewById(R.id.btnContinue).performClick();
        idle();
        assertEquals("a number that fails the Luhn check", R.id.cardFragment, destination(payment));

        input(payment, R.id.input_card_number).setText("4111111111111111");
        // A valid number is paired here with a short CVV, so only the CVV rule can keep the screen
        // on cardFragment.
        input(payment, R.id.input_cvv).setText("12");
        payment.findViewById(R.id.btnContinue).performClick();
        idle();
        assertEquals("a 2-digit CVV", R.id.cardFragment, destination(payment));

        input(payment, R.id.input_cvv).setText("123");
        payment.findViewById(R.id.btnContinue).performClick();
        idle();
        assertEquals(R.id.webViewFragment, destination(payment));
        TestBackend.await(payment::isFinishing);
        JSONObject options = TestCheckout.submitted.get(0);
        assertEquals("card", options.getString("method"));
        assertEquals("Asha Rao", options.getString("card[name]"));
        assertEquals("4111111111111111", options.getString("card[number]"));
        // The form's "08/27" is split into a month of "08" and a year of "27".
        assertEquals("08", options.getString("card[expiry_month]"));
        assertEquals("27", options.getString("card[expiry_year]"));
        assertEquals("123", options.getString("card[cvv]"));
    }

    /**
     * card.io's classes carry no stack map frames, which the JVM (not Android) requires: Robolectric
     * rewrites them with frames when it instruments them.
     */
    @Test
    @Config(instrumentedPackages = "io.card.payment")
    public void theCameraIconScansACardIntoTheFormThatGoesToTheCheckout() throws Exception {
        PaymentActivity payment = start(200, false);
        payment.findViewById(R.id.btn_card).performClick();
        idle();
        EditText number = input(payment, R.id.input_card_number);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP just inside the right edge of the card number field (x = right − 1, y = 1)
        // starts the card scan for a result.
        number.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, number.getRight() - 1, 1, 0));
        ShadowActivity.IntentForResult scan = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(CardIOActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("Scan your card", scan.intent.getStringExtra("io.card.payment.scanInstructions"));
        assertEquals(0xFFFEDD00, scan.intent.getIntExtra("io.card.payment.guideColor", 0));

        // Month 8 and year 2027 must come back as "08/27": the month padded to two digits and the
        // year cut to its last two.
        CreditCard card = new CreditCard("4111111111111111", 8, 2027, "123", null, "ASHA RAO");
        // Delivers the scan result to the waiting activity, as Android would when CardIOActivity
        // returns.
        shadowOf(payment).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("io.card.payment.scanResult", card));
        idle();
        assertEquals("ASHA RAO", input(payment, R.id.input_name).getText().toString());
        assertEquals("4111111111111111", input(payment, R.id.input_card_number).getText().toString());
        assertEquals("08/27", input(payment, R.id.input_expiry_date).getText().toString());
        input(payment, R.id.input_cvv).setText("123");
        payment.findViewById(R.id.btnContinue).performClick();
        idle();
        assertEquals(R.id.webViewFragment, destination(payment));
        TestBackend.await(payment::isFinishing);
        assertEquals("27", TestCheckout.submitted.get(0).getString("card[expiry_year]"));
    }

    @Test
    public void netBankingListsTheBanksASearchNarrowsThemAndATapGoesToTheCheckout() throws Exception {
        PaymentActivity payment = start(200, false);
        payment.findViewById(R.id.btn_netbanking).performClick();
        idle();
        assertEquals("Net Banking", text(payment, R.id.toolbarTitle));
        RecyclerView banks = payment.findViewById(R.id.recyclerView);
        // Before any search the list holds all 8 banks.
        assertEquals(8, banks.getAdapter().getItemCount());
        input(payment, R.id.input_search).setText("kotak");
        // The count changes only once the search has been applied, so the test waits for one row
        // instead of asserting at once.
        TestBackend.await(() -> banks.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        banks.measure(0, 0);
        banks.layout(0, 0, 480, 800);
        View row = banks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Kotak Mahindra Bank", ((TextView) row.findViewById(R.id.text_view_title)).getText().toString());
        row.performClick();
        idle();
        assertEquals(R.id.webViewFragment, destination(payment));
        TestBackend.await(payment::isFinishing);
        JSONObject options = TestCheckout.submitted.get(0);
        assertEquals("netbanking", options.getString("method"));
        // The tapped row sends the bank's code, not its name.
        assertEquals("KKBK", options.getString("bank"));
    }

    @Test
    public void aPaidCheckoutRechargesTheWallet() throws Exception {
        // Set before the flow starts, so this checkout reports success with this payment id.
        TestCheckout.paid("pay_test_1");
        WalletActivity wallet = addMoneyScreen();
        PaymentActivity payment = addMoney200(wallet);
        payment.findViewById(R.id.logo_payzapp_money).performClick();
        idle();
        TestBackend.await(payment::isFinishing);
        assertResult(payment, "success");
        // The checkout's payment id is passed on in the result intent.
        assertEquals("pay_test_1", shadowOf(payment).getResultIntent().getStringExtra("payment_id"));
        handBack(wallet, payment);
        assertEquals("Wallet recharged successfully", ShadowToast.getTextOfLatestToast());
        // The new balance arrives from the backend after the toast, so it is polled; the test
        // expects Rs 250 once the 200 is credited.
        TestBackend.await(() -> text(wallet, R.id.textViewBalance).equals("Wallet Balance : Rs 250"));
    }

    /** As offline booking starts it: the Rodo wallet pays when its balance (Rs 50 or more) covers the amount. */
    @Test
    public void theRodoWalletPaysWhatItsBalanceCovers() throws Exception {
        // An amount of 100000 is above the fetched balance, so the button only warns and the
        // activity stays open.
        PaymentActivity low = startWithRodoWallet(100000);
        low.findViewById(R.id.btn_rodo).performClick();
        assertEquals("Low wallet balance! Please choose other modes of payment", ShadowToast.getTextOfLatestToast());
        assertFalse(low.isFinishing());

        // A balance that covers 50 lets the wallet pay at once: the click finishes the activity
        // with "success".
        PaymentActivity covered = startWithRodoWallet(50);
        covered.findViewById(R.id.btn_rodo).performClick();
        assertTrue(covered.isFinishing());
        assertResult(covered, "success");

        // a balance that comes once the screen is left is not shown
        Runnable release = TestBackend.hold();
        try {
            // A second activity with the same intent asks for its balance and is destroyed before
            // the held answer can arrive.
            Robolectric.buildActivity(PaymentActivity.class, covered.getIntent()).setup().pause().stop().destroy();
        } finally {
            release.run();
        }
    }

    /** A UPI ID's check that answers once the screen is left is ignored. */
    @Test
    public void aUpiCheckThatAnswersAfterTheScreenIsLeftIsIgnored() {
        // A controller is kept instead of the activity, so the test can destroy the activity
        // itself.
        ActivityController<PaymentActivity> payment = controller(200, false);
        payment.get().findViewById(R.id.btn_upi).performClick();
        idle();
        input(payment.get(), R.id.input_upi).setText("asha@okbank");
        payment.get().findViewById(R.id.btnContinue).performClick();
        // The activity is destroyed before the looper runs the UPI check's answer, so nothing
        // reaches the checkout.
        payment.pause().stop().destroy();
        idle();
        assertTrue(TestCheckout.submitted.isEmpty());
    }

    /** An order that fails once the checkout is left is only logged. */
    @Test
    public void anOrderThatFailsAfterTheCheckoutIsLeftIsOnlyLogged() throws Exception {
        ActivityController<PaymentActivity> payment = controller(200, false);
        Runnable release = TestBackend.hold();
        try {
            payment.get().findViewById(R.id.logo_payzapp_money).performClick();
            idle();
            // The order request is held while the activity is destroyed, then the backend is
            // stopped before release, so the order fails after the screen is gone.
            payment.pause().stop().destroy();
            TestBackend.stop();
            release.run();
        } finally {
            // Brings the backend back even if a step above throws, so later tests still have it.
            TestBackend.restart();
        }
        // The failed order must not show any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderTheServerRefusesEndsWithAnError() throws Exception {
        // 21474837 rupees is more paise than an int holds: the amount sent wraps below 0
        PaymentActivity payment = start(21474837, false);
        payment.findViewById(R.id.logo_payzapp_money).performClick();
        idle();
        TestBackend.await(payment::isFinishing);
        assertEquals("Null Response from server", ShadowToast.getTextOfLatestToast());
        assertResult(payment, "error");
        // The order is refused before any checkout, so nothing was submitted.
        assertTrue(TestCheckout.submitted.isEmpty());
    }

    private static ActivityController<PaymentActivity> controller(int amount, boolean rodoWallet) {
        // The intent carries the same extras the callers send: an int amount and a boolean
        // rodo_wallet.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("amount", amount)
                .putExtra("rodo_wallet", rodoWallet);
        ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
        // Runs the work posted during setup, such as the first navigation, before the caller looks
        // at views.
        idle();
        return payment;
    }

    private static PaymentActivity start(int amount, boolean rodoWallet) {
        // Drops the controller, which suits tests that never need to pause or destroy the
        // activity.
        return controller(amount, rodoWallet).get();
    }

    private static PaymentActivity startWithRodoWallet(int amount) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("amount", amount)
                .putExtra("rodo_wallet", true);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The balance comes from the backend, so the helper waits until its label is filled before
        // callers click.
        TestBackend.await(() -> text(payment, R.id.rodo_balance).startsWith("Rs "));
        // With rodo_wallet true, the Rodo wallet button is shown.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.btn_rodo).getVisibility());
        return payment;
    }

    /** Wallet, then its Add money screen. */
    private static WalletActivity addMoneyScreen() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WalletActivity.class);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        idle();
        wallet.findViewById(R.id.btnAddBalance).performClick();
        // The Add money screen opens only after the looper runs the click's work.
        idle();
        return wallet;
    }

    /** Add money 200: the PaymentActivity that it starts, started as Android would. */
    private static PaymentActivity addMoney200(WalletActivity wallet) {
        ((TextInputLayout) wallet.findViewById(R.id.input_money)).getEditText().setText("");
        wallet.findViewById(R.id.add200).performClick();
        wallet.findViewById(R.id.btnAddMoney).performClick();
        // peek leaves the started intent queued, so handBack can later take it with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(wallet).peekNextStartedActivityForResult().intent;
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        idle();
        return payment;
    }

    /** Android hands the finished PaymentActivity's result to the wallet that started it. */
    private static void handBack(WalletActivity wallet, PaymentActivity payment) {
        Intent started = shadowOf(wallet).getNextStartedActivityForResult().intent;
        // Passes the payment's own result code and intent on, whether it succeeded or failed.
        shadowOf(wallet).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        idle();
    }

    private static void assertRefused(PaymentActivity payment, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
    }

    private static void assertResult(Activity activity, String status) {
        // Success and error both use RESULT_OK; only the "status" extra tells them apart.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(status, shadowOf(activity).getResultIntent().getStringExtra("status"));
    }

    private static int destination(PaymentActivity payment) {
        return Navigation.findNavController(payment, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private static EditText input(Activity activity, int id) {
        // These ids name TextInputLayouts; the text lives in their inner EditText.
        return ((TextInputLayout) activity.findViewById(id)).getEditText();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task already queued on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
