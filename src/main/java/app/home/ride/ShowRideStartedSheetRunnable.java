package app.home.ride;

import android.widget.LinearLayout;

import androidx.navigation.NavController;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.home.Home;

/**
 * Handles a paused ride. It brings up the ride-started screen and marks the payment as successful.
 */
public final class ShowRideStartedSheetRunnable implements Runnable {
    private final Home callback;

    public ShowRideStartedSheetRunnable(Home callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Home home = callback;
        NavController navController = Home.getNavController(home);
        // Same guard as ShowRideStartedRunnable: navigate and expand the sheet only when not
        // already on that screen.
        if (navController.getCurrentDestination().getId() != R.id.rideStartedFragment) {
            navController.navigate(R.id.rideStartedFragment, null, null);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(
                    (LinearLayout) home._$_findCachedViewById(R.id.bottomSheet));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // setValue requires the main thread.
        Home.getRideData(home).getPausedState().setValue(true);
    }
}
