package app.rfid.api;

import app.common.ServerResponse;
import util.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports a card order or renewal: onSuccess only when the body's code is "success", otherwise
 * onError with the server's message.
 */
public final class OrderCallback implements Callback<ServerResponse> {
    public final Function1<? super Throwable, Unit> onError;
    public final Function1<? super ServerResponse, Unit> onSuccess;

    public OrderCallback(Function1<? super Throwable, Unit> onError, Function1<? super ServerResponse, Unit> onSuccess) {
        this.onError = onError;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onFailure(Call<ServerResponse> call, Throwable t) {
        if (!call.isCanceled()) this.onError.invoke(t);
    }

    @Override
    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
        ServerResponse body = response.body();
        if (body == null) {
            UiHelper.showError("Null Response from server", this.onError);
        } else if ("success".equals(body.getCode())) {
            this.onSuccess.invoke(body);
        } else {
            this.onError.invoke(new Throwable(body.getMessage()));
        }
    }
}
