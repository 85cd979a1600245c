/*
 * Declares the payment backend's two Retrofit POST endpoints. Each sends its parameter map as the
 * JSON request body and returns an unexecuted Call.
 */
package app.payment.api;

import app.common.ServerResponse;

import com.pelrozo.rodoapp.payment.Order;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PaymentApi {

    @POST("razorpay/create-order")
    Call<Order> createOrder(@Body HashMap<String, Object> params);

    @POST("payment/recharge-wallet")
    Call<ServerResponse> rechargeWallet(@Body HashMap<String, Object> params);
}
