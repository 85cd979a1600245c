package app.ride.viewmodel;

import e.p.p_2;
import e.p.u;

/**
 * Has no fields, unlike RideViewModel, which keeps all six.
 */
public final class RideViewModelDefaults extends u {
    public RideViewModelDefaults() {
        // The live data objects created here are not kept.
        new p_2<>();
        new p_2<>();
        new p_2<>();
        new p_2<>();
        new p_2<>();
        new p_2<>();
    }
}
