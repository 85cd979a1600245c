/*
 * Builds the OkHttp client and Retrofit instance on first use and keeps them in two static fields
 * for reuse. getRetrofit first fills okHttpClient, using 30-second connect, read and write
 * timeouts and BearerInterceptor, and then builds retrofit on top of that client. Each field is
 * built only while it is null, so a value set from outside is kept.
 */
package app.network;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Lazily builds the HTTP client and Retrofit instance for the development server.
 */
public final class DevRetrofitClient {


    public static OkHttpClient okHttpClient;

    public static Retrofit retrofit;

    public static final Companion INSTANCE = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        public final Retrofit getRetrofit() {


            if (okHttpClient == null) {

                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                builder.connectTimeout(30L, TimeUnit.SECONDS);
                builder.readTimeout(30L, TimeUnit.SECONDS);
                builder.writeTimeout(30L, TimeUnit.SECONDS);
                builder.addInterceptor(BearerInterceptor.instance);
                okHttpClient = builder.build();

            }

            if (retrofit == null) {

                Retrofit.Builder builder = new Retrofit.Builder();

                // The base URL comes from the system property when it is set and falls back to a
                // built-in default otherwise. Retrofit needs the URL to end in a slash.
                builder.baseUrl(System.getProperty("rodo.dev.api.url", "http://203.0.113.10:8100/"));
                Gson gson = new Gson();
                GsonConverterFactory converterFactory = new GsonConverterFactory(gson);
                builder.addConverterFactory(converterFactory);
                // Reads the static field that the block above has just filled.
                OkHttpClient client = DevRetrofitClient.okHttpClient;
                builder.client(client);
                // Answers reach the main thread, as Retrofit does by itself on a phone.
                builder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
                retrofit = builder.build();

            }

            Retrofit instance = retrofit;

            return instance;
        }


    }
}
