/*
 * When run, shows a "Warning!" notification that tells the rider to take a break after riding a
 * long time. Home is the context, and the last two arguments are null.
 */
package app.home.ride;

import app.notification.NotificationHelper;
import com.pelrozo.rodoapp.home.Home;

public final class LongDurationWarningRunnable implements Runnable {
    private final Home home;

    public LongDurationWarningRunnable(Home home) {
        this.home = home;
    }

    @Override
    public void run() {
        NotificationHelper.INSTANCE.showNotification(
                home,
                "Warning!",
                "You are riding continuously for a long period of time. Please give it a break!",
                null,
                null
        );
    }
}
