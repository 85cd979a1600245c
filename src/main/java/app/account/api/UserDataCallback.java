/*
 * Passes the decoded UserData from a profile fetch to onSuccess, and network failures or a missing
 * body to onError.
 */
package app.account.api;

import app.profile.UserData;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.UiHelper;

public final class UserDataCallback implements Callback<UserData> {
    public final Function1 onError;
    public final Function1 onSuccess;

    /**
     * Skips onError for a cancelled call, so cancelling the fetch is not reported.
     */
    @Override
    public void onFailure(Call<UserData> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        if (!call.isCanceled()) {
            this.onError.invoke(t);
        }
    }

    /**
     * UserData carries no status code to test, so every non-null body is treated as success. A
     * null body, which Retrofit returns for unsuccessful HTTP statuses, is reported as "Null
     * Response from server".
     */
    @Override
    public void onResponse(Call<UserData> call, Response<UserData> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        UserData userData = response.body();
        if (userData == null) {
            UiHelper.reportError("Null Response from server", this.onError);
            return;
        }
        Function1 callback = this.onSuccess;
        userData = response.body();
        if (userData == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(userData, "response.body()!!");
        callback.invoke(userData);
    }

    /**
     * Receives onError before onSuccess, the order fetchProfile uses.
     */
    public UserDataCallback(Function1 onError, Function1 onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }
}
