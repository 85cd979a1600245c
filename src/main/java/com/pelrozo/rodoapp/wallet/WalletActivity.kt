/*
 * Hosts the wallet navigation graph and applies the same edge-to-edge layout and navigation-bar
 * margin as the other screens. Intent extras can open the add-balance or points screen directly,
 * in place of the graph's start screen.
 */
package com.pelrozo.rodoapp.wallet

import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import app.common.ShareHelper
import com.pelrozo.rodoapp.R
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : AppCompatActivity()
{
    private val TAG = this.javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // ensure last item visible, not hidden behind navigation bar
        if (ShareHelper.getNavigationBarHeight(this) > 0)
        {
            var params = root.getLayoutParams() as ViewGroup.MarginLayoutParams;
            params.bottomMargin = ShareHelper.getNavigationBarHeight(this);
            root.setLayoutParams(params);
        }

        // The layout set above must contain nav_host_fragment, or this call throws
        // IllegalStateException.
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)

        if (intent.hasExtra("action_add_money")) {
            // Popping up to the wallet graph, inclusive, clears its back stack before the target
            // is shown, so back does not return to the start destination.
            val opts = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(R.id.nav_wallet_graph, true)
                .build()
            navController.navigate(R.id.addBalanceFragment, null, opts)
        }

        // Only the presence of the extra matters, not its value. When both extras are set, this
        // second navigation also runs and pops the first, so the points screen is the one shown.
        if (intent.hasExtra("action_points")) {
            val opts = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(R.id.nav_wallet_graph, true)
                .build()
            navController.navigate(R.id.pointsFragment, null, opts)
        }
    }
}
