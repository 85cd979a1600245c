/*
 * Kotlin-style one-argument callback that takes a Throwable on behalf of a SendRatingAction. It
 * logs the message under the owning fragment's log tag. When the fragment is still attached to an
 * activity, it also shows the error through UiHelper.showError with a short toast length.
 */
package app.home.ride;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.common.UiHelper;

public final class ErrorLogger extends Lambda implements Function1 {
    public ErrorLogger(SendRatingAction sendRatingAction) {
        super(1);
        this.owner = sendRatingAction;
    }

    @Override
    public Object invoke(Object error) {
        final Throwable it = (Throwable) error;
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        // String.valueOf turns a null message into the text "null", so Log.e always gets a
        // non-null string.
        Log.e(owner.outer.fragment.logTag, String.valueOf(it.getMessage()));
        // A detached fragment has no activity. The error is then only logged.
        FragmentActivity activity = owner.outer.fragment.getActivity();
        if (activity == null) {
            return Unit.INSTANCE;
        }
        UiHelper.showError(it, activity, Toast.LENGTH_SHORT, true);
        return Unit.INSTANCE;
    }

    public final SendRatingAction owner;
}
