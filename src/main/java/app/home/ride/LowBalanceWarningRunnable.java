/*
 * When run, shows a "Warning!" notification that asks the rider to recharge a low wallet balance,
 * with Home as the context. No ride state changes here.
 */
package app.home.ride;

import app.notification.NotificationHelper;
import com.pelrozo.rodoapp.home.Home;

public final class LowBalanceWarningRunnable implements Runnable {
    private final Home home;

    public LowBalanceWarningRunnable(Home home) {
        this.home = home;
    }

    @Override
    public void run() {
        NotificationHelper.INSTANCE.showNotification(
                home,
                "Warning!",
                "Your wallet's balance is low. Please recharge to continue your ride!",
                null,
                null
        );
    }
}
