/*
 * Delivers the debit-transaction list for a page request. A non-null body goes to onSuccess, while
 * a null body or a failure that was not cancelled goes to onError.
 */
package app.wallet.api;

import app.common.UiHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The raw Callback type means the body is forwarded as Object, and the list type comes from the
 * Call built in WalletRepository.getDebitTransactions.
 */
public final class DebitTransactionsCallback implements Callback {

        public DebitTransactionsCallback(Function1 onError, Function1 onSuccess) {
                this.onError = onError;
                this.onSuccess = onSuccess;
        }

        @Override
        public void onFailure(Call call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");

                // Cancelled calls are not reported as errors
                if (!call.isCanceled()) {
                        this.onError.invoke(t);
                }
        }

        @Override
        public void onResponse(Call call, Response response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");

                // Non-2xx replies also give a null body and are reported as a null response, while
                // an empty list still reaches onSuccess as a normal result.
                Object body = response.body();
                if (body == null) {
                        UiHelper.reportError("Null Response from server", onError);
                }

                else {
                        Function1 callback = onSuccess;
                        if (body == null) {
                                Intrinsics.throwNpe();
                                throw null;
                        }

                        callback.invoke(body);
                }
        }

        public final Function1 onError;
        public final Function1 onSuccess;
}
