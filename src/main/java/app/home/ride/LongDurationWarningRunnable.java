package app.home.ride;

import app.notification.NotificationHelper;

/**
 * Shows a local warning notification for a long ride. No ride state changes.
 */
public final class LongDurationWarningRunnable implements Runnable {
    private final DurationWarningCallback callback;

    public LongDurationWarningRunnable(DurationWarningCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        NotificationHelper.INSTANCE.showNotification(
                callback.this$0,
                "Warning!",
                "You are riding continuously for a long period of time. Please give it a break!",
                null,
                null
        );
    }
}
