/*
 * Adapts Retrofit's callback for the card list to two Kotlin lambdas. Transport failures go to
 * onError unless the call was cancelled, a reply without a body becomes a "Null Response from
 * server" error, and only a non-null list reaches onSuccess.
 */
package app.rfid.api;

import java.util.List;

import app.card.directions.CardItem;
import app.common.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CardsCallback implements Callback<List<CardItem>> {
    public final Function1<? super Throwable, Unit> onError;
    public final Function1<? super List<CardItem>, Unit> onSuccess;

    public CardsCallback(Function1<? super Throwable, Unit> onError, Function1<? super List<CardItem>, Unit> onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onFailure(Call<List<CardItem>> call, Throwable t) {
        // Cancelling the Call returned by fetchCards ends here, and skipping onError keeps that
        // cancel silent.
        if (!call.isCanceled()) this.onError.invoke(t);
    }

    @Override
    public void onResponse(Call<List<CardItem>> call, Response<List<CardItem>> response) {
        // Retrofit leaves body() null for non-2xx replies, so HTTP errors also take this branch.
        if (response.body() == null) {
            UiHelper.reportError("Null Response from server", this.onError);
            return;
        }
        this.onSuccess.invoke(response.body());
    }
}
