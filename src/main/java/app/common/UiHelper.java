package app.common;

import android.app.Activity;
import android.util.Log;

import es.dmoral.toasty.Toasty;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The app's small helpers for errors. */
public final class UiHelper {

    /** Hands the message on to the error callback as a Throwable. */
    public static void reportError(String message, Function1<? super Throwable, Unit> onError) {
        onError.invoke(new Throwable(message));
    }

    /** Shows the error's message as an error toast. */
    public static void showError(Throwable error, Activity activity, int duration, boolean withIcon) {
        Toasty.error(activity, String.valueOf(error.getMessage()), duration, withIcon).show();
    }

    /** Writes the error's message to the log under the tag. */
    public static void logError(Throwable error, String tag) {
        Log.e(tag, String.valueOf(error.getMessage()));
    }
}
