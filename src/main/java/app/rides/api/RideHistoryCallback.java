/*
 * Delivers a ride-history response. Any non-null body is passed to onSuccess as it is, while a
 * null body or a failure that was not cancelled goes to onError.
 */
package app.rides.api;

import app.common.UiHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class uses the raw Callback type, so the body is handled as Object and its element type is
 * set only by the Call it is enqueued on.
 */
public final class RideHistoryCallback implements Callback {

        public RideHistoryCallback(Function1 onError, Function1 onSuccess) {
                this.onError = onError;
                this.onSuccess = onSuccess;
        }

        @Override
        public void onResponse(Call call, Response response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");

                // A non-2xx reply also yields a null body and lands here. Unlike RatingCallback,
                // no code field is checked, so an empty list counts as a success.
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
