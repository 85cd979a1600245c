/*
 * Sets up process-wide state when the app starts. It logs whether a geocoder backend is available,
 * subscribes to the "all" push topic, creates the user preferences and the database, and registers
 * the notification channel. The preferences and database go into two static fields that
 * AppCompanion hands out. Its getters throw if called before onCreate has assigned those fields,
 * so every reader depends on onCreate having run first.
 */
package com.pelrozo.rodoapp;

import app.common.UserPrefs;
import app.database.AppDatabaseHolder;
import app.notification.NotificationHelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Geocoder;
import android.os.Build;
import android.util.Log;

import com.pelrozo.rodoapp.db.AppDatabase;

import androidx.multidex.MultiDexApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class App extends MultiDexApplication {

    /**
     * Assigned once in onCreate; read through AppCompanion.getDatabase, which throws on a null
     * field rather than returning it.
     */
    public static AppDatabase db;
    public static UserPrefs sharedPref;
    public static final AppCompanion Companion = new AppCompanion(null);


    @Override
    public void onCreate() {
        super.onCreate();
        // The result is only logged; nothing later in onCreate depends on whether a geocoder is
        // present.
        if(Geocoder.isPresent()){
            Log.e("TAG","present");
        }
        else
        {
            Log.e("TAG","not present");
        }

        NotificationHelper.INSTANCE.subscribeToTopic("all");
        sharedPref = new UserPrefs(this);
        AppDatabaseHolder holder = new AppDatabaseHolder();
        Context applicationContext = getApplicationContext();
        // A null application context throws here, before it can reach the database holder.
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        db = holder.getDatabase(applicationContext);
        // The channel that NotificationHelper posts the ride's warnings on (Android 8 and later
        // show no notification without its channel).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications name this id when they are posted. Creating a channel whose id already
            // exists does not reset its settings, so calling this on every launch is allowed.
            NotificationChannel channel = new NotificationChannel("com.pelrozo.rodoapp",
                    getString(R.string.ride_notification_channel), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static final class AppCompanion {
        public AppCompanion(DefaultConstructorMarker marker) {
        }
        /**
         * Returns the database set in onCreate. Before that it throws
         * UninitializedPropertyAccessException naming db, and the throw null after it is never
         * reached.
         */
        public final AppDatabase getDatabase() {
            AppDatabase appDatabase = App.db;
            if (appDatabase == null) {
                Intrinsics.throwUninitializedPropertyAccessException("db");
                throw null;
            }
            return appDatabase;
        }
        /**
         * Same rule as getDatabase: it throws naming sharedPref until onCreate has created the
         * preferences.
         */
        public final UserPrefs getPrefs() {
            UserPrefs prefs = App.sharedPref;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
                throw null;
            }
            return prefs;
        }
    }
}
