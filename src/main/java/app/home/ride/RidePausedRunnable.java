/*
 * Switches Home to the ride-started destination and expands the bottom sheet, but only when that
 * screen is not already showing. It then sets the paused flag on every run.
 */
package app.home.ride;

import android.widget.LinearLayout;

import androidx.navigation.NavController;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.home.Home;

/**
 * Handles a paused ride. It brings up the ride-started screen and marks the ride as paused.
 */
public final class RidePausedRunnable implements Runnable {
    private final Home home;

    public RidePausedRunnable(Home home) {
        this.home = home;
    }

    @Override
    public void run() {
        NavController navController = Home.getNavController(home);
        // Checking the current destination keeps a repeated pause event from navigating to the
        // same screen again.
        if (navController.getCurrentDestination().getId() != R.id.rideStartedFragment) {
            navController.navigate(R.id.rideStartedFragment, null, null);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(
                    (LinearLayout) home._$_findCachedViewById(R.id.bottomSheet));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // LiveData.setValue must be called on the main thread, so this runnable has to run there.
        Home.getRideData(home).getPausedState().setValue(true);
    }
}
