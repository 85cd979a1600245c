/*
 * Sends payment requests through a singleton that holds one Retrofit-generated PaymentApi proxy,
 * built in the static initializer. Each public method builds a parameter map, enqueues the request
 * asynchronously and returns the Call so the caller can cancel it. A callback object per request
 * turns Retrofit's response or failure into a call to one of the caller's two Kotlin functions. If
 * the call was cancelled, neither function runs.
 */
package app.payment.api;

import app.common.ServerResponse;
import app.network.DevRetrofitClient;
import app.common.UiHelper;

import com.pelrozo.rodoapp.App;
import com.pelrozo.rodoapp.payment.Order;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PaymentService {

    public static final PaymentService instance = new PaymentService();

    /**
     * Assigned in the static block at the end of the class, after instance is created. The
     * constructor is empty and never reads this field, so that ordering does not matter.
     */
    public static final PaymentApi api;

    private PaymentService() {
    }

    /**
     * The amount is sent exactly as given, with no conversion or range check. The fixed currency
     * and payment_capture entries go with every order request.
     */
    public final Call<?> createOrder (int amount,  Function1<? super Order, Unit> onSuccess, Function1<? super Throwable, Unit> onError){
        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("currency", "INR");
        params.put("payment_capture", 0);
        Call<Order> call = api.createOrder(params);
        call.enqueue(new OrderCallback(onError, onSuccess));
        return call;
    }

    public final Call<?>  rechargeWallet (int amount, String  paymentId,  Function1<? super ServerResponse, Unit> onSuccess,Function1<? super Throwable, Unit> onError) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        // The user id comes from stored preferences at call time, not from the caller.
        params.put("uid", App.Companion.getPrefs().getUid());
        params.put("payment_id", paymentId);
        Call<ServerResponse> call = api.rechargeWallet(params);
        call.enqueue(new RechargeCallback(onError, onSuccess));
        return call;
    }

    public static final  class RechargeCallback implements Callback<ServerResponse> {

        public final Function1 onError;
        public final Function1 onSuccess;

        public RechargeCallback(Function1<? super Throwable, Unit> onError, Function1<? super ServerResponse, Unit> onSuccess) {
            super();
            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        /**
         * Retrofit also delivers non-2xx HTTP responses here, and their body() is null. A server
         * error status is therefore reported with the same null-response message.
         */
        @Override
        public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
            if (response.body() == null) {
                UiHelper.reportError("Null Response from server", onError);
            }else{
                // Intrinsics.areEqual is a null-safe equality check, so a missing code takes the
                // error branch instead of throwing.
                if(Intrinsics.areEqual(response.body().getCode(), "success"))
                {
                    this.onSuccess.invoke(response.body());
                }else{
                    Function1 callback = this.onError;
                    String message =response.body().getMessage();
                    // The error carries the server's own message text.
                    callback.invoke(new Throwable(message));
                }
            }

        }

        /**
         * A cancelled call is dropped silently, so cancelling the returned Call suppresses both
         * callbacks.
         */
        public void onFailure(Call<ServerResponse> call, Throwable t) {
            if (!call.isCanceled()) {
                this.onError.invoke(t);
            }
        }
    }
    public static final  class OrderCallback implements Callback<Order> {

        public final Function1 onError;
        public final Function1 onSuccess;

        public OrderCallback(Function1<? super Throwable, Unit> onError, Function1<? super Order, Unit> onSuccess) {
            super();
            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        @Override
        public void onResponse(Call<Order> call, Response<Order> response) {
            if (response.body() == null) {
                UiHelper.reportError("Null Response from server", onError);
            }else{
                // An empty order id counts as a failure even though the server answered, so
                // onSuccess only ever sees an order with a non-empty id.
                if(!(response.body().getId().length() == 0)) {
                    this.onSuccess.invoke(response.body());
                }else{
                    UiHelper.reportError("Order ID is null", onError);
                }
            }

        }

        public void onFailure(Call<Order> call, Throwable t) {
            if (!call.isCanceled()) {
                this.onError.invoke(t);
            }
        }
    }
    static {
        api = DevRetrofitClient.INSTANCE.getRetrofit().create(PaymentApi.class);
        // Called for its side effect only; the result is not used.
        App.Companion.getPrefs();
    }
}
