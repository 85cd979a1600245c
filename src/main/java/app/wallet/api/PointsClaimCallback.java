/*
 * Turns the result of a points claim into exactly one of two callbacks. A body whose code equals
 * "success" goes to onSuccess. A missing body, any other code, or a transport failure that was not
 * cancelled goes to onError.
 */
package app.wallet.api;

import app.common.ServerResponse;
import app.common.UiHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PointsClaimCallback implements Callback<ServerResponse> {

        public PointsClaimCallback(Function1 onError, Function1 onSuccess) {
                this.onError = onError;
                this.onSuccess = onSuccess;
        }

        @Override
        public void onResponse(Call call,
                Response response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");

                // Retrofit leaves body() null for non-2xx replies too, so an HTTP error status is
                // reported here as a null response.
                Object body = response.body();
                if (body == null) {
                        UiHelper.reportError("Null Response from server", this.onError);
                }

                else if (Intrinsics.areEqual(((ServerResponse)body).getCode(), "success")) {
                        body = response.body();
                        if (body == null) {
                                Intrinsics.throwNpe();
                                throw null;
                        }

                        this.onSuccess.invoke(body);
                }

                else {
                        Function1 callback = this.onError;
                        body = response.body();
                        if (body == null) {
                                Intrinsics.throwNpe();
                                throw null;
                        }

                        // The server's message is wrapped in a Throwable for onError, and a
                        // missing message gives a Throwable with a null message.
                        String message = ((ServerResponse)body).getMessage();
                        callback.invoke(new Throwable(message));
                }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");

                // Cancelled calls are not reported as errors
                if (!call.isCanceled()) {
                        // Network and conversion failures are passed on without wrapping.
                        this.onError.invoke(t);
                }
        }

        public final Function1 onError;
        public final Function1 onSuccess;
}
