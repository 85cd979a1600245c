package app.network;

import com.pelrozo.rodoapp.App;

import n.b0;
import n.f0;
import n.l0.f.f_2;
import n.v;

/**
 * Adds the JSON and bearer-token headers to every request.
 */
public final class BearerInterceptor implements v {

    public static final BearerInterceptor instance = new BearerInterceptor();

    @Override
    public final f0 a(v.a_2 chain) {

        b0.a_2 builder = ((f_2) chain).f.c();
        builder.c.a("Accept", "application/json");
        builder.c.a("Request-Type", "Android");
        builder.c.a("cache-control", "no-cache");

        String token = "Bearer " + App.Companion.getPrefs().getToken();
        builder.c.c("Authorization", token);
        builder.c.a("Content-Type", "application/json");

        return ((f_2) chain).a(builder.a());
    }
}
