/*
 * Handles clicks on drawer items of the Home screen. The action code set at construction picks
 * which activity to start, and each handled code then closes the drawer from its start edge.
 */
package com.pelrozo.rodoapp.home;

import com.pelrozo.rodoapp.R;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pelrozo.rodoapp.account.AccountActivity;
import com.pelrozo.rodoapp.wallet.WalletActivity;

public final class DrawerClickListener implements View.OnClickListener {
    /**
     * Codes 0 and 1 both start AccountActivity and 2 starts WalletActivity; any other code makes
     * onClick throw NullPointerException.
     */
    public final int action;
    /**
     * Must be a Home instance, since it is cast on every click.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        if (action != 0) {
            if (action == 1) {
                Home home = (Home) this.target;
                Intent intent = new Intent(home, AccountActivity.class);
                home.startActivity(intent);
                ((DrawerLayout) home._$_findCachedViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                return;
            } else if (action == 2) {
                Home home = (Home) this.target;
                Intent intent = new Intent(home, WalletActivity.class);
                // The wallet launch carries an action_points extra holding the string "true", not
                // a boolean.
                intent.putExtra("action_points", "true");
                home.startActivity(intent);
                ((DrawerLayout) home._$_findCachedViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                return;
            } else {
                throw null;
            }
        } else {
            Home home = (Home) this.target;
            Intent intent = new Intent(home, AccountActivity.class);
            home.startActivity(intent);
            ((DrawerLayout) home._$_findCachedViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        }
    }

    public DrawerClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
