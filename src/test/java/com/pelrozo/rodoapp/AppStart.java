package com.pelrozo.rodoapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app in Robolectric as a phone does. The backend
 * replacement starts on this machine and the app's base URLs point at it; Robolectric creates
 * the Application named in the manifest (App.onCreate opens the preferences and the database),
 * then the activity of the manifest's MAIN/LAUNCHER intent is launched (and the activity it hands
 * over to, as Android would), the device gets its location fix (setting rodo.location, default in
 * the backend's seed zone), and the shown screen is printed as its visible texts, with what its
 * map shows, and saved as target/start-screen.png. Not a test: it runs only when
 * named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Backend replacement: " + TestBackend.start());
        System.out.println("Application started: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        String name = found.get(0).activityInfo.name;
        Class<?> activityClass = Class.forName(name);
        // The person allows location when asked, and the device has a fix (setting rodo.location).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        launcher.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class), launcher).setup().visible().get();
        settle();
        // An activity that hands over to another and finishes (the sign-in gate) is followed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (activity.isFinishing() && next != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
            settle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        String[] fix = System.getProperty("rodo.location", "12.9716,77.5946").split(",");
        android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(fix[0]));
        location.setLongitude(Double.parseDouble(fix[1]));
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Shown: " + activity.getClass().getName());
        printTexts(root);
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment fragment : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof com.google.android.gms.maps.SupportMapFragment) {
                    ((com.google.android.gms.maps.SupportMapFragment) fragment).getMapAsync(map -> {
                        com.google.android.gms.maps.MapRecord drawn = com.google.android.gms.maps.MapRecord.of(map);
                        System.out.println("Map: camera at " + map.getCameraPosition().target.latitude + "," + map.getCameraPosition().target.longitude
                                + "; " + drawn.polygons.size() + " zone polygon(s), " + drawn.circles.size() + " drop-point circle(s), "
                                + drawn.markers.size() + " cycle marker(s)");
                    });
                    settle();
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Lets the main looper run, and the backend replacement answer, for a second. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
