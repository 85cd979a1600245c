/*
 * Stand-in for the views that the Kotlin Android Extensions plugin (kotlinx.android.synthetic,
 * gone from Kotlin since 1.8) made from layout activity_home: one property a view that the code
 * uses.
 */
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pelrozo.rodoapp.R

/**
 * Gives activity_home's views as Activity properties, and each read calls findViewById again,
 * unlike the Kotlin Android Extensions plugin, which caches found views per activity.
 */
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.inputLocation: EditText get() = findViewById(R.id.inputLocation)
val Activity.placesRecyclerView: RecyclerView get() = findViewById(R.id.placesRecyclerView)
val Activity.textViewZone: TextView get() = findViewById(R.id.textViewZone)
val Activity.bottomSheet: LinearLayout get() = findViewById(R.id.bottomSheet)
val Activity.posFab: FloatingActionButton get() = findViewById(R.id.posFab)
val Activity.navMenu: ListView get() = findViewById(R.id.navMenu)
val Activity.profile_image: ImageView get() = findViewById(R.id.profile_image)
val Activity.userName: TextView get() = findViewById(R.id.userName)
val Activity.userPoints: TextView get() = findViewById(R.id.userPoints)
val Activity.brand: TextView get() = findViewById(R.id.brand)
val Activity.version: TextView get() = findViewById(R.id.version)
