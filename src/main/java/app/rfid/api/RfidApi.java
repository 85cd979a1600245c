package app.rfid.api;

import com.pelrozo.rodoapp.card.plans.CardPlan;

import java.util.List;

import app.card.directions.CardItem;
import app.common.ServerResponse;
import java.util.Map;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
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
    /**
     * A paid card order: {user_id, plan_id, shipping_address, billing_address}.
     */
    @POST("rfid-orders/add")
    Call<ServerResponse> placeOrder(@Body Map<String, Object> body);
    /**
     * A paid renewal of one of the user's cards: {user_id, card_number, billing_address}.
     */
    @POST("rfid/renew")
    Call<ServerResponse> renewCard(@Body Map<String, Object> body);
}
