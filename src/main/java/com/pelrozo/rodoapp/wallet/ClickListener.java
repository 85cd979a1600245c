/*
 * Serves one click-handler class for several buttons on the wallet screen. The integer id, fixed
 * at construction, picks the action in onClick, and target is cast to whatever that action needs.
 * WalletFragment creates one instance per button in onViewCreated.
 */
package com.pelrozo.rodoapp.wallet;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.jvm.internal.Intrinsics;
import app.wallet.WalletNavigation;

import androidx.navigation.fragment.NavHostFragment;

// id 0: close the screen, 1: payment cards, 2: add balance, 3: toggle the filter sheet, 4: hide the filter sheet
public final class ClickListener implements View.OnClickListener {

    /**
     * Values outside 0–4 make every onClick throw a NullPointerException through the final throw
     * null.
     */
    public final int id;

    /**
     * Its runtime type must match the id: a WalletFragment for ids 0–2 and a BottomSheetBehavior
     * for ids 3–4. Otherwise the cast in onClick fails with ClassCastException.
     */
    public final Object target;

    public ClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The nested ifs form a dispatch chain: each failed comparison falls through to the next
        // id, and the matching branch returns.
        int action = this.id;
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        if (action != 4) {
                            // Only an id outside 0–4 reaches this point.
                            throw null;
                        } else {
                            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.target;
                            Intrinsics.checkExpressionValueIsNotNull(bottomSheetBehavior, "bottomSheet");
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                            return;
                        }
                    } else {
                        BottomSheetBehavior current = (BottomSheetBehavior) this.target;
                        Intrinsics.checkExpressionValueIsNotNull(current, "bottomSheet");
                        // Toggle: an expanded sheet is hidden, any other is expanded. Hidden is the
                        // state set at setup and by id 4.
                        if (current.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                            BottomSheetBehavior toExpand = (BottomSheetBehavior) this.target;
                            Intrinsics.checkExpressionValueIsNotNull(toExpand, "bottomSheet");
                            toExpand.setState(BottomSheetBehavior.STATE_EXPANDED);
                            return;
                        }
                        BottomSheetBehavior toHide = (BottomSheetBehavior) this.target;
                        Intrinsics.checkExpressionValueIsNotNull(toHide, "bottomSheet");
                        toHide.setState(BottomSheetBehavior.STATE_HIDDEN);
                        return;
                    }
                } else {
                    // NavHostFragment.findNavController walks up from the fragment, so the
                    // fragment must sit inside a navigation host when the button is clicked.
                    NavHostFragment.findNavController((WalletFragment) this.target).navigate(WalletNavigation.factory.toAddBalanceFragment());
                    return;
                }
            } else {
                NavHostFragment.findNavController((WalletFragment) this.target).navigate(WalletNavigation.factory.toPaymentMethodFragment());
                return;
            }
        } else {
            // getActivity is null once the fragment is detached. This branch then throws
            // NullPointerException instead of ignoring the click.
            Activity activity = ((WalletFragment) this.target).getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // finish closes the whole host activity, not just this fragment.
            activity.finish();
        }
    }
}
