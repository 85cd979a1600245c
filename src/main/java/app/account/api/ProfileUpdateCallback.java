/*
 * Converts the reply to a profile update into a call to onSuccess or onError. Only code "success"
 * produces onSuccess, with the whole ServerResponse. A null body, any other code, or a network
 * failure that was not a cancellation goes to onError.
 */
package app.account.api;

import app.common.ServerResponse;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.UiHelper;

public final class ProfileUpdateCallback implements Callback<ServerResponse> {
    public final Function1 onError;
    public final Function1 onSuccess;

    /**
     * Returns quietly for a cancelled call instead of invoking onError.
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
     * A null body, as Retrofit returns for unsuccessful HTTP statuses, is reported as "Null
     * Response from server". Otherwise the code must equal "success"; areEqual treats a null code
     * as unequal. Example: code "invalid_email" with message "Bad email" calls onError with a
     * Throwable carrying "Bad email".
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
     * Order is onError, then onSuccess, matching updateProfile.
     */
    public ProfileUpdateCallback(Function1 onError, Function1 onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }
}
