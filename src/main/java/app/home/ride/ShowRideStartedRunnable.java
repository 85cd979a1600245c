/*
 * Applies one captured ride-data snapshot to the UI. If another destination is showing, it opens
 * the ride-started screen with the bottom sheet expanded. It then writes fare, distance, duration
 * and lock id into Home's ride data.
 */
package app.home.ride;

import android.widget.LinearLayout;

import androidx.navigation.NavController;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.home.Home;

public final class ShowRideStartedRunnable implements Runnable {
    private final Home home;
    private final int fare;
    private final long distance;
    private final long duration;
    private final String lockUid;

    public ShowRideStartedRunnable(Home home, int fare, long distance, long duration,
            String lockUid) {
        this.home = home;
        this.fare = fare;
        this.distance = distance;
        this.duration = duration;
        this.lockUid = lockUid;
    }

    @Override
    public void run() {
        NavController navController = Home.getNavController(home);
        if (navController.getCurrentDestination().getId() != R.id.rideStartedFragment) {
            navController.navigate(R.id.rideStartedFragment, null);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(
                    (LinearLayout) home._$_findCachedViewById(R.id.bottomSheet));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // Each setValue notifies active observers at once, so an observer of fare runs before
        // distance, duration and lock id change. All four calls need the main thread.
        Home.getRideData(home).getFare().setValue(fare);
        Home.getRideData(home).getDistance().setValue(distance);
        Home.getRideData(home).getDuration().setValue(duration);
        Home.getRideData(home).getLockId().setValue(lockUid);
    }
}
