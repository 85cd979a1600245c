package util;

import android.app.Activity;
import android.util.Log;

import es.dmoral.toasty.Toasty;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The app's small helpers for errors and messages, under the names that its files call them by.
 */
public final class UiHelper {

    /** Hands the message on to the error callback as a Throwable. */
    public static void showError(String message, Function1<? super Throwable, Unit> onError) {
        onError.invoke(new Throwable(message));
    }

    public static void reportError(String message, Function1<? super Throwable, Unit> onError) {
        showError(message, onError);
    }

    /** Shows the error's message as an error toast. */
    public static void showError(Throwable error, Activity activity, int duration, boolean withIcon) {
        Toasty.error(activity, String.valueOf(error.getMessage()), duration, withIcon).show();
    }

    public static void showErrorMessage(Throwable error, Activity activity, int duration, boolean withIcon) {
        showError(error, activity, duration, withIcon);
    }

    public static void error(Throwable error, Activity activity, int duration, boolean withIcon) {
        showError(error, activity, duration, withIcon);
    }

    /** Writes the error's message to the log under the tag. */
    public static void logError(Throwable error, String tag) {
        Log.e(tag, String.valueOf(error.getMessage()));
    }

    public static void showError(Throwable error, String tag) {
        logError(error, tag);
    }

    public static StringBuilder startMessage(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    /** Checks that the view is there, then starts an empty builder (or one holding the prefix). */
    public static StringBuilder checkedBuilder(Object view, String name) {
        return checkedBuilder(view, name, "");
    }

    public static StringBuilder checkedBuilder(Object view, String name, String prefix) {
        Intrinsics.checkNotNullExpressionValue(view, name);
        return new StringBuilder(prefix);
    }

    public static String appendTo(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return appendTo(builder, first, second);
    }
}
