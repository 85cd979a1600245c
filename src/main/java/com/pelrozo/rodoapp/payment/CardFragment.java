/*
 * Collects card details for a card payment, shows each typed field on a CreditCardView preview,
 * and on Continue sends the preview's values as one JSON string to the next navigation
 * destination. onViewCreated creates the Razorpay client, attaches one text watcher to each input
 * field and adds a touch listener to the card number field. The watchers copy text into the
 * preview, and isFormValid and ContinueClickListener read only from that preview. Tapping the icon
 * at the end of the number field opens the card.io scanner, and onActivityResult fills the fields
 * from the scan. Views are found through a per-fragment cache that onDestroyView clears.
 */
package com.pelrozo.rodoapp.payment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.adapter.CardFragmentDirections;

import com.cooltechworks.creditcarddesign.CreditCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.razorpay.BaseRazorpay;
import com.razorpay.Razorpay;
import com.pelrozo.rodoapp.R;

import androidx.navigation.fragment.NavHostFragment;

import app.common.Text;

import androidx.navigation.NavController;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class CardFragment extends Fragment {
    /**
     * Maps view ids to looked-up views. _$_findCachedViewById creates it on first use, and
     * onDestroyView empties it.
     */
    public HashMap _$_findViewCache;
    /**
     * Set in onViewCreated. isFormValid throws if this is still null when it runs.
     */
    public Razorpay razorpay;
    /**
     * Request code sent with the scanner intent. onActivityResult ignores results that carry any
     * other code.
     */
    public final int scanRequestCode = 99;

    public CardFragment() {
        // Only checks that the class's simple name is non-null. Nothing is stored.
        Intrinsics.checkExpressionValueIsNotNull(CardFragment.class.getSimpleName(), "this.javaClass.simpleName");
    }

    /**
     * Runs on the Continue button. It validates the form first, then builds the payment data from
     * the preview and navigates.
     */
    static final class ContinueClickListener implements View.OnClickListener {
        final CardFragment fragment;

        ContinueClickListener(CardFragment cardFragment) {
            this.fragment = cardFragment;
        }

        @Override
        public final void onClick(View view) {
            try {
                // An invalid form does nothing here: no message is shown and no navigation
                // happens.
                if (CardFragment.isFormValid(this.fragment)) {
                    JSONObject data = new JSONObject();
                    data.put("method", "card");
                    // Every value comes from the preview card, not from the text fields, so it is
                    // whatever the watchers last copied there.
                    CreditCardView cardForName = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
                    Intrinsics.checkExpressionValueIsNotNull(cardForName, "card");
                    data.put("card[name]", cardForName.getCardHolderName());
                    CreditCardView cardForNumber = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
                    Intrinsics.checkExpressionValueIsNotNull(cardForNumber, "card");
                    data.put("card[number]", cardForNumber.getCardNumber());
                    CreditCardView cardForMonth = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
                    Intrinsics.checkExpressionValueIsNotNull(cardForMonth, "card");
                    String expiryForMonth = cardForMonth.getExpiry();
                    Intrinsics.checkExpressionValueIsNotNull(expiryForMonth, "card.expiry");
                    // The expiry is split on "/". For "08/27", index 0 gives "08" here, and index
                    // 1 gives "27" for the year below.
                    data.put("card[expiry_month]", StringsKt.split(expiryForMonth, new String[]{"/"}, false, 0).get(0));
                    CreditCardView cardForYear = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
                    Intrinsics.checkExpressionValueIsNotNull(cardForYear, "card");
                    String expiryForYear = cardForYear.getExpiry();
                    Intrinsics.checkExpressionValueIsNotNull(expiryForYear, "card.expiry");
                    data.put("card[expiry_year]", StringsKt.split(expiryForYear, new String[]{"/"}, false, 0).get(1));
                    CreditCardView cardForCvv = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
                    Intrinsics.checkExpressionValueIsNotNull(cardForCvv, "card");
                    data.put("card[cvv]", cardForCvv.getCVV());
                    // The whole object becomes one JSON string with the keys method, card[name],
                    // card[number], card[expiry_month], card[expiry_year] and card[cvv]. That
                    // string is the argument of the navigation action built by
                    // CardFragmentDirections.Companion.toWebView.
                    NavController navController = NavHostFragment.findNavController(this.fragment);
                    String json = data.toString();
                    Intrinsics.checkExpressionValueIsNotNull(json, "data.toString()");
                    navController.navigate(CardFragmentDirections.Companion.toWebView(json));
                }
            } catch (Throwable thrown) {
                // Any throwable, checked or unchecked, leaves onClick unchanged and unwrapped.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them.
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Each watcher keeps a reference to its fragment and acts only in afterTextChanged, after the
     * edit is applied. The other two callbacks are left empty.
     */
    public static final class CardNumberWatcher implements TextWatcher {
        final CardFragment fragment;

        public CardNumberWatcher(CardFragment cardFragment) {
            this.fragment = cardFragment;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the preview number always follows the field text character
            // by character.
            CreditCardView creditCardView = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
            Intrinsics.checkExpressionValueIsNotNull(creditCardView, "card");
            creditCardView.setCardNumber(String.valueOf(s));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Rewrites the expiry field with its formatted form, then copies the same text to the preview.
     */
    public static final class ExpiryDateWatcher implements TextWatcher {
        final CardFragment fragment;

        public ExpiryDateWatcher(CardFragment cardFragment) {
            this.fragment = cardFragment;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The field and the preview both get the formatted text.
            String rawString = String.valueOf(s);
            String formattedString = Text.formatExpiry(rawString);
            TextInputLayout inputToDetach = (TextInputLayout) this.fragment._$_findCachedViewById(R.id.input_expiry_date);
            Intrinsics.checkExpressionValueIsNotNull(inputToDetach, "input_expiry_date");
            EditText fieldToDetach = inputToDetach.getEditText();
            if (fieldToDetach != null) {
                // Detach while rewriting the text so this watcher is not triggered again.
                fieldToDetach.removeTextChangedListener(this);
                TextInputLayout inputToSet = (TextInputLayout) this.fragment._$_findCachedViewById(R.id.input_expiry_date);
                Intrinsics.checkExpressionValueIsNotNull(inputToSet, "input_expiry_date");
                EditText fieldToSet = inputToSet.getEditText();
                if (fieldToSet != null) {
                    fieldToSet.setText(formattedString);
                    // The watcher is reattached right after setText so later keystrokes are
                    // formatted again. If this step were skipped, the field would stop
                    // reformatting and stop updating the preview.
                    TextInputLayout inputToReattach = (TextInputLayout) this.fragment._$_findCachedViewById(R.id.input_expiry_date);
                    Intrinsics.checkExpressionValueIsNotNull(inputToReattach, "input_expiry_date");
                    EditText fieldToReattach = inputToReattach.getEditText();
                    if (fieldToReattach != null) {
                        fieldToReattach.addTextChangedListener(this);
                        CardFragment cardFragment = this.fragment;
                        TextInputLayout inputForCursor = (TextInputLayout) cardFragment._$_findCachedViewById(R.id.input_expiry_date);
                        Intrinsics.checkExpressionValueIsNotNull(inputForCursor, "input_expiry_date");
                        EditText fieldForCursor = inputForCursor.getEditText();
                        if (fieldForCursor != null) {
                            Intrinsics.checkExpressionValueIsNotNull(fieldForCursor, "input_expiry_date.editText!!");
                            // Putting the cursor after the rewritten text lets typing continue at
                            // the end, even when formatting changed the text's length.
                            cardFragment.moveCursorToEnd(fieldForCursor);
                            ((CreditCardView) this.fragment._$_findCachedViewById(R.id.card)).setCardExpiry(formattedString);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            // A missing EditText at any step ends in a NullPointerException instead of a skipped
            // update.
            Intrinsics.throwNpe();
            throw null;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public static final class CvvWatcher implements TextWatcher {
        final CardFragment fragment;

        public CvvWatcher(CardFragment cardFragment) {
            this.fragment = cardFragment;
        }

        @Override
        public void afterTextChanged(Editable s) {
            ((CreditCardView) this.fragment._$_findCachedViewById(R.id.card)).setCVV(String.valueOf(s));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public static final class CardHolderNameWatcher implements TextWatcher {
        final CardFragment fragment;

        public CardHolderNameWatcher(CardFragment cardFragment) {
            this.fragment = cardFragment;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Copies the holder name as typed. isFormValid later requires it to be non-empty.
            CreditCardView creditCardView = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
            Intrinsics.checkExpressionValueIsNotNull(creditCardView, "card");
            creditCardView.setCardHolderName(String.valueOf(s));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    // Opens the card scanner when the drawable at the end of the card number field is tapped.
    static final class ScanIconTouchListener implements View.OnTouchListener {
        final CardFragment fragment;

        ScanIconTouchListener(CardFragment cardFragment) {
            this.fragment = cardFragment;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            Intrinsics.checkExpressionValueIsNotNull(motionEvent, "event");
            // Only ACTION_UP is handled, so the scanner opens once, when the finger
            // lifts. Other actions fall through to normal editing.
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // A touch counts as on the icon when its screen x is at least the field's right edge
            // minus the width of the end drawable (index 2 in left, top, right, bottom order). For
            // example, with a right edge of 1000 and an icon 60 wide, x 950 opens the scanner and
            // x 930 falls through to editing.
            float xRaw = motionEvent.getRawX();
            TextInputLayout inputForRight = (TextInputLayout) this.fragment._$_findCachedViewById(R.id.input_card_number);
            Intrinsics.checkExpressionValueIsNotNull(inputForRight, "input_card_number");
            EditText fieldForRight = inputForRight.getEditText();
            if (fieldForRight != null) {
                Intrinsics.checkExpressionValueIsNotNull(fieldForRight, "input_card_number.editText!!");
                int right = fieldForRight.getRight();
                TextInputLayout inputForIcon = (TextInputLayout) this.fragment._$_findCachedViewById(R.id.input_card_number);
                Intrinsics.checkExpressionValueIsNotNull(inputForIcon, "input_card_number");
                EditText fieldForIcon = inputForIcon.getEditText();
                if (fieldForIcon != null) {
                    Intrinsics.checkExpressionValueIsNotNull(fieldForIcon, "input_card_number.editText!!");
                    Drawable drawable = fieldForIcon.getCompoundDrawables()[2];
                    Intrinsics.checkExpressionValueIsNotNull(drawable, "input_card_number.editText!!.compoundDrawables[2]");
                    if (xRaw < ((float) (right - drawable.getBounds().width()))) {
                        return false;
                    }
                    this.fragment.launchCardScanner();
                    // Returning true consumes the touch, so the field does not also treat it as an
                    // editing tap.
                    return true;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Puts the caret after the last character. ExpiryDateWatcher calls this after it rewrites the
     * field.
     */
    public final void moveCursorToEnd(EditText editText) {
        if (editText == null) {
            Intrinsics.checkNotNullParameter(null, "$this$placeCursorToEnd");
            throw null;
        }
        editText.setSelection(editText.getText().length());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        super.onViewCreated(view, savedInstanceState);
        // The client is created before any listener is attached. isFormValid is reached only
        // through the Continue button wired below, so it finds the client already set.
        this.razorpay = new Razorpay(getActivity(), "YOUR_RAZORPAY_KEY_ID");
        TextInputLayout nameInput = (TextInputLayout) _$_findCachedViewById(R.id.input_name);
        Intrinsics.checkExpressionValueIsNotNull(nameInput, "input_name");
        EditText nameField = nameInput.getEditText();
        // A null EditText at any step throws, and every field after it is left without its
        // listener.
        if (nameField != null) {
            nameField.addTextChangedListener(new CardHolderNameWatcher(this));
            TextInputLayout touchInput = (TextInputLayout) _$_findCachedViewById(R.id.input_card_number);
            Intrinsics.checkExpressionValueIsNotNull(touchInput, "input_card_number");
            EditText touchField = touchInput.getEditText();
            if (touchField != null) {
                // The card number field gets both the touch listener for the scan icon and, below,
                // a text watcher.
                touchField.setOnTouchListener(new ScanIconTouchListener(this));
                TextInputLayout numberInput = (TextInputLayout) _$_findCachedViewById(R.id.input_card_number);
                Intrinsics.checkExpressionValueIsNotNull(numberInput, "input_card_number");
                EditText numberField = numberInput.getEditText();
                if (numberField != null) {
                    numberField.addTextChangedListener(new CardNumberWatcher(this));
                    TextInputLayout expiryInput = (TextInputLayout) _$_findCachedViewById(R.id.input_expiry_date);
                    Intrinsics.checkExpressionValueIsNotNull(expiryInput, "input_expiry_date");
                    EditText expiryField = expiryInput.getEditText();
                    if (expiryField != null) {
                        expiryField.addTextChangedListener(new ExpiryDateWatcher(this));
                        TextInputLayout cvvInput = (TextInputLayout) _$_findCachedViewById(R.id.input_cvv);
                        Intrinsics.checkExpressionValueIsNotNull(cvvInput, "input_cvv");
                        EditText cvvField = cvvInput.getEditText();
                        if (cvvField != null) {
                            cvvField.addTextChangedListener(new CvvWatcher(this));
                            ((FloatingActionButton) _$_findCachedViewById(R.id.btnContinue)).setOnClickListener(new ContinueClickListener(this));
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Checks the preview card, not the fields: the name must be non-empty, Razorpay must accept
     * the number, the expiry must be exactly 5 characters and the CVV exactly 3. For example
     * "08/27" and "123" pass those two checks, while "8/27" or "1234" makes the form invalid.
     */
    public static final boolean isFormValid(CardFragment fragment) {
        CreditCardView cardForName = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
        Intrinsics.checkExpressionValueIsNotNull(cardForName, "card");
        CharSequence cardHolderName = cardForName.getCardHolderName();
        // valid holds the running result. The later checks can only set it to false, never back to
        // true.
        boolean valid = !(cardHolderName == null || cardHolderName.length() == 0);
        BaseRazorpay razorpay = fragment.razorpay;
        if (razorpay == null) {
            // This is reached when isFormValid runs before onViewCreated has created the client.
            Intrinsics.throwUninitializedPropertyAccessException("razorPay");
            throw null;
        }
        CreditCardView cardForNumber = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
        Intrinsics.checkExpressionValueIsNotNull(cardForNumber, "card");
        if (!razorpay.isValidCardNumber(cardForNumber.getCardNumber())) {
            valid = false;
        }
        CreditCardView cardForExpiry = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
        Intrinsics.checkExpressionValueIsNotNull(cardForExpiry, "card");
        CharSequence expiry = cardForExpiry.getExpiry();
        if (expiry != null && expiry.length() != 0) {
            CreditCardView cardForExpiryLength = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
            Intrinsics.checkExpressionValueIsNotNull(cardForExpiryLength, "card");
            // Only the length is checked here. ContinueClickListener later splits this same value
            // on "/".
            if (cardForExpiryLength.getExpiry().length() != 5) {
                valid = false;
            }
        } else {
            valid = false;
        }
        CreditCardView cardForCvv = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
        Intrinsics.checkExpressionValueIsNotNull(cardForCvv, "card");
        CharSequence cvv = cardForCvv.getCVV();
        if (cvv != null && cvv.length() != 0) {
            CreditCardView cardForCvvLength = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
            Intrinsics.checkExpressionValueIsNotNull(cardForCvvLength, "card");
            // Any CVV that is empty or not 3 characters long returns false, whatever the other
            // checks found. Only a 3-character CVV returns the collected result.
            if (cardForCvvLength.getCVV().length() == 3) {
                return valid;
            }
        }
        return false;
    }

    public final void launchCardScanner() {
        // The extras are option keys read by CardIOActivity: show its logo, use a guide colour
        // parsed from a hex string, keep the app theme, show an instruction text and suppress
        // manual entry.
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra("io.card.payment.useCardIOLogo", true);
        scanIntent.putExtra("io.card.payment.guideColor", android.graphics.Color.parseColor("#fedd00"));
        scanIntent.putExtra("io.card.payment.keepApplicationTheme", true);
        scanIntent.putExtra("io.card.payment.scanInstructions", "Scan your card");
        scanIntent.putExtra("io.card.payment.suppressManual", true);
        // The result comes back to onActivityResult tagged with scanRequestCode.
        startActivityForResult(scanIntent, this.scanRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the superclass call, the result is ignored if it has a different request code, no
        // data or no scan-result extra.
        if (requestCode == this.scanRequestCode && data != null && data.hasExtra("io.card.payment.scanResult")) {
            Parcelable parcelableExtra = data.getParcelableExtra("io.card.payment.scanResult");
            if (parcelableExtra != null) {
                CreditCard scanResult = (CreditCard) parcelableExtra;
                TextInputLayout nameInput = (TextInputLayout) _$_findCachedViewById(R.id.input_name);
                Intrinsics.checkExpressionValueIsNotNull(nameInput, "input_name");
                EditText nameField = nameInput.getEditText();
                if (nameField != null) {
                    // Setting each field's text triggers that field's watcher, so the preview is
                    // updated the same way as when the user types.
                    nameField.setText(scanResult.cardholderName);
                    TextInputLayout numberInput = (TextInputLayout) _$_findCachedViewById(R.id.input_card_number);
                    Intrinsics.checkExpressionValueIsNotNull(numberInput, "input_card_number");
                    EditText numberField = numberInput.getEditText();
                    if (numberField != null) {
                        numberField.setText(scanResult.cardNumber);
                        TextInputLayout expiryInput = (TextInputLayout) _$_findCachedViewById(R.id.input_expiry_date);
                        Intrinsics.checkExpressionValueIsNotNull(expiryInput, "input_expiry_date");
                        EditText expiryField = expiryInput.getEditText();
                        if (expiryField != null) {
                            // Month and year are joined with "/" as they come; the watcher formats
                            // them, so month 8 and year 2027 give "08/27" in the field and preview.
                            expiryField.setText(scanResult.expiryMonth + "/" + scanResult.expiryYear);
                            // The preview is also set directly. For the expiry, it uses the
                            // field's text after ExpiryDateWatcher has formatted it during the
                            // setText call above.
                            CreditCardView cardForName = (CreditCardView) _$_findCachedViewById(R.id.card);
                            Intrinsics.checkExpressionValueIsNotNull(cardForName, "card");
                            cardForName.setCardHolderName(scanResult.cardholderName);
                            CreditCardView cardForNumber = (CreditCardView) _$_findCachedViewById(R.id.card);
                            Intrinsics.checkExpressionValueIsNotNull(cardForNumber, "card");
                            cardForNumber.setCardNumber(scanResult.cardNumber);
                            ((CreditCardView) _$_findCachedViewById(R.id.card)).setCardExpiry(String.valueOf(expiryField.getText()));
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops views from the destroyed layout, so lookups after the next
        // onCreateView find the new views.
        _$_clearFindViewByIdCache();
    }

    /**
     * Returns null without caching anything when the fragment has no view yet. A found view, or a
     * null from findViewById, is stored in the cache. A cached null is searched again on the next
     * call, because get also returns null for it.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
