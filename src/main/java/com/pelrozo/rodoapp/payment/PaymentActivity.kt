/*
 * Checks a set of preconditions before showing the payment flow: a signed-in Firebase user, a
 * positive "amount" extra, and an email and a phone number taken from either the account or the
 * app prefs. Each failed check logs, shows an error toast and finishes, and missing contact
 * details also open AccountActivity. Once every check passes, the amount is displayed and the
 * navigation graph's destinations set the toolbar title. Activity results are passed on to
 * WebViewFragment children, and the back key is ignored while the web view destination is showing.
 */
package com.pelrozo.rodoapp.payment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.google.firebase.auth.FirebaseAuth
import es.dmoral.toasty.Toasty
import com.razorpay.Razorpay
import com.pelrozo.rodoapp.App
import com.pelrozo.rodoapp.R
import com.pelrozo.rodoapp.account.AccountActivity

import app.common.ShareHelper

class PaymentActivity : AppCompatActivity() {

    private val TAG = this.javaClass.simpleName
    /**
     * Assigned only after every check in onCreate passes, and read again by onBackPressed.
     */
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // Keep the content clear of the navigation bar
        if (ShareHelper.getNavigationBarHeight(this) > 0) {
            val layoutParams = findViewById<LinearLayout>(R.id.root).layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = ShareHelper.getNavigationBarHeight(this)
            findViewById<LinearLayout>(R.id.root).layoutParams = layoutParams
        }

        val checkout = Razorpay(this)
        // The toolbar back button skips the web view check in onBackPressed
        findViewById<ImageView>(R.id.back).setOnClickListener(
            View.OnClickListener {
                super.onBackPressed()
            }
        )
        // A missing extra yields 0, which the amount check below rejects.
        val amount = intent.getIntExtra("amount", 0)
        val firebaseAuth = FirebaseAuth.getInstance()
        val firebaseUser = firebaseAuth.currentUser
        // The user check must run first because the email and phone checks dereference
        // firebaseUser.
        if (firebaseUser == null) {
            Log.e(TAG, "User cannot be null")
            Toasty.error(this, "Some error occurred!", Toast.LENGTH_SHORT, true).show()
            finish()
            return
        }
        if (amount <= 0) {
            Log.e(TAG, "Amount cannot be 0")
            Toasty.error(this, "Amount cannot be less than 0", Toast.LENGTH_SHORT, true).show()
            finish()
            return
        }
        // The user is stopped only when both sources are empty, so a blank account email still
        // passes if the prefs hold one.
        if (firebaseUser.email.isNullOrEmpty() && App.Companion.prefs.email.isEmpty()) {
            Log.e(TAG, "User email is null")
            Toasty.error(this, "You must set your email before proceeding", Toast.LENGTH_SHORT, true).show()
            startActivity(Intent(this, AccountActivity::class.java))
            finish()
            return
        }
        // Phone is checked only after email passes, so a user missing both is first sent to
        // AccountActivity for the email alone.
        if (firebaseUser.phoneNumber.isNullOrEmpty() && App.Companion.prefs.phone.isEmpty()) {
            Log.e(TAG, "User phone is null")
            Toasty.error(this, "You must set your phone number before proceeding", Toast.LENGTH_SHORT, true).show()
            startActivity(Intent(this, AccountActivity::class.java))
            finish()
            return
        }
        // For example, an amount of 250 shows "Rs 250".
        findViewById<TextView>(R.id.textViewAmount).text = "Rs $amount"
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        navController.addOnDestinationChangedListener(
            NavController.OnDestinationChangedListener { _, destination, _ ->
                if (destination.id == R.id.paymentFragment)
                    findViewById<TextView>(R.id.toolbarTitle).text = "Payment Method"
                if (destination.id == R.id.netBankingFragment)
                    findViewById<TextView>(R.id.toolbarTitle).text = "Net Banking"
                if (destination.id == R.id.upiFragment)
                    findViewById<TextView>(R.id.toolbarTitle).text = "UPI Payments"
                if (destination.id == R.id.cardFragment)
                    findViewById<TextView>(R.id.toolbarTitle).text = "Credit, Debit & Prepaid cards"
            }
        )
    }

    /**
     * Results reach the fragment that asked for one (the card scan's reaches CardFragment), and
     * every WebViewFragment among the nav host's child fragments gets them too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The nav host's child fragment manager holds the destination fragments; if the nav host
        // is not found, the call chain yields null and nothing is forwarded.
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        fragment?.childFragmentManager?.fragments?.forEach {
            if (it  is WebViewFragment) {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // On webViewFragment the back key does nothing at all, and currentDestination is forced
        // non-null, so a null destination throws here.
        if (navController.currentDestination!!.id != R.id.webViewFragment) super.onBackPressed()
    }
}
