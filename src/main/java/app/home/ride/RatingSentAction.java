/*
 * One-argument callback run with the ServerResponse once a rating has gone out through
 * SendRatingAction. If the owning fragment is still attached, it navigates up one destination with
 * that fragment's NavController; otherwise it does nothing.
 */
package app.home.ride;

import app.common.ServerResponse;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RatingSentAction extends Lambda implements Function1 {
    public RatingSentAction(SendRatingAction sendRatingAction) {
        super(1);
        this.owner = sendRatingAction;
    }

    @Override
    public Object invoke(Object response) {
        final ServerResponse it = (ServerResponse) response;
        // The response content is never read; only its non-null presence matters.
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        // A fragment detached before the answer has no sheet to go back in.
        if (owner.outer.fragment.getActivity() == null) {
            return Unit.INSTANCE;
        }
        androidx.navigation.fragment.NavHostFragment.findNavController(owner.outer.fragment).navigateUp();
        return Unit.INSTANCE;
    }

    public final SendRatingAction owner;
}
