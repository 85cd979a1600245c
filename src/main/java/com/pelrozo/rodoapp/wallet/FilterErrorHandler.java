/*
 * Handles errors from the three filter requests that WalletFragment issues from its radio group.
 * It is a Kotlin one-argument function: the repository passes a Throwable to invoke. Ids 0, 1 and
 * 2 run identical code. Each logs the error message under the fragment's tag, shows a Toasty error
 * toast in the host activity and returns Unit.
 */
package com.pelrozo.rodoapp.wallet;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import es.dmoral.toasty.Toasty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class FilterErrorHandler extends Lambda implements Function1 {

    /**
     * Ids 0, 1 and 2 are used for the all, credit and debit filters. Any other value throws
     * NullPointerException on invoke.
     */
    public final int id;

    /**
     * Every branch casts this to WalletFragment, so only a fragment may be passed.
     */
    public final Object target;

    public FilterErrorHandler(int id, Object target) {
        // Arity 1 matches Function1, whose single invoke argument is the error.
        super(1);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke(Object result) {
        int action = this.id;
        if (action != 0) {
            if (action == 1) {
                // A null error is reported through checkNotNullParameter under the name "it" and
                // ends in throw null.
                Throwable error = (Throwable) result;
                if (error != null) {
                    Log.e(((WalletFragment) this.target).tag, error.getMessage());
                    FragmentActivity activity = ((WalletFragment) this.target).getActivity();
                    // With no host activity, for example after detachment, the handler throws
                    // instead of skipping the toast.
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // String.valueOf turns a null message into the text "null". The last argument
                    // asks Toasty to draw its error icon.
                    Toasty.error(activity, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT, true).show();
                    return Unit.INSTANCE;
                }
                Intrinsics.checkNotNullParameter(null, "it");
                throw null;
            } else if (action != 2) {
                throw null;
            } else {
                Throwable error = (Throwable) result;
                if (error != null) {
                    Log.e(((WalletFragment) this.target).tag, error.getMessage());
                    FragmentActivity activity = ((WalletFragment) this.target).getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Toasty.error(activity, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT, true).show();
                    return Unit.INSTANCE;
                }
                Intrinsics.checkNotNullParameter(null, "it");
                throw null;
            }
        } else {
            Throwable error = (Throwable) result;
            if (error != null) {
                Log.e(((WalletFragment) this.target).tag, error.getMessage());
                FragmentActivity activity = ((WalletFragment) this.target).getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Toasty.error(activity, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT, true).show();
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
    }
}
