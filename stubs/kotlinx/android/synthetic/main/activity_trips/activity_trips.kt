/*
 * Stand-in for the views that the Kotlin Android Extensions plugin (kotlinx.android.synthetic,
 * gone from Kotlin since 1.8) made from layout activity_trips: one property a view that the code uses.
 */
package kotlinx.android.synthetic.main.activity_trips

import android.app.Activity
import android.widget.LinearLayout
import com.pelrozo.rodoapp.R

val Activity.root: LinearLayout get() = findViewById(R.id.root)
