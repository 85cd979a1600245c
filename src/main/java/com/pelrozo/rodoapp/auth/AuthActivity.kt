/*
 * Shows the sign-in layout and sends a user who is already signed in straight to Home. onCreate
 * lets the window draw under the system bars, lifts the root view above the navigation bar, and
 * assigns mAuth. onStart then reads mAuth's current user, so it relies on onCreate having run
 * first, which the activity lifecycle ensures.
 */
package com.pelrozo.rodoapp.auth

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.common.ShareHelper
import com.google.firebase.auth.FirebaseAuth
import com.pelrozo.rodoapp.R
import com.pelrozo.rodoapp.home.Home

class AuthActivity : AppCompatActivity() {
    // Firebase
    lateinit var mAuth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        // Set Window flags
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        // Adjust root view bottom margin (nav bar)
        if (ShareHelper.getNavigationBarHeight(this) > 0) {
            val root = findViewById<LinearLayout>(R.id.root)
            val params = root.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = ShareHelper.getNavigationBarHeight(this)
            root.layoutParams = params
        }

        // Initialize Auth
        mAuth = FirebaseAuth.getInstance()
    }

    override fun onStart() {
        super.onStart()
        // Go to Home when the auth check returns a value
        if (mAuth.currentUser != null) {
            val intent = Intent(this, Home::class.java)
            startActivity(intent)
            // Finishing after starting Home drops this screen, so Back from Home does not return
            // to sign-in.
            finish()
        }
    }
}
