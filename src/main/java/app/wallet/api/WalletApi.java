/*
 * Declares the Retrofit endpoints for wallet balance, transaction history, points claims and card
 * BIN lookups. Each method returns a Call that is sent only when it is executed or enqueued.
 */
package app.wallet.api;

import app.common.ServerResponse;
import app.wallet.WalletResponse;
import app.wallet.WalletTransaction;
import app.wallet.payment.BinInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WalletApi {

        @GET("wallet/balance/{uid}")
        Call<WalletResponse> getWalletBalance(
                @Path("uid") String uid
        );

        /**
         * A null limit or offset is left out of the query string, and WalletRepository only passes
         * them together, so the server sees both or neither.
         */
        @GET("transactions/get/{uid}")
        Call<List<WalletTransaction>> getTransactions(
                @Path("uid") String uid,
                @Query("limit") Integer limit,
                @Query("offset") Integer offset
        );

        @GET("transactions/get-credit/{uid}")
        Call<List<WalletTransaction>> getCreditTransactions(
                @Path("uid") String uid,
                @Query("limit") Integer limit,
                @Query("offset") Integer offset
        );

        @GET("transactions/get-debit/{uid}")
        Call<List<WalletTransaction>> getDebitTransactions(
                @Path("uid") String uid,
                @Query("limit") Integer limit,
                @Query("offset") Integer offset
        );

        @POST("points/claim")
        Call<ServerResponse> claimPoints(
                @Body Map<String, String> body
        );

        /**
         * The BIN is placed in the path, so Retrofit URL-encodes it rather than sending it in a
         * body.
         */
        @GET("wallet/bin-lookup/{bin}")
        Call<BinInfo> lookupBin(
                @Path("bin") String bin
        );
}
