/*
 * Turns the reply to an add-address request into a call to onSuccess or onError. Only code
 * "success" counts as success and yields the whole ServerResponse; a null body, any other code, or
 * a network failure that was not a cancellation reaches onError.
 */
package app.account.api;

import app.common.ServerResponse;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.UiHelper;

public final class AddressSaveCallback implements Callback<ServerResponse> {
    public final Function1 onError;
    public final Function1 onSuccess;

    /**
     * Cancellation is not an error here: if the caller cancelled the Call, onError is not invoked.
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
     * Response from server". Otherwise the code must equal "success" exactly; areEqual treats a
     * null code as a mismatch. Example: code "duplicate" with message "Exists" calls onError with
     * a Throwable carrying "Exists".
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
     * Parameter order is onError, then onSuccess, as AccountRepository passes them.
     */
    public AddressSaveCallback(Function1 onError, Function1 onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }
}
