/*
 * Watches the card-number field and, when the first six digits change (spaces dropped), asks
 * WalletRepository for that BIN's details. The results fill four labels and a message line through
 * show. lookedUpBin makes sure only a new six-digit prefix starts a request, and fewer than six
 * digits clear the labels. Answers come back through two one-argument Kotlin function objects: one
 * shows the details or the server's message, the other logs and toasts the failure. The last
 * request is kept in lookupTask so that onDestroy can cancel it.
 */
package com.pelrozo.rodoapp.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import app.wallet.api.WalletRepository;
import app.wallet.payment.BinInfo;
import app.common.UiHelper;

import com.google.android.material.textfield.TextInputLayout;
import com.pelrozo.rodoapp.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

/**
 * Add-card screen. Once the card number has six digits, its BIN (the first six) is looked up
 * through WalletRepository.lookupBin, and the screen shows the issuing bank, the card network, the
 * card type and the country, or the server's message when no issuer uses that BIN.
 */
public final class AddCardFragment extends Fragment {

    /**
     * The runtime class's simple name, used as the log tag when a lookup fails.
     */
    public final String tag = getClass().getSimpleName();

    /** The BIN looked up last, so that typing past six digits asks no second time. */
    public String lookedUpBin;

    /**
     * The Call returned by the latest lookupBin. Each new lookup overwrites it, so onDestroy can
     * only cancel the most recent one.
     */
    public Call<?> lookupTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back).setOnClickListener(v -> NavHostFragment.findNavController(this).navigateUp());
        // Relies on the layout's TextInputLayout holding an EditText. If getEditText returns null,
        // the next line throws.
        EditText cardNumber = ((TextInputLayout) view.findViewById(R.id.input_card_number)).getEditText();
        cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before counting, so "4111 11" becomes "411111": six digits,
                // and the BIN is "411111".
                String digits = s.toString().replace(" ", "");
                String bin = digits.length() >= 6 ? digits.substring(0, 6) : null;
                // Below six digits the stored BIN is forgotten, so typing the same six digits
                // again starts a fresh lookup. The labels are blanked at the same time.
                if (bin == null) {
                    lookedUpBin = null;
                    show(null, null);
                } else if (!bin.equals(lookedUpBin)) {
                    lookedUpBin = bin;
                    lookup(bin);
                }
            }
        });
    }

    private void lookup(String bin) {
        // Kotlin's Lambda base with arity 1 plus Function1 let lookupBin call invoke with the
        // result. Here the result is cast to BinInfo.
        class BinFoundHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object result) {
                BinInfo info = (BinInfo) result;
                // A BIN that no issuer uses comes back with an error and the message to show.
                if (info.getError() != null) {
                    // With info null, show blanks the four labels and only the message line gets
                    // text.
                    show(null, info.getMessage());
                } else {
                    show(info, null);
                }
                // Function1 must return an object, and Unit.INSTANCE is Kotlin's no-value result.
                return Unit.INSTANCE;
            }

            public BinFoundHandler() {
                super(1);
            }
        }

        // Handles a failed request. The throwable is logged and, if the fragment still has an
        // activity, shown to the user.
        class BinErrorHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object result) {
                Throwable throwable = (Throwable) result;
                // String.valueOf turns a null message into the text "null".
                Log.e(tag, String.valueOf(throwable.getMessage()));
                // getActivity is null once the fragment has been detached. A late failure is then
                // only logged.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    UiHelper.showError(throwable, activity, Toast.LENGTH_SHORT, true);
                }
                return Unit.INSTANCE;
            }

            public BinErrorHandler() {
                super(1);
            }
        }

        // Passes the found and failed handlers in that order. The returned Call is kept for
        // cancelling.
        lookupTask = WalletRepository.instance.lookupBin(bin, new BinFoundHandler(), new BinErrorHandler());
    }

    /** Shows the BIN's details, or the message, or (both null) clears them. */
    private void show(BinInfo info, String message) {
        // A late answer can arrive after the view is gone. With no view there are no labels, so
        // the answer is dropped.
        View view = getView();
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.textViewBank)).setText(info == null ? "" : "Bank : " + info.getBank());
        ((TextView) view.findViewById(R.id.textViewCard)).setText(info == null ? "" : "Card : " + info.getCard());
        ((TextView) view.findViewById(R.id.textViewType)).setText(info == null ? "" : "Type : " + info.getType());
        ((TextView) view.findViewById(R.id.textViewCountry)).setText(info == null ? "" : "Country : " + info.country);
        ((TextView) view.findViewById(R.id.textViewBinMessage)).setText(message == null ? "" : message);
    }

    @Override
    public void onDestroy() {
        // The stored Call is cancelled only once it has been executed or enqueued. Otherwise it is
        // left alone.
        if (lookupTask != null && lookupTask.isExecuted()) {
            lookupTask.cancel();
        }
        // super runs after the cancel, so the fragment is still whole while its request is
        // stopped.
        super.onDestroy();
    }
}
