/*
 * Shows checkout for one CardPlan taken from the "card_plan" argument: the title with a fixed
 * quantity of 1, the price, an 18% tax truncated to whole rupees, and their sum. Tapping the
 * shipping-address text opens AddressActivity under shippingRequestCode. The continue button,
 * through CardCheckoutClickListener, requires shippingAddress before opening it again under
 * billingRequestCode. onActivityResult separates returning results by request code: a shipping
 * result is stored and formatted into the shipping text, a billing result is stored and starts the
 * payment of the total, and a paid order goes to the server; an order result shows a success or
 * error message and then navigates up. Views come from an id cache that onDestroyView clears.
 */
package com.pelrozo.rodoapp.card.plans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.account.address.Address;

import androidx.navigation.fragment.NavHostFragment;

import app.rfid.api.CardRepository;

import com.pelrozo.rodoapp.payment.PaymentActivity;

import es.dmoral.toasty.Toasty;

import kotlin.Unit;

import java.util.HashMap;

public final class CardCheckoutFragment extends Fragment {

    public HashMap _$_findViewCache;

    /**
     * The three request codes must stay distinct, because onActivityResult matches each result
     * against them one after another.
     */
    public final int billingRequestCode = 131;

    public final int shippingRequestCode = 141;

    public final int orderRequestCode = 151;

    public CardPlan cardPlan;
    /**
     * Null until a shipping result arrives. CardCheckoutClickListener won't move on to the billing
     * picker while it is null.
     */
    public Address shippingAddress;
    /**
     * Set by the billing result and sent with the order.
     */
    public Address billingAddress;
    public static final String TAG = CardCheckoutFragment.class.getSimpleName();
    /**
     * Price plus the truncated tax, set in onViewCreated. For example, a price of 499 gives 588.
     */
    public int totalAmount;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int expectedCode = this.billingRequestCode;
        Address address = null;
        String status = null;
        // Only RESULT_OK counts, so a cancelled pick leaves everything unchanged.
        if (requestCode == expectedCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The chosen billing address goes with the order, which is paid for first: the
                // total goes to the payment screen, whose result comes back under orderRequestCode.
                Address billing = (Address)data.getParcelableExtra("address");
                this.billingAddress = billing;
                Intent payment = new Intent(this.getActivity(), PaymentActivity.class);
                payment.putExtra("amount", this.totalAmount);
                payment.putExtra("rodo_wallet", true);
                this.startActivityForResult(payment, this.orderRequestCode);
            }
        }

        expectedCode = this.shippingRequestCode;
        StringBuilder builder;
        if (requestCode == expectedCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Replaces any earlier shipping address. If the "address" extra is absent, this
                // becomes null and the following null check throws NullPointerException.
                this.shippingAddress = (Address)data.getParcelableExtra("address");
                TextView shippingAddressView = (TextView) this._$_findCachedViewById(R.id.shippingAddress);
                String part = "Shipping Address : ";

                // Builds "Shipping Address : " followed by the name, a newline, then address,
                // city, state, pincode and country joined by ", ".
                builder = new StringBuilder();
                builder.append(part);

                address = this.shippingAddress;
                if (address == null) {
                    throw null;
                }

                part = address.getName();

                builder.append(part);
                builder.append('\n');

                address = this.shippingAddress;
                if (address == null) {
                    throw null;
                }

                part = address.getAddress();

                builder.append(part);
                builder.append(", ");

                address = this.shippingAddress;
                if (address == null) {
                    throw null;
                }

                part = address.getCity();

                builder.append(part);
                builder.append(", ");

                address = this.shippingAddress;
                if (address == null) {
                    throw null;
                }

                part = address.getState();

                builder.append(part);
                builder.append(", ");
                address = this.shippingAddress;
                if (address == null) {
                    throw null;
                }

                // The pincode goes through String.valueOf, so it is appended in its string form.
                String zipCode = String.valueOf(address.getZip());

                builder.append(zipCode);
                builder.append(", ");

                address = this.shippingAddress;
                if (address == null) {
                    throw null;
                }

                part = address.getCountry();

                builder.append(part);
                String shippingText = builder.toString();
                shippingAddressView.setText(shippingText);

            }
        }

        expectedCode = this.orderRequestCode;
        if (requestCode == expectedCode && resultCode == Activity.RESULT_OK) {
            // A missing Intent ends the method before any message is shown or navigateUp() is
            // called.
            if (data == null) {
                return;
            }

            status = data.getStringExtra("status");
            // Only the exact string "success" counts as success. A null or any other status takes
            // the error branch.
            if ("success".equals(status)) {
                // The paid order goes to the server, which keeps it among the pending orders.
                CardRepository.INSTANCE.placeOrder(this.cardPlan, this.shippingAddress, this.billingAddress, response -> {
                    Log.i(TAG, String.valueOf(response.getMessage()));
                    return Unit.INSTANCE;
                }, error -> {
                    Log.e(TAG, String.valueOf(error.getMessage()));
                    return Unit.INSTANCE;
                });
                FragmentActivity activity = this.getActivity();
                if (activity == null) {
                    throw null;
                }

                Toasty.success(activity, "Yeah!! Nimbus card ordered successfully! You can visit the orders section for more details.", Toast.LENGTH_LONG, true).show();
            } else {
                FragmentActivity activity = this.getActivity();
                if (activity == null) {
                    throw null;
                }

                Toasty.error(activity, "Some error occurred! If your money has been deducted, Please contact us with the payment receipt of your bank!", Toast.LENGTH_LONG, true).show();
            }

            // Runs after either message, so success and failure both end with the same call.
            NavHostFragment.findNavController(this).navigateUp();
        }

    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_checkout, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView)this._$_findCachedViewById(R.id.back)).setOnClickListener(new CardCheckoutClickListener(0, this));
        // The "card_plan" argument is required: a missing Bundle or plan throws
        // NullPointerException before any view is filled.
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            throw null;
        }


        Parcelable parcelable = arguments.getParcelable("card_plan");
        if (parcelable == null) {
            throw null;
        }

        this.cardPlan = (CardPlan)parcelable;
        TextView passNameView = (TextView)this._$_findCachedViewById(R.id.passName);
        // The quantity is always 1, so the line reads "1 x " followed by the plan title.
        byte count = 1;
        StringBuilder builder = new StringBuilder();
        builder.append(count);
        builder.append(" x ");
        CardPlan plan = this.cardPlan;
        if (plan == null) {
            throw null;
        }


        String title = plan.getTitle();
        builder.append(title);
        title = builder.toString();
        passNameView.setText(title);
        TextView amountView = (TextView)this._$_findCachedViewById(R.id.amount);
        String amount = "Rs. ";

        StringBuilder amountBuilder = new StringBuilder();
        amountBuilder.append(amount);
        CardPlan pricedPlan = this.cardPlan;
        if (pricedPlan == null) {
            throw null;
        }


        amountBuilder.append(pricedPlan.getPrice());
        amount = amountBuilder.toString();
        amountView.setText(amount);
        CardPlan cardPlan = this.cardPlan;
        if (cardPlan == null) {
            throw null;
        }


        // 18% GST on the plan price
        int taxAmount = (int)(cardPlan.getPrice() * 0.18);
        // For example, with price 499: 499 * 0.18 = 89.82, the int cast truncates to 89, and the
        // text shows "Rs. 89".
        TextView textViewGSTAmount = (TextView)this._$_findCachedViewById(R.id.textViewGSTAmount);

        String text = "Rs. " + taxAmount;
        textViewGSTAmount.setText(text);
        cardPlan = this.cardPlan;
        if (cardPlan == null) {
            throw null;
        }


        // Adds the price and the truncated tax, so 499 + 89 = 588. The result is stored in
        // totalAmount before it is displayed.
        int total = cardPlan.getPrice() + taxAmount;
        this.totalAmount = total;
        TextView totalView = (TextView)this._$_findCachedViewById(R.id.totalAmount);

        text = "Rs. ";
        StringBuilder totalBuilder = new StringBuilder();
        totalBuilder.append(text);
        total = this.totalAmount;
        totalBuilder.append(total);
        String totalText = totalBuilder.toString();
        totalView.setText(totalText);
        ((MaterialButton)this._$_findCachedViewById(R.id.btnContinue)).setOnClickListener(new CardCheckoutClickListener(1, this));
        TextView shippingAddressView = (TextView)this._$_findCachedViewById(R.id.shippingAddress);

        // The shipping-address text also acts as the control that opens the shipping-address
        // picker.
        shippingAddressView.setOnClickListener(new CardCheckoutClickListener(2, this));

    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Same lookup as the cache in OrdersFragment: a cached view, else findViewById under
     * getView(). It returns null when there is no view.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView(), so a recreated view is looked up afresh.
        this._$_clearFindViewByIdCache();
    }
}
