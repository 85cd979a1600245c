package app.home.ride;

import app.notification.NotificationHelper;
import com.pelrozo.rodoapp.home.Home;

/**
 * Shows a local warning notification with Home as its context. No ride state changes.
 */
public final class OutOfBoundsWarningRunnable implements Runnable {
    private final Home home;

    public OutOfBoundsWarningRunnable(Home home) {
        this.home = home;
    }

    @Override
    public void run() {
        NotificationHelper.INSTANCE.showNotification(
                home,
                "Warning!",
                "You are in out of bounds area. Please ride in the given bounds!",
                null,
                null
        );
    }
}
