/*
 * Shows the card layout edge to edge, with the root view's bottom margin set to the navigation bar
 * height so content is not hidden behind it; it has no other behaviour.
 */
package com.pelrozo.rodoapp.card

import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.common.ShareHelper
import com.pelrozo.rodoapp.R

class CardActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card)
        // Set Window flags
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Adjust root view bottom margin (nav bar)
        if (ShareHelper.getNavigationBarHeight(this) > 0) {
            // Reached only for a positive height; at 0 the margin from the layout file is left as
            // it is.
            val root = findViewById<LinearLayout>(R.id.root)
            val params = root.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = ShareHelper.getNavigationBarHeight(this)
            root.layoutParams = params
        }

    }
}
