package app.home.ride;

import app.common.ServerResponse;
import app.collections.e_2;
import app.collections.f_2;

public final class ReloadTripsAction extends f_2 implements l.h.a.b {
    public ReloadTripsAction(RideFragmentAction rideFragmentAction) {
        super(1);
        this.owner = rideFragmentAction;
    }

    /**
     * A null response ends in throw null, a NullPointerException. The response's contents are
     * never read; only its arrival matters.
     */
    @Override
    public Object a(Object obj) {
        final ServerResponse it = (ServerResponse) obj;
        if (it == null) {
            e_2.a("it");
            throw null;
        }
        // A fragment detached before the answer has no sheet to go back in.
        if (owner.outer.fragment.getActivity() == null) {
            return l.e_2.a;
        }
        androidx.navigation.fragment.NavHostFragment.findNavController(owner.outer.fragment).navigateUp();
        return l.e_2.a;
    }

    public final RideFragmentAction owner;
}
