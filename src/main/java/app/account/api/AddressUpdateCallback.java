/*
 * Interprets the reply to an update-address request for the caller's two functions. Code "success"
 * sends the full ServerResponse to onSuccess. A null body, any other code, or an uncancelled
 * network failure goes to onError.
 */
package app.account.api;

import app.common.ServerResponse;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.UiHelper;

public final class AddressUpdateCallback implements Callback<ServerResponse> {
    public final Function1 onError;
    public final Function1 onSuccess;

    /**
     * Checks isCanceled first so that cancelling the returned Call does not surface as an error.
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
     * Retrofit hands back a null body for unsuccessful HTTP statuses; such a response is reported
     * as "Null Response from server". A non-null body whose code is null or anything but "success"
     * becomes a Throwable built from its message. Example: code "invalid" with message "Bad zip"
     * reaches onError as Throwable("Bad zip").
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
     * Expects onError before onSuccess, matching AccountRepository.updateAddress.
     */
    public AddressUpdateCallback(Function1 onError, Function1 onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }
}
