/*
 * Delivers the PinResponse for a pin-code lookup to onSuccess, and network failures or a missing
 * body to onError.
 */
package app.account.api;

import app.account.address.ui.PinResponse;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.UiHelper;

public final class PinVerifyCallback implements Callback<PinResponse> {
    public final Function1 onError;
    public final Function1 onSuccess;

    /**
     * Ignores failures of a cancelled call, so cancelling the Call from verifyPin produces no
     * error report.
     */
    @Override
    public void onFailure(Call<PinResponse> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        if (!call.isCanceled()) {
            this.onError.invoke(t);
        }
    }

    /**
     * No status field is read: any non-null PinResponse goes to onSuccess, and the caller must
     * inspect its contents. A null body, which Retrofit gives for unsuccessful HTTP statuses, is
     * reported as "Null Response from server".
     */
    @Override
    public void onResponse(Call<PinResponse> call, Response<PinResponse> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        PinResponse pinResponse = response.body();
        if (pinResponse == null) {
            UiHelper.reportError("Null Response from server", this.onError);
            return;
        }
        Function1 callback = this.onSuccess;
        pinResponse = response.body();
        if (pinResponse == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(pinResponse, "response.body()!!");
        callback.invoke(pinResponse);
    }

    /**
     * onError is the first argument and onSuccess the second, as verifyPin passes them.
     */
    public PinVerifyCallback(Function1 onError, Function1 onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }
}
