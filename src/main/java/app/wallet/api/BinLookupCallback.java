/*
 * Delivers a card BIN lookup. A non-null BinInfo body goes to onSuccess, while a null body or a
 * network failure that was not cancelled goes to onError.
 */
package app.wallet.api;

import app.wallet.payment.BinInfo;
import app.common.UiHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BinLookupCallback implements Callback<BinInfo> {

        public BinLookupCallback(Function1 onError, Function1 onSuccess) {
                this.onError = onError;
                this.onSuccess = onSuccess;
        }

        @Override
        public void onResponse(Call call, Response response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");

                // body() is also null for non-2xx replies, so a lookup the server rejects is
                // reported as "Null Response from server" rather than with its status.
                Object body = response.body();
                if (body == null) {
                        UiHelper.reportError("Null Response from server", this.onError);
                }

                else {
                        Function1 callback = this.onSuccess;
                        if (body == null) {
                                Intrinsics.throwNpe();
                                throw null;
                        }

                        // The body is passed through without inspecting any of its fields.
                        callback.invoke(body);
                }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");

                // Cancelled calls are not reported as errors
                if (!call.isCanceled()) {
                        // Connection and conversion errors reach onError unchanged.
                        this.onError.invoke(t);
                }
        }

        public final Function1 onError;
        public final Function1 onSuccess;
}
