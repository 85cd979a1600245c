package com.pelrozo.rodoapp.home;

import com.pelrozo.rodoapp.R;

import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pelrozo.rodoapp.account.AccountActivity;
import com.pelrozo.rodoapp.wallet.WalletActivity;

/**
 * One listener class serves several drawer entries. The action value picks the branch, and for
 * actions 0 to 2 target must be a Home.
 */
public final class DrawerClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    // 8388611 is Gravity.START, the side the navigation drawer sits on
    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                Home home = (Home) this.target;
                Intent intent = new Intent(home, AccountActivity.class);
                home.startActivity(intent);
                ((DrawerLayout) home._$_findCachedViewById(R.id.drawer_layout)).closeDrawer(8388611);
                return;
            } else if (i == 2) {
                Home home = (Home) this.target;
                Intent intent = new Intent(home, WalletActivity.class);
                // The wallet screen receives "action_points" as the string "true", not as a
                // boolean.
                intent.putExtra("action_points", "true");
                home.startActivity(intent);
                ((DrawerLayout) home._$_findCachedViewById(R.id.drawer_layout)).closeDrawer(8388611);
                return;
            } else {
                // Any action other than 0, 1 or 2 throws NullPointerException.
                throw null;
            }
        } else {
            Home home = (Home) this.target;
            Intent intent = new Intent(home, AccountActivity.class);
            home.startActivity(intent);
            ((DrawerLayout) home._$_findCachedViewById(R.id.drawer_layout)).closeDrawer(8388611);
        }
    }

    public DrawerClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }
}
