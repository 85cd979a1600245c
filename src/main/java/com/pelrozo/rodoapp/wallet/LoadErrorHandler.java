/*
 * Handles errors from the first two remote loads in WalletFragment: id 0 for the balance and id 1
 * for the transaction list. Each logs the error under the fragment's tag and shows a Toasty error
 * toast. It returns Unit, or throws when given a null error.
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

public final class LoadErrorHandler extends Lambda implements Function1 {

    /**
     * Any id other than 0 or 1 throws NullPointerException on invoke.
     */
    public final int id;

    public final Object target;

    public LoadErrorHandler(int id, Object target) {
        super(1);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke(Object result) {
        int action = this.id;
        if (action != 0) {
            if (action == 1) {
                Throwable error = (Throwable) result;
                if (error != null) {
                    // For id 1 the message is passed through String.valueOf, so a null message is
                    // logged and toasted as "null".
                    Log.e(((WalletFragment) this.target).tag, String.valueOf(error.getMessage()));
                    FragmentActivity activity = ((WalletFragment) this.target).getActivity();
                    // Id 1 throws when the fragment has no activity at the moment the error
                    // arrives.
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Toasty.error(activity, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT, true).show();
                    return Unit.INSTANCE;
                }
                // A null throwable is reported under the parameter name "it", while id 0 reports
                // it as "throwable".
                Intrinsics.checkNotNullParameter(null, "it");
                throw null;
            }
            throw null;
        }
        // Id 0 differs from id 1. It logs a null message as "null", and it skips the toast
        // instead of throwing when there is no activity.
        Throwable error = (Throwable) result;
        if (error != null) {
            String tag = ((WalletFragment) this.target).tag;
            String message = String.valueOf(error.getMessage());
            if (message != null) {
                Log.e(tag, message);
                FragmentActivity activity = ((WalletFragment) this.target).getActivity();
                if (activity != null) {
                    Toasty.error(activity, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT, true).show();
                }
                return Unit.INSTANCE;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullParameter(null, "throwable");
        throw null;
    }
}
