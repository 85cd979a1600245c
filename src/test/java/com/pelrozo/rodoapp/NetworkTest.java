/*
 * Drives the app's two Retrofit clients and AccountRepository against TestBackend. Each test
 * starts signed in as seed-user-1, with the uid in the rodo.firebase.uid system property and a
 * matching ID token saved in App prefs. The callbacks store their value in success or failure, and
 * await polls until either one is set. A test that issues a second call therefore clears the
 * reference it will read next. The header test points each client's OkHttpClient at a local JDK
 * HttpServer that records request headers, not at the backend.
 */
package com.pelrozo.rodoapp;

import static org.junit.Assert.assertEquals;

import app.account.api.AccountRepository;
import app.common.ServerResponse;
import app.network.DevRetrofitClient;
import app.network.RetrofitClient;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's Retrofit clients against the backend replacement: headers, base URL, success rules. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Written only by the callbacks and read by await. A stale non-null value makes await return
     * at once, so each test resets the reference before reusing it.
     */
    private final AtomicReference<Object> success = new AtomicReference<>();
    private final AtomicReference<Throwable> failure = new AtomicReference<>();
    /**
     * These are Kotlin Function1 adapters; the tests pass them as onSuccess::invoke so they fit
     * the repository's Kotlin callback parameters.
     */
    private final Function1<Object, Unit> onSuccess = value -> { success.set(value); return Unit.INSTANCE; };
    private final Function1<Throwable, Unit> onError = error -> { failure.set(error); return Unit.INSTANCE; };

    @Before
    public void signIn() {
        TestBackend.start();
        // The uid and the token must agree. The header test expects "Bearer " followed by exactly
        // the token saved here.
        System.setProperty("rodo.firebase.uid", "seed-user-1");
        App.Companion.getPrefs().saveToken("id-token:seed-user-1");
    }

    @After
    public void signOut() {
        // Clearing the property keeps a later test from starting signed in as whoever the last
        // test switched to.
        System.clearProperty("rodo.firebase.uid");
    }

    private void await() throws InterruptedException {
        TestBackend.await(() -> success.get() != null || failure.get() != null);
    }

    @Test
    public void bothClientsCarryTheAppHeadersAndUseTheConfiguredBaseUrl() throws Exception {
        // Both base URLs come from system properties and are compared as exact strings, so each
        // property must already be in the form Retrofit prints.
        assertEquals(System.getProperty("rodo.api.url"), RetrofitClient.INSTANCE.getRetrofit().baseUrl().toString());
        assertEquals(System.getProperty("rodo.dev.api.url"), DevRetrofitClient.INSTANCE.getRetrofit().baseUrl().toString());
        AtomicReference<Headers> seen = new AtomicReference<>();
        // Port 0 takes any free port, which the request URL reads back through
        // getAddress().getPort().
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", exchange -> {
            seen.set(exchange.getRequestHeaders());
            // A 204 with length -1 sends no body, so closing the client's response is all that is
            // needed.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        capture.start();
        try {
            // The cast holds only if each Retrofit was built on an OkHttpClient. Calling that
            // client directly sends the request through its own interceptors even to a URL outside
            // the base URL.
            for (OkHttpClient client : new OkHttpClient[] {
                    (OkHttpClient) RetrofitClient.INSTANCE.getRetrofit().callFactory(),
                    (OkHttpClient) DevRetrofitClient.INSTANCE.getRetrofit().callFactory()}) {
                // Without this reset, a client that never reached the server would be checked
                // against the previous client's headers. With it, seen.get() is null and the check
                // fails.
                seen.set(null);
                // execute() is synchronous and returns only after the handler has replied, so seen
                // is already set on the next line.
                client.newCall(new Request.Builder().url("http://127.0.0.1:" + capture.getAddress().getPort() + "/x").build()).execute().close();
                assertEquals("Bearer id-token:seed-user-1", seen.get().getFirst("Authorization"));
                assertEquals("application/json", seen.get().getFirst("Accept"));
                assertEquals("Android", seen.get().getFirst("Request-Type"));
                // The JDK Headers class normalises key case, so the lowercase name finds the
                // header however the client spelled it.
                assertEquals("no-cache", seen.get().getFirst("cache-control"));
                assertEquals("application/json", seen.get().getFirst("Content-Type"));
            }
        } finally {
            capture.stop(0);
        }
    }

    @Test
    public void profileCheckTreatsAnUnknownUserAsNoFailure() throws Exception {
        AccountRepository.instance.checkUserExists(onSuccess::invoke, onError::invoke);
        await();
        assertEquals("exists", ((ServerResponse) success.get()).getMessage());

        // Switching uid and token mid-test makes the next call come from a user the backend does
        // not know.
        System.setProperty("rodo.firebase.uid", "new-user-1");
        App.Companion.getPrefs().saveToken("id-token:new-user-1");
        success.set(null);
        AccountRepository.instance.checkUserExists(onSuccess::invoke, onError::invoke);
        await();
        assertEquals("an unknown user is no error here", "not found", ((ServerResponse) success.get()).getMessage());
    }

    @Test
    public void otherCallsSucceedOnlyOnSuccessCode() throws Exception {
        System.setProperty("rodo.firebase.uid", "new-user-2");
        App.Companion.getPrefs().saveToken("id-token:new-user-2");
        // For an unknown user this call fails, and the server's message reaches onError unchanged.
        AccountRepository.instance.updateNotificationToken("push-1", onSuccess::invoke, onError::invoke);
        await();
        assertEquals("User not found", failure.get().getMessage());

        failure.set(null);
        // The same unknown user gets a 404 here. The repository turns the missing body into its
        // own message.
        AccountRepository.instance.fetchProfile(false, onSuccess::invoke, onError::invoke);
        await();
        assertEquals("a 404 leaves no body", "Null Response from server", failure.get().getMessage());

        failure.set(null);
        // Registering the device is what makes new-user-2 known. The checkUserExists call that
        // follows then answers "exists" instead of "not found".
        AccountRepository.instance.registerDevice(null, "push-1", onSuccess::invoke, onError::invoke);
        await();
        assertEquals("success", ((ServerResponse) success.get()).getCode());

        success.set(null);
        AccountRepository.instance.checkUserExists(onSuccess::invoke, onError::invoke);
        await();
        assertEquals("exists", ((ServerResponse) success.get()).getMessage());
    }

    @Test
    public void signedOutUserGetsNoRequest() {
        System.clearProperty("rodo.firebase.uid");
        // Signed out, the call returns null and fails synchronously, so failure is set without any
        // await.
        assertEquals(null, AccountRepository.instance.checkUserExists(onSuccess::invoke, onError::invoke));
        assertEquals("User not logged in", failure.get().getMessage());
    }
}
