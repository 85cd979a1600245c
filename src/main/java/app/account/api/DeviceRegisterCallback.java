/*
 * Maps the reply to a device-registration request onto onSuccess or onError. A body with code
 * "success" reaches onSuccess whole; a null body, any other code, or a network failure that was
 * not a cancellation reaches onError.
 */
package app.account.api;

import app.common.ServerResponse;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.UiHelper;

public final class DeviceRegisterCallback implements Callback<ServerResponse> {
    public final Function1 onError;
    public final Function1 onSuccess;

    /**
     * A cancelled call ends here without invoking onError.
     */
    @Override
    public void onFailure(Call<ServerResponse> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        if (!call.isCanceled()) {
            this.onError.invoke(t);
        }
    }

    /**
     * A null body, which Retrofit returns for unsuccessful HTTP statuses, is reported as "Null
     * Response from server". The code is then matched against "success" with areEqual, so a null
     * code falls to the error branch. Example: code "fail" with message "Unknown user" calls
     * onError with a Throwable whose message is "Unknown user".
     */
    @Override
    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        ServerResponse serverResponse = response.body();
        Function1 callback;
        if (serverResponse == null) {
            UiHelper.reportError("Null Response from server", this.onError);
        } else if (Intrinsics.areEqual(serverResponse.getCode(), "success")) {
            callback = this.onSuccess;
            Object body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(body, "response.body()!!");
            callback.invoke(body);
        } else {
            callback = this.onError;
            serverResponse = response.body();
            if (serverResponse == null) {
                Intrinsics.throwNpe();
            }
            callback.invoke(new Throwable(serverResponse.getMessage()));
        }
    }

    /**
     * onError comes first, then onSuccess, as registerDevice constructs it.
     */
    public DeviceRegisterCallback(Function1 onError, Function1 onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }
}
