/*
 * Handles clicks on the address list screen and picks the action from which. Code 0 finishes the
 * host activity, code 1 navigates to the edit-address destination with a null argument, and any
 * other code throws a NullPointerException.
 */
package com.pelrozo.rodoapp.account.address;

import android.app.Activity;
import android.view.View;

import app.account.address.ui.AddressFragmentDirections;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

// which: 0 back, 1 add address
public final class AddressClickListener implements View.OnClickListener {

    public final int which;
    /**
     * Held as Object and cast to AddressFragment on every click.
     */
    public final Object fragment;

    public AddressClickListener(int which, Object fragment) {
        this.which = which;
        this.fragment = fragment;

    }

    @Override
    public final void onClick(View view) {
        if(which != 0) {
            if(which != 1) throw null;
            NavHostFragment.findNavController((AddressFragment) this.fragment).navigate(AddressFragmentDirections.INSTANCE.toEditAddressAction(null));

        }else
        {
            // A detached fragment has no activity; that case throws instead of ignoring the click.
            Activity activity = ((AddressFragment) this.fragment).getActivity();
            if (activity != null) {
                 activity.finish();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

    }


}
