/*
 * Declares the Retrofit endpoints under the offline path: two GETs read availability and one
 * ride's details, and four POSTs send a map body for the fare, payment, extension and return
 * steps. Each method only builds a Call, and nothing is sent until the caller enqueues or executes
 * it.
 */
package app.offline.api;

import com.pelrozo.rodoapp.offline.CycleAvailable;
import com.pelrozo.rodoapp.offline.OfflineData;
import com.pelrozo.rodoapp.offline.OfflineFare;
import com.pelrozo.rodoapp.offline.OfflineReturn;

import java.util.HashMap;

import app.common.ServerResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface OfflineApi {
    @GET("offline/availability")
    Call<CycleAvailable> getAvailability();
    @POST("offline/fare")
    Call<OfflineFare> getFare(@Body HashMap<String, Object> body);
    /**
     * Retrofit percent-encodes the uid into this one path segment.
     */
    @GET("offline/ride-details/{uid}")
    Call<OfflineData> getRideDetails(@Path("uid") String uid);
    @POST("offline/ride-payment")
    Call<ServerResponse> startRidePayment(@Body HashMap<String, Object> body);
    @POST("offline/extend")
    Call<ServerResponse> extendRide(@Body HashMap<String, Object> body);
    /**
     * Unlike the other POSTs, this body is typed as a map of strings.
     */
    @POST("offline/return")
    Call<OfflineReturn> returnRide(@Body HashMap<String, String> body);
}
