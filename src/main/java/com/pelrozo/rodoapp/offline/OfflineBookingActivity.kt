/*
 * Runs the offline booking navigation graph in a window allowed to extend past the screen limits,
 * and uses the navigation bar height as the root's bottom margin so content does not sit under
 * that bar. The nav controller from the nav host drives both the toolbar back button and the
 * toolbar title, which is rewritten on each destination change.
 */
package com.pelrozo.rodoapp.offline

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation

import app.common.ShareHelper

import com.pelrozo.rodoapp.R

class OfflineBookingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_booking)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // Keep the content clear of the navigation bar
        if (ShareHelper.getNavigationBarHeight(this) > 0) {
            // The margin is set only when the reported height is positive, so devices reporting
            // zero keep the layout's own margin.
            val layoutParams = findViewById<LinearLayout>(R.id.root).layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = ShareHelper.getNavigationBarHeight(this)
            findViewById<LinearLayout>(R.id.root).layoutParams = layoutParams
        }
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        findViewById<ImageView>(R.id.back).setOnClickListener(
            View.OnClickListener {
                // On offlineBookedFragment the click goes through the activity's back handling,
                // and on every other destination it moves up one level in the graph;
                // currentDestination is forced non-null, so a click while it is null throws.
                if (navController.currentDestination!!.id == R.id.offlineBookedFragment) {
                    onBackPressed()
                } else {
                    navController.navigateUp()
                }
            }
        )
        // Only these two destinations set a title, so any other destination keeps whichever title
        // was shown last.
        navController.addOnDestinationChangedListener(
            NavController.OnDestinationChangedListener { _, destination, _ ->
                if (destination.id == R.id.offlineBookedFragment)
                    findViewById<TextView>(R.id.toolbarTitle).text = "Offline Booking"
                if (destination.id == R.id.bookNowFragment)
                    findViewById<TextView>(R.id.toolbarTitle).text = "Book Now"
            }
        )
    }
}
