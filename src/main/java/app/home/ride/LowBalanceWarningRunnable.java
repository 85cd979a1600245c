package app.home.ride;

import app.notification.NotificationHelper;

/**
 * Shows a local warning notification for low wallet balance. No ride state changes.
 */
public final class LowBalanceWarningRunnable implements Runnable {
    private final LowBalanceCallback callback;

    public LowBalanceWarningRunnable(LowBalanceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        NotificationHelper.INSTANCE.showNotification(
                callback.this$0,
                "Warning!",
                "Your wallet's balance is low. Please recharge to continue your ride!",
                null,
                null
        );
    }
}
