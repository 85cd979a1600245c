package com.pelrozo.rodoapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

/** Starts the backend replacement once in this JVM and points the app's base URLs (and its socket) at it. */
final class TestBackend {

    private TestBackend() {
    }

    static synchronized String start() {
        String url = System.getProperty("rodo.api.url");
        if (url == null) {
            url = BackendServer.start(0).url();
            System.setProperty("rodo.api.url", url);
            System.setProperty("rodo.dev.api.url", url);
            System.setProperty("rodo.socket.url", url);
        }
        return url;
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until done (10 s at most). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
