/*
 * Stand-in for the views that the Kotlin Android Extensions plugin (kotlinx.android.synthetic,
 * gone from Kotlin since 1.8) made from layout activity_settings: one property a view that the
 * code uses.
 */
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelrozo.rodoapp.R

val Activity.root: LinearLayout get() = findViewById(R.id.root)
val Activity.back: ImageView get() = findViewById(R.id.back)
val Activity.btnWhatsApp: TextView get() = findViewById(R.id.btnWhatsApp)
val Activity.btnEmail: TextView get() = findViewById(R.id.btnEmail)
val Activity.btnAbout: TextView get() = findViewById(R.id.btnAbout)
val Activity.btnPrivacy: TextView get() = findViewById(R.id.btnPrivacy)
val Activity.btnTerms: TextView get() = findViewById(R.id.btnTerms)
val Activity.btnLogout: TextView get() = findViewById(R.id.btnLogout)
