/*
 * Success handler for a user-data fetch on Home: keeps the UserData in the session, then writes
 * its points into the userPoints label.
 */
package app.home.ride;

import android.widget.TextView;

import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.home.Home;

import app.profile.UserData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HomeUserDataFunction extends Lambda<Unit> implements Function1<UserData, Unit> {
    private final Home home;

    public HomeUserDataFunction(Home home) {
        super(1);
        this.home = home;
    }

    /**
     * Saves the user data to the session before updating the label. For example, 120 points shows
     * "120 Points".
     */
    @Override
    public Unit invoke(UserData it) {
        // Saved before the label lookup, so the session is updated even if that view is missing.
        Home.getSession(home).saveUserData(it);
        TextView userPoints = (TextView) home._$_findCachedViewById(R.id.userPoints);
        userPoints.setText(it.getPoints() + " Points");
        return Unit.INSTANCE;
    }
}
