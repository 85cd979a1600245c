/*
 * Collects stateless helpers in a companion object that pass work to other apps through intents:
 * opening links, sharing text, images and a support mail, starting turn-by-turn navigation, and
 * opening a custom-tab browser whose menu items and action button send broadcasts to
 * ShareActionReceiver. Each helper builds its own Intent and starts it on the given Context, so no
 * setup or call order is needed. Most helpers catch launch failures and only log them or pass a
 * message to Toasty.error. openCustomTab gets its three PendingIntents from createActionPendingIntent and
 * needs the Context to be an Activity.
 */
package app.common

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.ACTION_VIEW
import android.content.Intent.EXTRA_SUBJECT
import android.content.Intent.EXTRA_TEXT
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE
import androidx.browser.customtabs.CustomTabsIntent.EXTRA_EXIT_ANIMATION_BUNDLE
import androidx.browser.customtabs.CustomTabsIntent.EXTRA_MENU_ITEMS
import androidx.browser.customtabs.CustomTabsIntent.EXTRA_SECONDARY_TOOLBAR_COLOR
import androidx.browser.customtabs.CustomTabsIntent.EXTRA_SESSION
import androidx.browser.customtabs.CustomTabsIntent.EXTRA_TINT_ACTION_BUTTON
import androidx.browser.customtabs.CustomTabsIntent.EXTRA_TOOLBAR_COLOR
import androidx.browser.customtabs.CustomTabsIntent.KEY_DESCRIPTION
import androidx.browser.customtabs.CustomTabsIntent.KEY_ICON
import androidx.browser.customtabs.CustomTabsIntent.KEY_ID
import androidx.browser.customtabs.CustomTabsIntent.KEY_MENU_ITEM_TITLE
import androidx.browser.customtabs.CustomTabsIntent.KEY_PENDING_INTENT
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.customtabs.CustomTabsOpener
import app.customtabs.ShareActionReceiver
import com.google.android.gms.maps.model.LatLng
import com.pelrozo.rodoapp.App
import com.pelrozo.rodoapp.R
import es.dmoral.toasty.Toasty
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ShareHelper {
  companion object {

    private val TAG = this.javaClass.simpleName

    /**
     * Takes the difference between the full display height and the height left to apps, e.g. real
     * 2340 px and usable 2214 px give 126; returns 0 when the usable height is not smaller.
     */
    fun getNavigationBarHeight(activity: Activity): Int {
      val metrics = DisplayMetrics()
      activity.windowManager.defaultDisplay.getMetrics(metrics)
      val usableHeight = metrics.heightPixels
      activity.windowManager.defaultDisplay.getRealMetrics(metrics)
      val realHeight = metrics.heightPixels
      return if (realHeight > usableHeight)
        realHeight - usableHeight
      else
        0
    }

    fun openUrl(context: Context, url: String) {
      try {
        // Always wraps the link in a chooser, and a failure to start it is only logged, so the
        // caller gets no signal.
        val browserIntent = Intent(ACTION_VIEW, Uri.parse(url))
        context.startActivity(Intent.createChooser(browserIntent, "Choose one"))
      } catch (e: Exception) {
        Log.e(TAG, e.message)
      }
    }

    fun shareText(context: Context, message: String) {
      try {
        // The chooser lists every app that accepts plain text, and the subject extra goes along
        // for apps that read it.
        val sharingIntent = Intent(ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(EXTRA_SUBJECT, "Demo App")
        sharingIntent.putExtra(EXTRA_TEXT, message)
        context.startActivity(Intent.createChooser(sharingIntent, "choose one"))
      } catch (e: Exception) {
        Log.e("ERROR", "" + e.message)
      }
    }

    fun shareToFacebook(context: Context, text: String) {
      try {
        val httpUrl = text
        val httpIntent = Intent()
        // Targeting one package makes startActivity throw when that app is missing, and the catch
        // block turns this into the web fallback.
        httpIntent.setPackage("com.facebook.katana")
        httpIntent.action = Intent.ACTION_SEND
        httpIntent.type = "text/plain"
        httpIntent.putExtra(Intent.EXTRA_TEXT, httpUrl)
        context.startActivity(httpIntent)
      } catch (e: Exception) {
        // The text is appended as is as the u parameter and opened with ACTION_VIEW; a failure
        // here is not caught.
        val sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=$text"
        val intent = Intent(ACTION_VIEW, Uri.parse(sharerUrl))
        context.startActivity(intent)
      }
    }

    fun shareToWhatsApp(context: Context, text: String) {
      val sharingIntent = Intent(ACTION_SEND)
      sharingIntent.type = "text/plain"
      sharingIntent.setPackage("com.whatsapp")
      sharingIntent.action = android.content.Intent.ACTION_SEND
      sharingIntent.putExtra(EXTRA_TEXT, text)
      // Only ActivityNotFoundException is caught, which is what an explicit package with no
      // installed app raises; other exceptions reach the caller.
      try {
        context.startActivity(sharingIntent)
      } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        Toasty.error(context, "WhatsApp not installed on this device", Toast.LENGTH_SHORT, true).show()
      }
    }

    fun sendSupportEmail(context: Context) {
      var message = "Need of support"
      // Adds the stored user id to the subject only when it is non-empty, e.g. id 42 gives "Need
      // of support from user id : 42".
      if (!(App.Companion.getPrefs().getUid().isEmpty()))
        message = message + " from user id : " + App.Companion.getPrefs().getUid()
      val mailTo = "support@helpdesk.example"
      // The string equals ACTION_SEND, so this is a send intent and not SENDTO.
      val ACTION_SEND_TO = "android.intent.action.SEND"
      val emailIntent = Intent(ACTION_SEND_TO)
      // EXTRA_EMAIL takes a String array, so the single address is wrapped in one.
      emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo))
      emailIntent.putExtra(Intent.EXTRA_SUBJECT, message)
      emailIntent.putExtra(Intent.EXTRA_TEXT, "Type your message here...")
      // The rfc822 type limits the chooser to apps that register for mail messages.
      emailIntent.type = "message/rfc822"
      context.startActivity(Intent.createChooser(emailIntent, "Choose any"))
    }

    fun copyToClipboard(context: Context, text: String) {
      val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      // Replaces whatever the clipboard held before with a plain-text clip.
      val clip = ClipData.newPlainText("simple text", text)
      clipboard.setPrimaryClip(clip)
    }

    fun openMapsNavigation(context: Context, latLng: LatLng) {
      // Produces a URI such as google.navigation:q=12.97,77.59, which starts navigation to that
      // point.
      val navigationIntentUri = Uri.parse("google.navigation:q=" + latLng.latitude + ","
          + latLng.longitude)//creating intent with latlng
      val mapIntent = Intent(Intent.ACTION_VIEW, navigationIntentUri)
      try {
        mapIntent.setPackage("com.google.android.apps.maps")
        context.startActivity(mapIntent)
      } catch (ex: Exception) {
        Log.e(TAG, "Activity nor found exception")
        Toasty.error(context, "Please install google maps for navigation", Toast.LENGTH_SHORT, true)
            .show()
      }
    }

    fun hideKeyboard(context: Context) {
      // Works only when the context is an Activity; for any other context the method does nothing.
      val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
      if (context is Activity) {
        var view = context.currentFocus
        // Without a focused view there is no window token to use, so a new View stands in.
        if (view == null) {
          view = View(context)
        }
        imm!!.hideSoftInputFromWindow(view.windowToken, 0)
      }
    }

    fun formatDistance(distanceInMeters: Long): String {
      var distance = ""
      // Values under 1000 m stay in meters, e.g. 999 gives "999 m". Larger values print the raw
      // double, e.g. 1500 gives "1.5 Km" and 1234 gives "1.234 Km".
      var distanceInkM: Double = (distanceInMeters.toDouble()) / 1000
      if (distanceInkM < 1) {
        distance = distanceInMeters.toString() + " m"
      } else {
        distance = "$distanceInkM Km"
      }
      return distance
    }

    fun createActionPendingIntent(context: Context?, actionSource: Int): PendingIntent {
      // Create an Intent from Receiver.class
      val actionIntent = Intent(context, ShareActionReceiver::class.java)
      // The action source goes with the broadcast under this extra key so the receiver can tell
      // which custom-tab control fired.
      actionIntent.putExtra("org.chromium.customtabsdemos.ACTION_SOURCE", actionSource)

      // The action source also serves as the request code. Intents that differ only in extras
      // would otherwise resolve to the same PendingIntent, so sources 1, 2 and 3 each keep their
      // own.
      return PendingIntent.getBroadcast(context, actionSource, actionIntent, 0)
    }

    fun shareBitmap(context: Context, bitmap: Bitmap, text: String) {
      // Continues only when external storage reports mounted and writable; otherwise nothing is
      // written and the not-available message goes to Toasty.error.
      if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() &&
          Environment.MEDIA_MOUNTED_READ_ONLY != Environment.getExternalStorageState()) {
        try {
          val cachePath = File(
              context.cacheDir,
              "images"
          )
          cachePath.mkdirs() // don't forget to make the directory

          // Every call writes to the same fixed file name, so a new share replaces the image from
          // the last one.
          val stream = FileOutputStream("${cachePath.path}/image.png") // overwrites this image every time
          // PNG is lossless, so the quality argument of 100 has no effect on the output.
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)

          stream.close()
        } catch (e: IOException) { // Catch the exception
          e.printStackTrace()
          Log.e(TAG, e.message)
          // Nothing is shared without the image just written.
          Toasty.error(context, e.message.toString(), Toast.LENGTH_SHORT, true).show()
          return
        }

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "image/*"
        //Sharing the text fist
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        // temp permission for receiving app to read this file
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Builds the same path the write used, so the URI points at the file just saved.
        val imagePath = File(context.cacheDir, "images")
        val newFile = File(imagePath, "image.png")

        // The authority string has to match a FileProvider declared for this app, and the file has
        // to lie inside a path that provider exposes, or getUriForFile throws.
        val contentUri = FileProvider.getUriForFile(
            context,
            "com.rodo.rodoapp.fileprovider",
            newFile
        )

        if (contentUri != null) {
          shareIntent.setDataAndType(contentUri, context.contentResolver.getType(contentUri))
          //sharing the image using the stream after
          shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
        }

        context.startActivity(Intent.createChooser(shareIntent, "Choose one"))
      } else {
        Toasty.error(context, "External storage is not available!", Toast.LENGTH_SHORT, true).show()
      }
    }

    fun openCustomTab(context: Context, uri: Uri) {
      // Add the basic custom tabs intent
      val intent = Intent(ACTION_VIEW)

      val extras = Bundle()
      // Putting the EXTRA_SESSION key, even with a null binder, is what marks a plain VIEW intent
      // as a custom-tab request. putBinder needs API 18, hence the version check.
      if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        extras.putBinder(EXTRA_SESSION, null)
      }
      intent.putExtras(extras)

      // Add some defaults
      intent.putExtra(EXTRA_TOOLBAR_COLOR, ContextCompat.getColor(context, R.color.white))
      // Both toolbars use the same white resource color.
      intent.putExtra(EXTRA_SECONDARY_TOOLBAR_COLOR, ContextCompat.getColor(context, R.color.white))

      //Share to WhatsApp
      val actionSource = 1
      val shareToWhatsAppDescription = "Share to WhatsApp"
      // Each menu item gets its own action source (1, 2, 3), so its broadcast can be told apart.
      val shareToWhatsAppPendingIntent = createActionPendingIntent(context, actionSource)
      val shareToWhatsAppBundle = Bundle()

      shareToWhatsAppBundle.putString(KEY_MENU_ITEM_TITLE, shareToWhatsAppDescription)
      shareToWhatsAppBundle.putParcelable(KEY_PENDING_INTENT, shareToWhatsAppPendingIntent)
      val menuItems = ArrayList<Bundle>()
      menuItems.add(shareToWhatsAppBundle)

      //Add Share to Facebook to menuItems
      val shareToFacebookDesc = "Share to Facebook"
      val shareToFacebookActionSource = 2
      val shareFacebookPendingIntent = createActionPendingIntent(context, shareToFacebookActionSource)
      val shareToFacebookBundle = Bundle()
      shareToFacebookBundle.putString(KEY_MENU_ITEM_TITLE, shareToFacebookDesc)
      shareToFacebookBundle.putParcelable(KEY_PENDING_INTENT, shareFacebookPendingIntent)
      menuItems.add(shareToFacebookBundle)

      val iconBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_share_png)
      val actionButtonActionSource = 3
      val actionButtonPendingIntent = createActionPendingIntent(context, actionButtonActionSource)
      val actionButtonBundle = Bundle()
      // The action button uses id 0 and the share drawable. With tinting turned off, the icon
      // keeps its own colors.
      actionButtonBundle.putInt(KEY_ID, 0)
      actionButtonBundle.putParcelable(KEY_ICON, iconBitmap)
      actionButtonBundle.putString(KEY_DESCRIPTION, "Share")
      actionButtonBundle.putParcelable(KEY_PENDING_INTENT, actionButtonPendingIntent)
      intent.putExtra(EXTRA_ACTION_BUTTON_BUNDLE, actionButtonBundle)
      intent.putExtra(EXTRA_TINT_ACTION_BUTTON, false)

      // The enter animation goes to the CustomTabsIntent constructor, while the exit animation
      // travels as an intent extra applied when the tab closes.
      val startAnimationBundle = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left).toBundle()
      val endAnimationBundle = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right).toBundle()
      intent.putExtra(EXTRA_EXIT_ANIMATION_BUNDLE, endAnimationBundle)

      if (menuItems != null) {
        // Both menu bundles go in as one Parcelable list, and their order sets the order shown in
        // the menu.
        intent.putParcelableArrayListExtra(EXTRA_MENU_ITEMS, menuItems)
      }

      // Sets this flag by its literal key to allow instant apps to handle the link.
      intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)

      // The intent's own constructor is not public: the builder makes the same start animations.
      val customTabsIntent = CustomTabsIntent.Builder().setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left).build()
      customTabsIntent.intent.putExtras(intent)

      // The cast throws ClassCastException if the caller passes a non-Activity Context. An empty
      // callback object is passed, taking whatever defaults the interface has.
      CustomTabsOpener.open(context as Activity, customTabsIntent, uri, object : CustomTabsOpener.CustomTabCallback {})
    }

  }
}
