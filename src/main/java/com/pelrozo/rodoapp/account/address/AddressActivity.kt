/*
 * Shows the address screen drawn edge to edge. When a navigation bar is present, it pushes the
 * root layout up by that bar's height, the same way as the account screen.
 */
package com.pelrozo.rodoapp.account.address

import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import app.common.ShareHelper
import com.pelrozo.rodoapp.R
import androidx.appcompat.app.AppCompatActivity

class AddressActivity : AppCompatActivity() {

    private val TAG = this.javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
        // With FLAG_LAYOUT_NO_LIMITS the content can extend under the navigation bar, so the
        // margin set below keeps it visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (ShareHelper.getNavigationBarHeight(this) > 0) {
            val lp = findViewById<LinearLayout>(R.id.root).layoutParams as ViewGroup.MarginLayoutParams
            // The height is read a second time here instead of reusing the value from the check;
            // the root must sit in a parent whose layout params support margins.
            lp.bottomMargin = ShareHelper.getNavigationBarHeight(this)
            // Setting the params back makes the view lay itself out with the new bottom margin.
            findViewById<LinearLayout>(R.id.root).layoutParams = lp
        }
    }
}
