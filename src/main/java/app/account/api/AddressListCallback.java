/*
 * Delivers the decoded address list from a getAddresses request to onSuccess, and network failures
 * or a missing body to onError.
 */
package app.account.api;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.common.UiHelper;

public final class AddressListCallback implements Callback {
    public final Function1 onError;
    public final Function1 onSuccess;

    /**
     * A cancelled call is dropped silently rather than reported through onError.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        if (!call.isCanceled()) {
            this.onError.invoke(t);
        }
    }

    /**
     * The body is the list itself, with no status code to inspect. A null body, which Retrofit
     * gives for unsuccessful HTTP statuses, is reported as "Null Response from server". Any
     * non-null list, empty included, goes to onSuccess.
     */
    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        List list = (List) response.body();
        if (list == null) {
            UiHelper.reportError("Null Response from server", this.onError);
            return;
        }
        Function1 callback = this.onSuccess;
        list = (List) response.body();
        if (list == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(list, "response.body()!!");
        callback.invoke(list);
    }

    /**
     * Takes onError first and onSuccess second, the order AccountRepository uses.
     */
    public AddressListCallback(Function1 onError, Function1 onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }
}
