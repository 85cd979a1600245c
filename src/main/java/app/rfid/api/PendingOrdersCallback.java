/*
 * Routes the reply for the pending-order list, which is typed as plain Object elements, to the
 * caller's lambdas. A cancelled call reports nothing, a failed call passes its Throwable to
 * onError, and a missing body is reported as an error instead of an empty list.
 */
package app.rfid.api;

import java.util.List;

import app.common.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PendingOrdersCallback implements Callback<List<Object>> {
    public final Function1<? super Throwable, Unit> onError;
    public final Function1<? super List<Object>, Unit> onSuccess;

    public PendingOrdersCallback(Function1<? super Throwable, Unit> onError, Function1<? super List<Object>, Unit> onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onFailure(Call<List<Object>> call, Throwable t) {
        // A cancel from the caller still arrives as a failure, which is why the isCanceled check
        // comes first.
        if (!call.isCanceled()) this.onError.invoke(t);
    }

    @Override
    public void onResponse(Call<List<Object>> call, Response<List<Object>> response) {
        // This also catches HTTP error statuses, whose body Retrofit returns as null.
        if (response.body() == null) {
            UiHelper.reportError("Null Response from server", this.onError);
            return;
        }
        this.onSuccess.invoke(response.body());
    }
}
