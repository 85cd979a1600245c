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

/**
 * Screen for entering card details. Each field is mirrored onto a CreditCardView preview, a tap on
 * the number field's end icon opens the card scanner, and a valid form is sent on as a JSON
 * string.
 */
public final class CardFragment extends Fragment {
    public HashMap _$_findViewCache;
    public Razorpay razorpay;
    /**
     * Matches the scanner's result to this request in onActivityResult.
     */
    public final int scanRequestCode = 99;

    public CardFragment() {
        Intrinsics.checkExpressionValueIsNotNull(CardFragment.class.getSimpleName(), "this.javaClass.simpleName");
    }

    static final class ContinueClickListener implements View.OnClickListener {
        final CardFragment fragment;

        ContinueClickListener(CardFragment cardFragment) {
            this.fragment = cardFragment;
        }

        @Override
        public final void onClick(View view) {
            try {
                // An invalid form does nothing here, and no error is shown.
                if (CardFragment.isFormValid(this.fragment)) {
                    // The field values are read from the card preview rather than the text inputs,
                    // so they reflect whatever the watchers last pushed to it.
                    JSONObject data = new JSONObject();
                    data.put("method", "card");
                    CreditCardView creditCardView = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
                    Intrinsics.checkExpressionValueIsNotNull(creditCardView, "card");
                    data.put("card[name]", creditCardView.getCardHolderName());
                    CreditCardView creditCardView2 = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
                    Intrinsics.checkExpressionValueIsNotNull(creditCardView2, "card");
                    data.put("card[number]", creditCardView2.getCardNumber());
                    CreditCardView creditCardView3 = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
                    Intrinsics.checkExpressionValueIsNotNull(creditCardView3, "card");
                    String expiry = creditCardView3.getExpiry();
                    Intrinsics.checkExpressionValueIsNotNull(expiry, "card.expiry");
                    // The expiry is split on "/". For "08/27" the month is "08" and the year is
                    // "27".
                    data.put("card[expiry_month]", StringsKt.split(expiry, new String[]{"/"}, false, 0).get(0));
                    CreditCardView creditCardView4 = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
                    Intrinsics.checkExpressionValueIsNotNull(creditCardView4, "card");
                    String expiry2 = creditCardView4.getExpiry();
                    Intrinsics.checkExpressionValueIsNotNull(expiry2, "card.expiry");
                    data.put("card[expiry_year]", StringsKt.split(expiry2, new String[]{"/"}, false, 0).get(1));
                    CreditCardView creditCardView5 = (CreditCardView) this.fragment._$_findCachedViewById(R.id.card);
                    Intrinsics.checkExpressionValueIsNotNull(creditCardView5, "card");
                    data.put("card[cvv]", creditCardView5.getCVV());
                    NavController navController = NavHostFragment.findNavController(this.fragment);
                    String json = data.toString();
                    Intrinsics.checkExpressionValueIsNotNull(json, "data.toString()");
                    navController.navigate(CardFragmentDirections.Companion.toWebView(json));
                }
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them.
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Pushes every edit of the card number field to the preview.
     */
    public static final class CardNumberWatcher implements TextWatcher {
        final CardFragment fragment;

        public CardNumberWatcher(CardFragment cardFragment) {
            this.fragment = cardFragment;
        }

        @Override
        public void afterTextChanged(Editable s) {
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
            TextInputLayout textInputLayout = (TextInputLayout) this.fragment._$_findCachedViewById(R.id.input_expiry_date);
            Intrinsics.checkExpressionValueIsNotNull(textInputLayout, "input_expiry_date");
            EditText editText = textInputLayout.getEditText();
            if (editText != null) {
                // Detach while rewriting the text so this watcher is not triggered again.
                editText.removeTextChangedListener(this);
                TextInputLayout textInputLayout2 = (TextInputLayout) this.fragment._$_findCachedViewById(R.id.input_expiry_date);
                Intrinsics.checkExpressionValueIsNotNull(textInputLayout2, "input_expiry_date");
                EditText editText2 = textInputLayout2.getEditText();
                if (editText2 != null) {
                    // Replacing the text moves the cursor, so it is put back at the end below.
                    editText2.setText(formattedString);
                    TextInputLayout textInputLayout3 = (TextInputLayout) this.fragment._$_findCachedViewById(R.id.input_expiry_date);
                    Intrinsics.checkExpressionValueIsNotNull(textInputLayout3, "input_expiry_date");
                    EditText editText3 = textInputLayout3.getEditText();
                    if (editText3 != null) {
                        // The watcher is reattached before the cursor move. Moving the selection
                        // does not change the text, so it does not trigger the watcher.
                        editText3.addTextChangedListener(this);
                        CardFragment cardFragment = this.fragment;
                        TextInputLayout textInputLayout4 = (TextInputLayout) cardFragment._$_findCachedViewById(R.id.input_expiry_date);
                        Intrinsics.checkExpressionValueIsNotNull(textInputLayout4, "input_expiry_date");
                        EditText editText4 = textInputLayout4.getEditText();
                        if (editText4 != null) {
                            Intrinsics.checkExpressionValueIsNotNull(editText4, "input_expiry_date.editText!!");
                            cardFragment.moveCursorToEnd(editText4);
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
            // A TextInputLayout with no EditText throws here.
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

    /**
     * Pushes every CVV edit to the preview.
     */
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

    /**
     * Pushes every cardholder name edit to the preview.
     */
    public static final class CardHolderNameWatcher implements TextWatcher {
        final CardFragment fragment;

        public CardHolderNameWatcher(CardFragment cardFragment) {
            this.fragment = cardFragment;
        }

        @Override
        public void afterTextChanged(Editable s) {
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
            // Only ACTION_UP (value 1) is handled, so the scanner opens once, when the finger
            // lifts. Other actions fall through to normal editing.
            if (motionEvent.getAction() != 1) {
                return false;
            }
            float xRaw = motionEvent.getRawX();
            TextInputLayout textInputLayout = (TextInputLayout) this.fragment._$_findCachedViewById(R.id.input_card_number);
            Intrinsics.checkExpressionValueIsNotNull(textInputLayout, "input_card_number");
            EditText editText = textInputLayout.getEditText();
            if (editText != null) {
                Intrinsics.checkExpressionValueIsNotNull(editText, "input_card_number.editText!!");
                int right = editText.getRight();
                TextInputLayout textInputLayout2 = (TextInputLayout) this.fragment._$_findCachedViewById(R.id.input_card_number);
                Intrinsics.checkExpressionValueIsNotNull(textInputLayout2, "input_card_number");
                EditText editText2 = textInputLayout2.getEditText();
                if (editText2 != null) {
                    Intrinsics.checkExpressionValueIsNotNull(editText2, "input_card_number.editText!!");
                    // Index 2 of getCompoundDrawables is the right-hand drawable. A field without
                    // one fails the null check.
                    Drawable drawable = editText2.getCompoundDrawables()[2];
                    Intrinsics.checkExpressionValueIsNotNull(drawable, "input_card_number.editText!!.compoundDrawables[2]");
                    // Touches left of the icon's width return false, so the EditText still handles
                    // them for normal typing. Touches on the icon are consumed.
                    if (xRaw < ((float) (right - drawable.getBounds().width()))) {
                        return false;
                    }
                    this.fragment.launchCardScanner();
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
     * Sets the cursor after the last character. For "08/2" the cursor lands at 4.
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
        // attachToRoot is false because the fragment machinery adds the returned view to the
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
        // isFormValid needs this instance. Until onViewCreated runs, the continue path fails with
        // an uninitialized-property error.
        this.razorpay = new Razorpay(getActivity(), "YOUR_RAZORPAY_KEY_ID");
        // Any input whose EditText is missing throws here and skips the remaining listener setup.
        TextInputLayout textInputLayout = (TextInputLayout) _$_findCachedViewById(R.id.input_name);
        Intrinsics.checkExpressionValueIsNotNull(textInputLayout, "input_name");
        EditText editText = textInputLayout.getEditText();
        if (editText != null) {
            editText.addTextChangedListener(new CardHolderNameWatcher(this));
            TextInputLayout textInputLayout2 = (TextInputLayout) _$_findCachedViewById(R.id.input_card_number);
            Intrinsics.checkExpressionValueIsNotNull(textInputLayout2, "input_card_number");
            EditText editText2 = textInputLayout2.getEditText();
            if (editText2 != null) {
                // The touch listener goes on the same EditText as the number watcher. It only
                // reacts to taps on the scan icon.
                editText2.setOnTouchListener(new ScanIconTouchListener(this));
                TextInputLayout textInputLayout3 = (TextInputLayout) _$_findCachedViewById(R.id.input_card_number);
                Intrinsics.checkExpressionValueIsNotNull(textInputLayout3, "input_card_number");
                EditText editText3 = textInputLayout3.getEditText();
                if (editText3 != null) {
                    editText3.addTextChangedListener(new CardNumberWatcher(this));
                    TextInputLayout textInputLayout4 = (TextInputLayout) _$_findCachedViewById(R.id.input_expiry_date);
                    Intrinsics.checkExpressionValueIsNotNull(textInputLayout4, "input_expiry_date");
                    EditText editText4 = textInputLayout4.getEditText();
                    if (editText4 != null) {
                        editText4.addTextChangedListener(new ExpiryDateWatcher(this));
                        TextInputLayout textInputLayout5 = (TextInputLayout) _$_findCachedViewById(R.id.input_cvv);
                        Intrinsics.checkExpressionValueIsNotNull(textInputLayout5, "input_cvv");
                        EditText editText5 = textInputLayout5.getEditText();
                        if (editText5 != null) {
                            editText5.addTextChangedListener(new CvvWatcher(this));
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
     * Valid only when all of these hold: the name is non-empty, Razorpay accepts the card number,
     * the expiry is exactly 5 characters, and the CVV is exactly 3 characters. A 4-digit CVV is
     * therefore rejected. The checks read the preview, not the text inputs.
     */
    public static final boolean isFormValid(CardFragment fragment) {
        CreditCardView creditCardView = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
        Intrinsics.checkExpressionValueIsNotNull(creditCardView, "card");
        CharSequence cardHolderName = creditCardView.getCardHolderName();
        boolean valid = !(cardHolderName == null || cardHolderName.length() == 0);
        BaseRazorpay razorpay = fragment.razorpay;
        if (razorpay == null) {
            // Thrown when onViewCreated has not run for this fragment.
            Intrinsics.throwUninitializedPropertyAccessException("razorPay");
            throw null;
        }
        CreditCardView creditCardView2 = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
        Intrinsics.checkExpressionValueIsNotNull(creditCardView2, "card");
        if (!razorpay.isValidCardNumber(creditCardView2.getCardNumber())) {
            valid = false;
        }
        CreditCardView creditCardView3 = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
        Intrinsics.checkExpressionValueIsNotNull(creditCardView3, "card");
        CharSequence expiry = creditCardView3.getExpiry();
        if (expiry != null && expiry.length() != 0) {
            CreditCardView creditCardView4 = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
            Intrinsics.checkExpressionValueIsNotNull(creditCardView4, "card");
            // Only the length is checked, so "08/27" passes and so does any other 5-character
            // string.
            if (creditCardView4.getExpiry().length() != 5) {
                valid = false;
            }
        } else {
            valid = false;
        }
        CreditCardView creditCardView5 = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
        Intrinsics.checkExpressionValueIsNotNull(creditCardView5, "card");
        CharSequence cVV = creditCardView5.getCVV();
        if (cVV != null && cVV.length() != 0) {
            CreditCardView creditCardView6 = (CreditCardView) fragment._$_findCachedViewById(R.id.card);
            Intrinsics.checkExpressionValueIsNotNull(creditCardView6, "card");
            // Reaching this point returns the combined result of the earlier checks. A null, empty
            // or non-3-character CVV returns false.
            if (creditCardView6.getCVV().length() == 3) {
                return valid;
            }
        }
        return false;
    }

    /**
     * Shows card.io's own scanning screen with the given guide color and instructions. The result
     * comes back to onActivityResult under scanRequestCode.
     */
    public final void launchCardScanner() {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra("io.card.payment.useCardIOLogo", true);
        scanIntent.putExtra("io.card.payment.guideColor", android.graphics.Color.parseColor("#fedd00"));
        scanIntent.putExtra("io.card.payment.keepApplicationTheme", true);
        scanIntent.putExtra("io.card.payment.scanInstructions", "Scan your card");
        scanIntent.putExtra("io.card.payment.suppressManual", true);
        startActivityForResult(scanIntent, this.scanRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results with no data or no scan extra, are ignored.
        if (requestCode == this.scanRequestCode && data != null && data.hasExtra("io.card.payment.scanResult")) {
            Parcelable parcelableExtra = data.getParcelableExtra("io.card.payment.scanResult");
            if (parcelableExtra != null) {
                CreditCard scanResult = (CreditCard) parcelableExtra;
                TextInputLayout textInputLayout = (TextInputLayout) _$_findCachedViewById(R.id.input_name);
                Intrinsics.checkExpressionValueIsNotNull(textInputLayout, "input_name");
                EditText editText = textInputLayout.getEditText();
                if (editText != null) {
                    // Each setText here also fires the watcher registered in onViewCreated for
                    // that field. The expiry text therefore also passes through ExpiryDateWatcher.
                    editText.setText(scanResult.cardholderName);
                    TextInputLayout textInputLayout2 = (TextInputLayout) _$_findCachedViewById(R.id.input_card_number);
                    Intrinsics.checkExpressionValueIsNotNull(textInputLayout2, "input_card_number");
                    EditText editText2 = textInputLayout2.getEditText();
                    if (editText2 != null) {
                        editText2.setText(scanResult.cardNumber);
                        TextInputLayout textInputLayout3 = (TextInputLayout) _$_findCachedViewById(R.id.input_expiry_date);
                        Intrinsics.checkExpressionValueIsNotNull(textInputLayout3, "input_expiry_date");
                        EditText editText3 = textInputLayout3.getEditText();
                        if (editText3 != null) {
                            // Month and year are joined with "/" as they come; the watcher formats
                            // them, so month 8 and year 2027 give "08/27" in the field and preview.
                            editText3.setText(scanResult.expiryMonth + "/" + scanResult.expiryYear);
                            CreditCardView creditCardView = (CreditCardView) _$_findCachedViewById(R.id.card);
                            Intrinsics.checkExpressionValueIsNotNull(creditCardView, "card");
                            creditCardView.setCardHolderName(scanResult.cardholderName);
                            CreditCardView creditCardView2 = (CreditCardView) _$_findCachedViewById(R.id.card);
                            Intrinsics.checkExpressionValueIsNotNull(creditCardView2, "card");
                            creditCardView2.setCardNumber(scanResult.cardNumber);
                            ((CreditCardView) _$_findCachedViewById(R.id.card)).setCardExpiry(String.valueOf(editText3.getText()));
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
            // A scan extra that is present but null throws.
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed view hierarchy. Without clearing, lookups after
        // a new onCreateView would return the old views.
        _$_clearFindViewByIdCache();
    }

    /**
     * Lazily caches view lookups by id. It returns null without caching when the fragment has no
     * view. A lookup that finds nothing is stored as null, so it is repeated on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
