/*
 * Declares the Retrofit endpoints for a user's ride history and for posting a ride rating.
 */
package app.rides.api;

import app.common.ServerResponse;

import com.pelrozo.rodoapp.trips.Trip;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RideApi {
        @GET("ride-history/by-uid/{uid}")
        Call<List<Trip>> getRideHistory(
                @Path("uid") String uid,
                @Query("limit") Integer limit,
                @Query("offset") Integer offset
        );

        @POST("rating/add")
        Call<ServerResponse> addRating(
                @Body HashMap<String, Object> body
        );
}
