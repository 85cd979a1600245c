/*
 * Shows a web page in a full-screen WebView. onCreate sets the layout and margin, enables
 * JavaScript and loads the page, while onBackPressed looks up the same WebView by id on each
 * press. The system Back first walks the page history, and the on-screen arrow closes the screen
 * at once.
 */
package com.pelrozo.rodoapp.guide

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.common.ShareHelper
import com.pelrozo.rodoapp.R

class UserGuideActivity : AppCompatActivity() {
    override fun onBackPressed() {
        // While in-page history exists, each Back goes back one page; only on the first page does
        // it fall through to closing the activity.
        if (findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_guide)
        // Set Window flags
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Adjust root view bottom margin (nav bar)
        if (ShareHelper.getNavigationBarHeight(this) > 0) {
            val root = findViewById<LinearLayout>(R.id.root)
            val params = root.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = ShareHelper.getNavigationBarHeight(this)
            root.layoutParams = params
        }
        // UI
        findViewById<ImageView>(R.id.back).setOnClickListener { v: View? -> finish() }
        // WebView settings
        val webSettings = findViewById<WebView>(R.id.webView).settings
        // Enabled before loadUrl, so scripts on the first page run.
        webSettings.javaScriptEnabled = true
        // Load web
        findViewById<WebView>(R.id.webView).loadUrl("https://userguide.velo.example/")
    }
}
