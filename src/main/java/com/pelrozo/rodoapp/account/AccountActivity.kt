/*
 * Shows the account screen drawn edge to edge. Then, when a navigation bar is present, it adds
 * that bar's height as a bottom margin on the root layout so the content stays above the bar.
 */
package com.pelrozo.rodoapp.account

import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.common.ShareHelper
import com.pelrozo.rodoapp.R

class AccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars, which is why the
        // bottom margin below is needed.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        if (ShareHelper.getNavigationBarHeight(this) > 0) {
            // The cast requires the root's parent to give it margin-capable layout params.
            val lp = findViewById<LinearLayout>(R.id.root).layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = ShareHelper.getNavigationBarHeight(this)
            // Setting layoutParams again makes the view lay itself out with the new margin.
            findViewById<LinearLayout>(R.id.root).layoutParams = lp
        }
    }
}
