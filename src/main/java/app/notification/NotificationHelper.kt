/*
 * Subscribes to Firebase messaging topics and posts local notifications. showNotification builds a
 * notification with the app logo, a fixed accent colour and the default sound. It can add a big
 * picture fetched over HTTP and a tap intent. Each notification is posted under an id taken from
 * the current time, so a new call normally adds a notification instead of replacing the last one.
 */
package app.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.pelrozo.rodoapp.R
import java.net.HttpURLConnection
import java.net.URL

object NotificationHelper {

    /**
     * Tag for the log line written when the image download fails.
     */
    val TAG = NotificationHelper::class.java.simpleName

    /**
     * A null topic is dropped here, so FirebaseMessaging.subscribeToTopic is never called with null.
     */
    fun subscribeToTopic(topic: String?) {
        if (topic == null)
            return;
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    fun showNotification(context: Context,title: String?,text: String?,image: String?,pendingIntent: PendingIntent?) {
        val largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.logo)
        val builder =
            NotificationCompat.Builder(context, "com.pelrozo.rodoapp")
        builder.apply {
            setSmallIcon(R.drawable.logo)
            setLargeIcon(largeIcon)
            setColor(Color.parseColor("#fedd00"))
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setContentTitle(title)
            setContentText(text)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Blocks the calling thread until the image finishes downloading. On any failure the
            // error is logged and picture stays null, but the big-picture style is still applied.
            if (image != null) {
                val url: URL?
                var picture: Bitmap? = null
                try {
                    // A malformed URL or a network error here goes to the catch below.
                    url = URL(image)
                    val connection = url.openConnection() as HttpURLConnection
                    connection.doInput = true
                    connection.connect()
                    // use closes the stream; decodeStream returns null when the bytes are not a
                    // decodable image.
                    picture = connection.inputStream.use { BitmapFactory.decodeStream(it) }
                    connection.disconnect()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "" + e.message)
                }
                setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture))
            }
            if (pendingIntent != null)
                // Without an intent, tapping the notification opens nothing.
                setContentIntent(pendingIntent)
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The millisecond time is cut to its lower 32 bits; two calls in the same millisecond get
        // the same id, and the later one replaces the earlier.
        manager.notify(System.currentTimeMillis().toInt(), builder.build())
    }
}
