/*
 * Sets up the settings screen. The layout is drawn edge to edge, and the root is given a bottom
 * margin equal to the navigation bar height. Each button gets a ButtonClickListener whose numeric
 * code picks the action for a tap. Taps open a chat link, a support email, or web pages in a
 * custom tab. Logout clears stored preferences, signs out of Firebase and restarts at AuthActivity
 * in a fresh task.
 */
package com.pelrozo.rodoapp.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.common.ShareHelper
import com.google.firebase.auth.FirebaseAuth
import com.pelrozo.rodoapp.App
import com.pelrozo.rodoapp.R
import com.pelrozo.rodoapp.auth.AuthActivity
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars, which is why the
        // root needs the margin below.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // ensure last item visible, not hidden behind navigation bar
        if (ShareHelper.getNavigationBarHeight(this) > 0)
        {
            // The cast needs the root's parent to give it MarginLayoutParams, or it throws
            // ClassCastException.
            var params = root.getLayoutParams() as ViewGroup.MarginLayoutParams;
            params.bottomMargin = ShareHelper.getNavigationBarHeight(this);
            root.setLayoutParams(params);
        }

        // These codes must match the when branches in onClick. Any other code reaches the throw at
        // the end.
        back.setOnClickListener(ButtonClickListener(0, this))
        btnWhatsApp.setOnClickListener(ButtonClickListener(1, this))
        btnEmail.setOnClickListener(ButtonClickListener(2, this))
        btnAbout.setOnClickListener(ButtonClickListener(3, this))
        btnPrivacy.setOnClickListener(ButtonClickListener(4, this))
        btnTerms.setOnClickListener(ButtonClickListener(5, this))
        btnLogout.setOnClickListener(ButtonClickListener(6, this))
    }

    // action selects what onCreate bound: 0 back, 1 WhatsApp, 2 email, 3 about, 4 privacy, 5
    // terms, 6 logout. activity must be a SettingsActivity, since every branch casts it.
    class ButtonClickListener(private val action: Int, private val activity: Any): View.OnClickListener {
        override fun onClick(v: View?)
        {
            when (action)
            {
                0 -> {
                    (activity as SettingsActivity).onBackPressed()
                    return
                }
                1 -> {
                    // Hands the chat link, with its prefilled message, to ShareHelper.openUrl.
                    ShareHelper.openUrl(activity as SettingsActivity, "https://api.whatsapp.com/send?phone=910000000000&text=I have an issue with...")

                    return
                }
                2 -> {
                    ShareHelper.sendSupportEmail(activity as SettingsActivity)

                    return
                }
                3 -> {
                    val uri = Uri.parse("https://company.example")
                    // The about, privacy and terms pages all open through
                    // ShareHelper.openCustomTab, so they stay in an in-app browser tab.
                    ShareHelper.openCustomTab(activity as SettingsActivity, uri)
                    return
                }
                4 -> {
                    val uri = Uri.parse("https://company.example/privacy.html")
                    ShareHelper.openCustomTab(activity as SettingsActivity, uri)
                    return
                }
                5 -> {
                    val uri = Uri.parse("https://company.example/terms.html")
                    ShareHelper.openCustomTab(activity as SettingsActivity, uri)
                    return
                }
                6 -> {
                    // log out

                    // clears all shared pref data
                    val prefs = App.Companion.prefs
                    prefs.editor.clear()
                    prefs.editor.commit()

                    // Stored preferences are cleared before the auth screen starts, so it opens
                    // without the previous user's data.
                    FirebaseAuth.getInstance().signOut()

                    val intent = Intent(activity as SettingsActivity, AuthActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK wipes the existing task. After logout,
                    // back cannot return to settings or any earlier screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    // Finishing here ends this activity as well as the cleared task.
                    activity.finish()

                    return
                }
            }

            // Reached only for an action outside 0..6, because every handled branch returns.
            throw NullPointerException()
        }
    }
}
