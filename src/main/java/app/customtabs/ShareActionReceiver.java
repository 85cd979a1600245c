package app.customtabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import app.common.ShareHelper;

/**
 * Receives the custom tab's menu items and action button (see ShareHelper.openCustomTab) and shares
 * the tab's link: 1 to WhatsApp, 2 to Facebook, 3 through the share chooser. The browser's
 * broadcast comes with no Activity, so what the share starts goes to a new task.
 */
public final class ShareActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        Context context = new ContextWrapper(receiverContext) {
            @Override
            public void startActivity(Intent started) {
                super.startActivity(started.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        String url = intent.getDataString();
        if (url == null) {
            return;
        }
        int source = intent.getIntExtra("org.chromium.customtabsdemos.ACTION_SOURCE", 0);
        if (source == 1) {
            ShareHelper.Companion.shareToWhatsApp(context, url);
        } else if (source == 2) {
            ShareHelper.Companion.shareToFacebook(context, url);
        } else if (source == 3) {
            ShareHelper.Companion.shareText(context, url);
        }
    }
}
