package app.customtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a link in a custom tab; where no browser takes the custom-tab intent, the callback opens
 * the link instead.
 */
public final class CustomTabsOpener {

    public static void open(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabCallback fallback) {
        try {
            customTabsIntent.launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            fallback.openUri(activity, uri);
        }
    }

    /** Opens the link when no custom tab can; by default as a plain view intent. */
    public interface CustomTabCallback {
        default void openUri(Activity activity, Uri uri) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                android.util.Log.e("CustomTabsOpener", "No app opens " + uri);
            }
        }
    }
}
