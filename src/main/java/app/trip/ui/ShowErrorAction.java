/*
 * The failure callback for a trip rating submission. It logs the throwable's message under the
 * fragment's tag and shows the error to the user through UiHelper.showError with a short toast
 * length. It reaches the fragment through the owner's outer reference.
 */
package app.trip.ui;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.common.UiHelper;

public final class ShowErrorAction extends Lambda implements Function1 {
    public final SubmitTripRatingAction owner;

    public ShowErrorAction(SubmitTripRatingAction submitTripRatingAction) {
        super(1);
        this.owner = submitTripRatingAction;
    }

    @Override
    public Object invoke(Object obj) {
        Throwable error = (Throwable) obj;
        if (error == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        // String.valueOf turns a null message into the text "null", so the log call always gets a
        // string.
        Log.e(this.owner.outer.fragment.tag, String.valueOf(error.getMessage()));
        // If the fragment is no longer attached, getActivity returns null and the callback throws
        // instead of showing the message.
        FragmentActivity activity = this.owner.outer.fragment.getActivity();
        if (activity != null) {
            UiHelper.showError(error, activity, Toast.LENGTH_SHORT, true);
            return Unit.INSTANCE;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
