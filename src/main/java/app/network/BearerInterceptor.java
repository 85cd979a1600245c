/*
 * Adds the same header set as the main interceptor and is the one installed in DevRetrofitClient's
 * client. The original request is left untouched, and a rebuilt copy proceeds down the chain.
 */
package app.network;

import com.pelrozo.rodoapp.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the JSON and bearer-token headers to every request.
 */
public final class BearerInterceptor implements Interceptor {

    public static final BearerInterceptor instance = new BearerInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Accept", "application/json");
        builder.addHeader("Request-Type", "Android");
        builder.addHeader("cache-control", "no-cache");

        // Fetched per request, so after a login or logout the next call carries the current token.
        String token = "Bearer " + App.Companion.getPrefs().getToken();
        // Replaces any Authorization header the caller already set, rather than adding a second
        // one.
        builder.header("Authorization", token);
        builder.addHeader("Content-Type", "application/json");

        return chain.proceed(builder.build());
    }
}
