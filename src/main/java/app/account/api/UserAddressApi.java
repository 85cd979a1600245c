/*
 * Declares the Retrofit endpoints for user records and saved addresses. Retrofit builds the
 * implementation, and each method returns a Call that sends nothing until it is executed or
 * enqueued. Paths are relative to the base URL of the Retrofit instance that creates the service,
 * and the Map bodies are serialized by that instance's converter.
 */
package app.account.api;

import app.common.ServerResponse;
import app.profile.UserData;
import app.account.address.ui.PinResponse;

import com.pelrozo.rodoapp.account.address.Address;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserAddressApi {

        /**
         * Retrofit replaces {userId} with the URL-encoded argument, and the answer comes back as a
         * generic ServerResponse rather than as a boolean.
         */
        @GET("users/exists/{userId}")
        Call<ServerResponse> checkUserExists(
                @Path("userId") String userId
        );

        @POST("users/register")
        Call<ServerResponse> registerUser(
                @Body Map<String, String> body
        );

        @POST("users/update/")
        Call<ServerResponse> updateUser(
                @Body HashMap<String, String> body
        );

        /**
         * A null additionalData leaves the additional_data query parameter off the URL.
         */
        @GET("users/get/{userId}")
        Call<UserData> getUser(
                @Path("userId") String userId,
                @Query("additional_data") String additionalData
        );

        @POST("users/notification-token")
        Call<ServerResponse> updateNotificationToken(
                @Body HashMap<String, String> body
        );

        @GET("address/get/{uid}")
        Call<List<Address>> getAddresses(
                @Path("uid") String uid
        );

        @GET("address/pincode/{pin}")
        Call<PinResponse> getAddressByPincode(
                @Path("pin") String pincode
        );

        /**
         * Object values let one body mix strings and numbers, and each key becomes a field of the
         * serialized request body.
         */
        @POST("address/add")
        Call<ServerResponse> addAddress(
                @Body HashMap<String, Object> body
        );

        @POST("address/update")
        Call<ServerResponse> updateAddress(
                @Body HashMap<String, Object> body
        );

        @GET("address/delete/{addressId}")
        Call<ServerResponse> deleteAddress(
                @Path("addressId") long addressId
        );
}
