package app.rfid.api;

import com.pelrozo.rodoapp.card.plans.CardPlan;

import java.util.List;

import app.card.directions.CardItem;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** Retrofit API  */
public interface RfidApi {
    /**
     * The uid fills the path segment; CardRepository passes the signed-in Firebase user's uid.
     */
    @GET("rfid/subscriptions")
    Call<List<CardPlan>> getSubscriptions();
    @GET("rfid/cards/{uid}")
    Call<List<CardItem>> getCards(@Path("uid") String uid);
    /**
     * Orders arrive as untyped objects, so callers must cast each element themselves.
     */
    @GET("rfid-orders/pending/{uid}")
    Call<List<Object>> getPendingOrders(@Path("uid") String uid);
}
