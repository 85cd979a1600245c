/*
 * Shows the trips screen. It draws edge to edge, and it pads the root above the navigation bar so
 * the last item stays visible.
 */
package com.pelrozo.rodoapp.trips

import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.common.ShareHelper
import com.pelrozo.rodoapp.R
import kotlinx.android.synthetic.main.activity_trips.*

class TripsActivity : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trips)

        // The window is allowed to draw under the system bars, which is what makes the bottom
        // margin below necessary.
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
    }
}
