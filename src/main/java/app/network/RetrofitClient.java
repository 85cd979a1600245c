package app.network;

import a.j.e.j_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import n.y;

import q.c0;
import q.g0;

/**
 * Lazily builds the shared HTTP client and Retrofit instance.
 */
public final class RetrofitClient {


    public static y okHttpClient;

    public static c0 retrofit;

    public static final Companion INSTANCE = new Companion(null);

    public static final class Companion {
        public Companion(l.h.b.c marker) {}

        public final c0 getRetrofit() {


            if (okHttpClient == null) {

                y client = new y();
                y.b builder = new y.b(client);

                builder.y_2 = n.l0.c.a("timeout", 30L, TimeUnit.SECONDS);
                builder.z = n.l0.c.a("timeout", 30L, TimeUnit.SECONDS);
                builder.A = n.l0.c.a("timeout", 30L, TimeUnit.SECONDS);
                builder.a(AuthHeaderInterceptor.instance);
                okHttpClient = new y(builder);

            }

            if (retrofit == null) {

                c0.b builder = new c0.b();

                builder.a("https://api.app.example/");
                j_2 gson = new j_2();
                q.h0.a.a_2 converterFactory = new q.h0.a.a_2(gson);
                List<q.j_2.a_2> converterFactories = builder.d;
                g0.a(converterFactory, "factory == null");
                converterFactories.add(converterFactory);
                y client = RetrofitClient.okHttpClient;
                g0.a(client, "client == null");
                g0.a(client, "factory == null");
                builder.b = client;
                retrofit = builder.a();

            }

            c0 instance = retrofit;

            return instance;
        }


    }
}
