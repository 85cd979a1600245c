/*
 * Opens the privacy policy from SettingsActivity, checks the custom tab intent it starts, then
 * fires each of the tab's share actions the way a browser would. The tab intent carries a list of
 * menu item bundles and an action button bundle, each holding a PendingIntent. press sends one of
 * them with the page URL as its data and returns the activity it started. The first two menu items
 * must each name a package and put the URL in EXTRA_TEXT, and the action button must start a
 * chooser that wraps a send intent.
 */
package com.pelrozo.rodoapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsIntent;

import com.pelrozo.rodoapp.settings.SettingsActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings → Privacy policy opens the custom tab; its two menu items and its Share button share the page. */
@RunWith(RobolectricTestRunner.class)
public class ShareActionsTest {

    /**
     * The same URL is expected on the tab and is given back as data whenever an action fires, so
     * the shared text must equal it.
     */
    private static final String PAGE = "https://company.example/privacy.html";

    @Test
    public void theTabsMenuItemsAndShareButtonStartWhatsAppFacebookAndTheChooser() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnPrivacy).performClick();
        Intent tab = shadowOf(settings).getNextStartedActivity();
        assertEquals(PAGE, tab.getDataString());
        // The menu items arrive as bundles in a list; indexes 0 and 1 are relied on below, so the
        // order in which the app adds the items matters.
        ArrayList<Bundle> menu = tab.getParcelableArrayListExtra(CustomTabsIntent.EXTRA_MENU_ITEMS);
        Bundle button = tab.getBundleExtra(CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE);

        Intent whatsApp = press(menu.get(0));
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(PAGE, whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        Intent facebook = press(menu.get(1));
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(PAGE, facebook.getStringExtra(Intent.EXTRA_TEXT));

        Intent chooser = press(button);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PAGE, shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Sends the item's broadcast with the page as its data, as the browser does, and returns what it started. */
    private static Intent press(Bundle item) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent pending = item.getParcelable(CustomTabsIntent.KEY_PENDING_INTENT);
        // The data of the fill-in Intent is merged into the PendingIntent's own intent, which is
        // how the browser reports the page that is being shared.
        pending.send(app, 0, new Intent().setData(android.net.Uri.parse(PAGE)));
        // Delivery of the broadcast is queued on the main looper, so idling it lets the receiver
        // run and start its activity before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The activity is started from the Application rather than from an Activity, and Android
        // requires NEW_TASK for that; the mask checks only that bit.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return started;
    }
}
