/*
 * Hands the plan list from fetchPlans to the caller. A failed call goes to onError unless it was
 * cancelled, a reply with no body, which includes any non-2xx status, is reported as an error, and
 * otherwise the parsed list goes to onSuccess.
 */
package app.rfid.api;

import com.pelrozo.rodoapp.card.plans.CardPlan;

import java.util.List;

import app.common.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlansCallback implements Callback<List<CardPlan>> {
    public final Function1<? super Throwable, Unit> onError;
    public final Function1<? super List<CardPlan>, Unit> onSuccess;

    public PlansCallback(Function1<? super Throwable, Unit> onError, Function1<? super List<CardPlan>, Unit> onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onFailure(Call<List<CardPlan>> call, Throwable t) {
        // A cancelled call is dropped silently, so callers that cancel need not handle an error.
        if (!call.isCanceled()) this.onError.invoke(t);
    }

    @Override
    public void onResponse(Call<List<CardPlan>> call, Response<List<CardPlan>> response) {
        // A null body here is reported as an error and is never passed to onSuccess, so onSuccess
        // always receives a non-null list.
        if (response.body() == null) {
            UiHelper.reportError("Null Response from server", this.onError);
            return;
        }
        this.onSuccess.invoke(response.body());
    }
}
