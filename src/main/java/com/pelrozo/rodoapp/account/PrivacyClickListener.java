/*
 * A single listener class serves all four controls on the privacy screen and picks its action from
 * the which code it was built with. Code 0 opens a support chat link prefilled with the user's UID
 * from the shared preferences. Codes 1 and 2 only show an info toast, and code 3 navigates up. The
 * fragment is held as Object and cast to PrivacyFragment on each click, so building the listener
 * with any other fragment fails only when it is clicked.
 */
package com.pelrozo.rodoapp.account;

import app.common.ShareHelper;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.pelrozo.rodoapp.App;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import es.dmoral.toasty.Toasty;

// which: 0 contact support, 1 delete account, 2 delete payments, 3 back
public final class PrivacyClickListener implements View.OnClickListener {

    public final int which;
    /**
     * Kept as Object; every branch casts it to PrivacyFragment at click time.
     */
    public final Object fragment;

    public PrivacyClickListener(int which, Object fragment) {
        this.which = which;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (which != 0) {
            if (which != 1) {
                if (which != 2) {
                    if (which == 3) {
                        NavHostFragment.findNavController(((PrivacyFragment) this.fragment)).navigateUp();
                        return;
                    }
                    // Any code outside 0 to 3 reaches throw null, which raises a
                    // NullPointerException.
                    throw null;
                }

                // The toast needs the host activity; a detached fragment has none, and that case
                // throws a NullPointerException instead of doing nothing.
                FragmentActivity activity = ((PrivacyFragment) this.fragment).getActivity();
                if (activity != null) {
                    Toasty.info(activity, "Feature will be added soon!", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }

            FragmentActivity activity = ((PrivacyFragment) this.fragment).getActivity();
            if (activity != null) {
                Toasty.info(activity, "Feature will be added soon!", Toast.LENGTH_SHORT, true).show();
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        FragmentActivity activity =  ((PrivacyFragment) this.fragment).getActivity();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            // The UID is read at click time, so App.onCreate must already have filled the
            // preferences, or getPrefs throws.
            ShareHelper.Companion.openUrl(activity,
                    "https://api.whatsapp.com/send?phone=910000000000&text=I have an issue with my account.\n"
                            + "UID : " +  App.Companion.getPrefs().getUid() + "\n"
                            + "\n"
                            + "My issue is ...");
            return;
        }
        Intrinsics.throwNpe();
        throw null;
        
    }

}
