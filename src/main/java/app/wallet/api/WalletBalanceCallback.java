package app.wallet.api;

import app.wallet.WalletResponse;
import app.common.UiHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes the balance body straight to onSuccess. No code field is checked here, unlike the points
 * and rating callbacks.
 */
public final class WalletBalanceCallback implements Callback<WalletResponse> {

        public WalletBalanceCallback(Function1 onError, Function1 onSuccess) {
                this.onError = onError;
                this.onSuccess = onSuccess;
        }

        @Override
        public void onResponse(Call call, Response response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");

                // Retrofit leaves this null for non-2xx responses, so any HTTP error reaches
                // onError as "Null Response from server".
                Object body = response.body();
                if (body == null) {
                        UiHelper.reportError("Null Response from server", this.onError);
                }

                else {
                        // Any non-null body counts as a success, whatever it contains.
                        Function1 callback = this.onSuccess;
                        if (body == null) {
                                Intrinsics.throwNpe();
                                throw null;
                        }

                        callback.invoke(body);
                }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");

                // Cancelled calls are not reported as errors
                if (!call.isCanceled()) {
                        this.onError.invoke(t);
                }
        }

        public final Function1 onError;
        public final Function1 onSuccess;
}
