/*
 * Declares the ride backend's Retrofit endpoints: zone lookup by coordinates, app version check,
 * resuming, starting and ending a ride, and listing nearby cycles. Path values are filled from the
 * method arguments. RideService supplies the comma-joined center string and the user_id bodies.
 */
package app.ride.api;

import app.common.ServerResponse;
import app.home.ride.EndRide;
import app.home.ride.Zone;

import com.pelrozo.rodoapp.util.MyLatLng;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RideApi {

    @GET("polygons/zone/{latitude}/{longitude}")
    Call<Zone> getZone(@Path("latitude") double latitude,@Path("longitude") double longitude);

    @GET("android-version")
    Call<ServerResponse> getAppVersion();

    @POST("rides/resume")
    Call<ServerResponse> resumeRide(@Body HashMap<String, String> params);

    @POST("rides/start")
    Call<ServerResponse> startRide(@Body HashMap<String, Object> params);

    @POST("rides/end")
    Call<EndRide> endRide(@Body HashMap<String, String> params);

    /**
     * If status is null, Retrofit leaves the query parameter out of the URL entirely.
     */
    @GET("cycles/nearby/{center}")
    Call<List<MyLatLng>> getNearbyCycles(@Path("center") String center, @Query("status") String status);
}
