package com.pelrozo.rodoapp.offline;

import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.payment.PaymentActivity;
import app.common.FullScreenDialog;
import app.common.ServerResponse;
import app.offline.api.OfflineRepository;
import app.common.UiHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;

/**
 * Book Now (bookNowFragment, arguments cycle_number and is_extend): the rider picks the plan type
 * and the duration, sees the fare (offline/fare) and pays it in PaymentActivity, the Rodo wallet
 * offered. A paid booking of cycle_number goes to offline/ride-payment, or with is_extend the
 * booking's extension to offline/extend, with the gateway's payment id when there is one; then
 * back to the booking.
 */
public final class BookNowFragment extends Fragment {

    /** The request of PaymentActivity, which answers with "status" and, paid by the gateway, "payment_id". */
    public static final int PAYMENT = 131;

    public final String tag = BookNowFragment.class.getSimpleName();
    public int cycleNumber;
    public boolean isExtend;
    /** The plan type as OfflineRepository names it (the checked radio button's tag). */
    public String type = "hourly";
    /** The duration in the plan's units; 0 while the field holds no whole number above 0. */
    public int duration;
    /** The fare of type and duration; 0 until the server gives it. */
    public int fare;
    /** The last fare request, cancelled by the next one and with the view. */
    public Call<?> fareRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_now, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cycleNumber = requireArguments().getInt("cycle_number");
        isExtend = requireArguments().getBoolean("is_extend");
        ((TextView) view.findViewById(R.id.textViewCycleNo)).setText(getString(R.string.offline_cycle, cycleNumber));
        RadioGroup radioGroupType = view.findViewById(R.id.radioGroupType);
        type = String.valueOf(view.findViewById(radioGroupType.getCheckedRadioButtonId()).getTag());
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                type = String.valueOf(group.findViewById(checkedId).getTag());
                showFare();
            }
        });
        final EditText inputDuration = view.findViewById(R.id.inputDuration);
        duration = parseDuration(inputDuration.getText().toString());
        inputDuration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                duration = parseDuration(s.toString());
                showFare();
            }
        });
        view.findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireContext(), PaymentActivity.class);
                intent.putExtra("amount", fare);
                intent.putExtra("rodo_wallet", true);
                startActivityForResult(intent, PAYMENT);
            }
        });
        showFare();
    }

    /** A whole number above 0, else 0. */
    public static int parseDuration(String text) {
        try {
            return Math.max(0, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Asks offline/fare for type and duration; Pay is enabled once the fare is shown. */
    private void showFare() {
        final TextView textViewFare = requireView().findViewById(R.id.textViewFare);
        final MaterialButton btnPay = requireView().findViewById(R.id.btnPay);
        if (fareRequest != null) {
            fareRequest.cancel();
            fareRequest = null;
        }
        fare = 0;
        btnPay.setEnabled(false);
        if (duration <= 0) {
            textViewFare.setText("");
            return;
        }
        textViewFare.setText(R.string.offline_checking_fare);
        fareRequest = OfflineRepository.INSTANCE.fetchFare(type, duration, new Function1<OfflineFare, Unit>() {
            @Override
            public Unit invoke(OfflineFare it) {
                fare = it.getFare();
                textViewFare.setText(getString(R.string.offline_fare, fare));
                btnPay.setEnabled(true);
                return Unit.INSTANCE;
            }
        }, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable it) {
                textViewFare.setText("");
                UiHelper.logError(it, tag);
                UiHelper.showError(it, requireActivity(), Toast.LENGTH_SHORT, true);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PAYMENT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (!"success".equals(data.getStringExtra("status"))) {
            Toasty.error(requireActivity(), getString(R.string.offline_payment_failed), Toast.LENGTH_SHORT, true).show();
            return;
        }
        // A gateway payment has been credited to the wallet before PaymentActivity answers, and its
        // id goes with the request; the Rodo wallet answers none. The server takes the fare from
        // the wallet.
        String paymentId = data.getStringExtra("payment_id");
        final FragmentActivity activity = requireActivity();
        final FullScreenDialog dialog = new FullScreenDialog(activity, getString(isExtend ? R.string.offline_extending : R.string.offline_booking));
        dialog.show();
        Function1<ServerResponse, Unit> onSuccess = new Function1<ServerResponse, Unit>() {
            @Override
            public Unit invoke(ServerResponse it) {
                dialog.dismiss();
                Toasty.success(activity, String.valueOf(it.getMessage()), Toast.LENGTH_SHORT, true).show();
                NavHostFragment.findNavController(BookNowFragment.this).navigateUp();
                return Unit.INSTANCE;
            }
        };
        Function1<Throwable, Unit> onError = new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable it) {
                dialog.dismiss();
                UiHelper.logError(it, tag);
                UiHelper.showError(it, activity, Toast.LENGTH_SHORT, true);
                return Unit.INSTANCE;
            }
        };
        if (isExtend) {
            OfflineRepository.INSTANCE.extendBooking(type, duration, paymentId, onSuccess, onError);
        } else {
            OfflineRepository.INSTANCE.bookCycle(cycleNumber, type, duration, paymentId, onSuccess, onError);
        }
    }

    @Override
    public void onDestroyView() {
        if (fareRequest != null) {
            fareRequest.cancel();
        }
        super.onDestroyView();
    }
}
