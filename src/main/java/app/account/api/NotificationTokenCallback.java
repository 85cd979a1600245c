/*
 * Resolves the reply to a notification-token update into onSuccess or onError. The whole
 * ServerResponse reaches onSuccess only when its code is "success". A null body, any other code,
 * or an uncancelled network failure is sent to onError.
 */
package app.account.api;

import app.common.ServerResponse;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.UiHelper;

public final class NotificationTokenCallback implements Callback<ServerResponse> {
    public final Function1 onError;
    public final Function1 onSuccess;

    /**
     * Does nothing for a cancelled call, so cancellation by the caller is not reported as an
     * error.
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
     * Retrofit gives a null body for unsuccessful HTTP statuses, and that case is reported as
     * "Null Response from server". With a body present, areEqual compares the code with "success",
     * and a null code counts as a mismatch. Example: code "expired" with message "Retry" reaches
     * onError as Throwable("Retry").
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
     * Takes onError, then onSuccess, the order used by updateNotificationToken.
     */
    public NotificationTokenCallback(Function1 onError, Function1 onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }
}
