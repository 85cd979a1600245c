/*
 * Handles CardCheckoutFragment clicks by a fixed id: 0 on the back image navigates up, 1
 * is set on the continue button, and 2 on the shipping-address text. Ids 1 and 2 both open
 * AddressActivity with a "textview" title extra, started for a result from the owner fragment. The
 * pick therefore comes back through the fragment's onActivityResult under billingRequestCode or
 * shippingRequestCode.
 */
package com.pelrozo.rodoapp.card.plans;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.pelrozo.rodoapp.account.address.AddressActivity;

import androidx.navigation.fragment.NavHostFragment;

import es.dmoral.toasty.Toasty;

public final class CardCheckoutClickListener implements View.OnClickListener {

    public final int id;
    /**
     * Cast to CardCheckoutFragment on every click, so it must be one.
     */
    public final Object owner;

    public CardCheckoutClickListener(final int id, final Object owner) {
        super();
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        FragmentActivity activity;
        switch(this.id) {
            case 0:
                NavHostFragment.findNavController((CardCheckoutFragment)this.owner).navigateUp();
                break;
            case 1:
                // Without a shipping address, only a short message is shown and no
                // picker opens. The billing step needs a shipping address first.
                if (((CardCheckoutFragment)this.owner).shippingAddress == null) {
                    activity = ((CardCheckoutFragment)this.owner).getActivity();
                    if (activity == null) {
                        throw null;
                    }

                    Toasty.error(activity, "Please add a shipping address to continue!", Toast.LENGTH_SHORT, true).show();
                } else {
                    activity = ((CardCheckoutFragment)this.owner).getActivity();
                    if (activity == null) {
                        throw null;
                    }

                    // Started from the fragment rather than the activity, so the result reaches
                    // the fragment's own onActivityResult with its request code.
                    Intent billingIntent = new Intent(activity, AddressActivity.class);
                    billingIntent.putExtra("textview", "Choose Billing Address");
                    ((CardCheckoutFragment)this.owner).startActivityForResult(billingIntent, ((CardCheckoutFragment)this.owner).billingRequestCode);
                }
                break;
            case 2:
                activity = ((CardCheckoutFragment)this.owner).getActivity();
                if (activity == null) {
                    throw null;
                }

                Intent shippingIntent = new Intent(activity, AddressActivity.class);
                shippingIntent.putExtra("textview", "Choose Shipping Address");
                ((CardCheckoutFragment)this.owner).startActivityForResult(shippingIntent, ((CardCheckoutFragment)this.owner).shippingRequestCode);
                break;
            default:
                // Any id other than 0, 1 or 2 throws NullPointerException.
                throw null;
        }

    }
}
