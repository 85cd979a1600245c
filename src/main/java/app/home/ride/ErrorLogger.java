package app.home.ride;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import app.collections.e_2;
import app.collections.f_2;

public final class ErrorLogger extends f_2 implements l.h.a.b {
    public ErrorLogger(RideFragmentAction rideFragmentAction) {
        super(1);
        this.owner = rideFragmentAction;
    }

    @Override
    public Object a(Object obj) {
        final Throwable it = (Throwable) obj;
        if (it == null) {
            e_2.a("it");
            throw null;
        }
        Log.e(owner.outer.fragment.logTag, String.valueOf(it.getMessage()));
        // A detached fragment has no activity. The error is then only logged.
        FragmentActivity activity = owner.outer.fragment.getActivity();
        if (activity == null) {
            return l.e_2.a;
        }
        util.UiHelper.showError(it, activity, 0, true);
        return l.e_2.a;
    }

    public final RideFragmentAction owner;
}
