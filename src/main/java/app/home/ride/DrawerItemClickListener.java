/*
 * Sends taps on the navigation drawer list to screens started from Home, then closes the drawer.
 * The list position alone picks the target, so the order of the drawer entries must match the
 * switch cases. A position outside 0 to 5 starts nothing but still closes the drawer.
 */
package app.home.ride;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.card.CardActivity;
import com.pelrozo.rodoapp.guide.UserGuideActivity;
import com.pelrozo.rodoapp.home.Home;
import com.pelrozo.rodoapp.invite.InviteActivity;
import com.pelrozo.rodoapp.settings.SettingsActivity;
import com.pelrozo.rodoapp.trips.TripsActivity;
import com.pelrozo.rodoapp.wallet.WalletActivity;

public final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    private final Home home;

    public DrawerItemClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs the tapped position under Home's tag.
        Log.e(home.tag, String.valueOf(position));
        // Positions 0 to 5 open the trips, wallet, invite, user guide, settings and card screens,
        // in that order. The id argument plays no part.
        switch (position) {
            case 0:
                home.startActivity(new Intent(home, TripsActivity.class));
                break;
            case 1:
                home.startActivity(new Intent(home, WalletActivity.class));
                break;
            case 2:
                home.startActivity(new Intent(home, InviteActivity.class));
                break;
            case 3:
                home.startActivity(new Intent(home, UserGuideActivity.class));
                break;
            case 4:
                home.startActivity(new Intent(home, SettingsActivity.class));
                break;
            case 5:
                home.startActivity(new Intent(home, CardActivity.class));
                break;
            default:
                break;
        }
        ((DrawerLayout) home._$_findCachedViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    }
}
