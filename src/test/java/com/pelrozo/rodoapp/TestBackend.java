package com.pelrozo.rodoapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.network.DevRetrofitClient;
import app.network.RetrofitClient;

import backend.BackendServer;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Starts the backend replacement once in this JVM and points the app's base URLs (and its socket, at its ride server) at it. */
final class TestBackend {

    private TestBackend() {
    }

    static synchronized String start() {
        String url = System.getProperty("rodo.api.url");
        if (url == null) {
            BackendServer server = started(0);
            url = server.url();
            System.setProperty("rodo.api.url", url);
            System.setProperty("rodo.dev.api.url", url);
            System.setProperty("rodo.socket.url", server.rides.socketUrl());
            System.setProperty("rodo.test.socket.url", server.rides.socketUrl());
        }
        return url;
    }

    /** The backend's ride server (socket.io), whatever a test has set rodo.socket.url to since. */
    static String socketUrl() {
        start();
        return System.getProperty("rodo.test.socket.url");
    }

    /**
     * The running backend's stop, kept where every Robolectric sandbox of this JVM finds it (each
     * has its own copy of this class).
     */
    private static final String STOP = "rodo.test.backend.stop";

    private static BackendServer started(int port) {
        BackendServer server = BackendServer.start(port);
        System.getProperties().put(STOP, (Runnable) server::stop);
        return server;
    }

    /** Stops the backend replacement: the app finds it down until {@link #restart()}. */
    static synchronized void stop() {
        ((Runnable) System.getProperties().get(STOP)).run();
    }

    /** Starts the backend replacement again on its port, with its seed state and a new ride server. */
    static synchronized void restart() {
        BackendServer server = started(java.net.URI.create(start()).getPort());
        System.setProperty("rodo.socket.url", server.rides.socketUrl());
        System.setProperty("rodo.test.socket.url", server.rides.socketUrl());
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

    /** The backend's answer to GET path, as text. */
    static String get(String path) throws IOException {
        try (InputStream in = new URL(start() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The backend's answer to POST path with the JSON body, as text. */
    static String post(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The user's wallet balance on the backend. */
    static float balance(String uid) throws IOException {
        return JsonParser.parseString(get("wallet/balance/" + uid)).getAsJsonObject().get("balance").getAsFloat();
    }

    /**
     * Holds the app's requests back, as a slow network would: from now on they wait in OkHttp's
     * queue, behind a request to a socket that never answers. The returned release lets them go
     * and runs the main looper until their answers have been handled.
     */
    static Runnable hold() throws IOException {
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        RetrofitClient.INSTANCE.getRetrofit();
        DevRetrofitClient.INSTANCE.getRetrofit();
        OkHttpClient[] clients = {RetrofitClient.okHttpClient, DevRetrofitClient.okHttpClient};
        List<Call> blockers = new ArrayList<>();
        for (OkHttpClient client : clients) {
            client.dispatcher().setMaxRequests(1);
            Call blocker = client.newCall(new Request.Builder().url("http://127.0.0.1:" + silent.getLocalPort() + "/").build());
            blocker.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                }
            });
            blockers.add(blocker);
        }
        return () -> {
            blockers.forEach(Call::cancel);
            try {
                for (OkHttpClient client : clients) {
                    Dispatcher dispatcher = client.dispatcher();
                    dispatcher.setMaxRequests(64);
                    await(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
                }
                shadowOf(Looper.getMainLooper()).idle();
                silent.close();
            } catch (InterruptedException | IOException e) {
                throw new AssertionError(e);
            }
        };
    }
}
