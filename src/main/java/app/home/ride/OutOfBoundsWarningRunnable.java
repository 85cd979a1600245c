package app.home.ride;

import app.notification.NotificationHelper;
import com.pelrozo.rodoapp.home.Home;

/**
 * Shows a local warning notification through the callback's context. No ride state changes.
 */
public final class OutOfBoundsWarningRunnable implements Runnable {
    private final Home callback;

    public OutOfBoundsWarningRunnable(Home callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        NotificationHelper.INSTANCE.showNotification(
                callback,
                "Warning!",
                "You are in out of bounds area. Please ride in the given bounds!",
                null,
                null
        );
    }
}
