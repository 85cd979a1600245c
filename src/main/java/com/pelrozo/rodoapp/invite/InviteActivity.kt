/*
 * Shows the user's referral code and lets them copy or share it. The code is read from saved
 * preferences. If it is empty, a profile fetch starts, and its success callback saves the profile,
 * stores the code in referralCode and shows it. The copy and share handlers read referralCode when
 * tapped, so they do nothing until a code is present. onDestroy cancels the fetch kept in
 * referralRequest.
 */
package com.pelrozo.rodoapp.invite

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ShareHelper
import app.account.api.AccountRepository
import app.profile.UserData
import app.common.UiHelper
import com.pelrozo.rodoapp.App
import com.pelrozo.rodoapp.R
import es.dmoral.toasty.Toasty
import retrofit2.Call

class InviteActivity : AppCompatActivity() {
    // Common:
    private val className = InviteActivity::class.java.simpleName
    // Preferences:
    private val userPrefs = App.Companion.prefs
    // Properties:
    private var referralCode: String? = null
    /**
     * Handle to the profile fetch, kept so onDestroy can cancel it; it stays null when the code
     * was already stored.
     */
    private var referralRequest: Call<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite)
        // Set Window flags
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Adjust root view bottom margin (nav bar)
        if (ShareHelper.getNavigationBarHeight(this) > 0) {
            val root = findViewById<ConstraintLayout>(R.id.root)
            val params = root.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = ShareHelper.getNavigationBarHeight(this)
            root.layoutParams = params
        }

        // UI
        findViewById<ImageView>(R.id.back).setOnClickListener { v: View? -> onBackPressed() }

        // Referral code:
        referralCode = userPrefs.prefs.getString(userPrefs.keyReferralCode, "")!!
        // With the default of "", a missing key and a stored empty code both lead to the fetch.
        if (referralCode!!.isEmpty()) {
            // Fetching referral code:
            referralRequest = AccountRepository.instance.fetchProfile(false, { userData: UserData ->
                userPrefs.saveUserData(userData)
                referralCode = userData.referralCode
                // On failure the error is only logged, so the text keeps its layout value and copy
                // and share stay inactive.
                findViewById<TextView>(R.id.textCode).text = referralCode
            }, { throwable: Throwable ->
                UiHelper.logError(throwable, className)
            })
        } else {
            // Show referral code:
            findViewById<TextView>(R.id.textCode).text = referralCode
        }
        findViewById<TextView>(R.id.btnCopy).setOnClickListener { v: View? ->
            val code = referralCode
            if (!code.isNullOrEmpty()) {
                ShareHelper.Companion.copyToClipboard(this, code)
                Toasty.success(this, "Referral code copied.", Toast.LENGTH_SHORT, true).show()
            }
        }
        findViewById<ImageView>(R.id.share).setOnClickListener { v: View? ->
            if (!referralCode.isNullOrEmpty()) {
                val shareText = "Hey, I'm giving you a free ride on the Velo app (100 points). To accept, use code $referralCode to sign up. Enjoy!" +
                        "\nDownload the app now https://bit.ly/veloexample"
                // The logo is decoded again on each tap and shared together with the text.
                val image = BitmapFactory.decodeResource(resources, R.drawable.logo)
                ShareHelper.Companion.shareBitmap(this, image, shareText)
            }
        }
    }

    override fun onDestroy() {
        // The fetch is cancelled only if one was started and has been executed.
        if (referralRequest != null && referralRequest!!.isExecuted) {
            referralRequest!!.cancel()
        }
        super.onDestroy()
    }
}
