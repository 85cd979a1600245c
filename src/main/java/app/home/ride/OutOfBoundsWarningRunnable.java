package app.home.ride;

import app.notification.NotificationHelper;

/**
 * Shows a local warning notification through the callback's context. No ride state changes.
 */
public final class OutOfBoundsWarningRunnable implements Runnable {
    private final OutOfBoundsCallback callback;

    public OutOfBoundsWarningRunnable(OutOfBoundsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        NotificationHelper.INSTANCE.showNotification(
                callback.this$0,
                "Warning!",
                "You are in out of bounds area. Please ride in the given bounds!",
                null,
                null
        );
    }
}
