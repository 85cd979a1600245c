package app.trip.ui;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.common.UiHelper;

/**
 * Error callback for the rating request: logs the message and shows it to the user.
 */
public final class ShowErrorAction extends Lambda implements Function1 {
    public final TripsFragmentListener owner;

    public ShowErrorAction(TripsFragmentListener tripsFragmentListener) {
        super(1);
        this.owner = tripsFragmentListener;
    }

    @Override
    public Object invoke(Object obj) {
        Throwable error = (Throwable) obj;
        if (error == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        Log.e(this.owner.outer.fragment.tag, String.valueOf(error.getMessage()));
        FragmentActivity activity = this.owner.outer.fragment.getActivity();
        if (activity != null) {
            UiHelper.showError(error, activity, 0, true);
            return Unit.INSTANCE;
        }
        // With no activity attached, the error is logged but not shown, and this throws.
        Intrinsics.throwNpe();
        throw null;
    }
}
