/*
 * Entry point for wallet operations. Each method checks its callbacks, and every method except
 * lookupBin also requires a signed-in Firebase user whose uid identifies the wallet. A failed
 * login or argument check goes through UiHelper.reportError and returns null without any network
 * call. Otherwise the method builds a WalletApi request, enqueues it with its own callback class
 * and returns the Call so the caller can cancel it. The FirebaseAuth and WalletApi instances are
 * static, created once at class load and shared by all callers.
 */
package app.wallet.api;

import app.common.ServerResponse;
import app.network.RetrofitClient;
import app.wallet.WalletResponse;
import app.wallet.WalletTransaction;
import app.wallet.payment.BinInfo;
import app.common.UiHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

public final class WalletRepository {

        /**
         * Shared instance; the class holds no per-instance state, so this one object serves every
         * caller.
         */
        public static final WalletRepository instance = new WalletRepository();

        public static final FirebaseAuth auth = FirebaseAuth.getInstance();
        /**
         * Built from RetrofitClient's Retrofit instance when the class loads, so that client must
         * be ready before WalletRepository is first touched.
         */
        public static final WalletApi api =
                RetrofitClient.INSTANCE.getRetrofit().create(WalletApi.class);

        /**
         * Returns null if no user is signed in, and otherwise the enqueued Call, whose result
         * reaches onSuccess as a WalletResponse.
         */
        public final Call<?> getWalletBalance(
                Function1<? super WalletResponse, Unit> onSuccess,
                Function1<? super Throwable, Unit> onError
        ) {

                // A null callback throws here at once, before the login check, because both
                // callbacks are needed on every later path.
                Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
                Intrinsics.checkParameterIsNotNull(onError, "onError");

                if (auth.getCurrentUser() == null) {
                        UiHelper.reportError("User not logged in", onError);
                        return null;
                }

                // The user is read again after the check above, and the uid comes from this second
                // value.
                FirebaseUser firebaseUser = auth.getCurrentUser();
                if (firebaseUser == null) {
                        Intrinsics.throwNpe();
                        throw null;
                }
                // The uid becomes the {uid} path segment, so each balance request is scoped to the
                // signed-in account.
                String uid = firebaseUser.getUid();
                Call<WalletResponse> call = api.getWalletBalance(uid);
                call.enqueue(new WalletBalanceCallback(onError, onSuccess));
                return call;
        }

        public final Call<?> getTransactions(
                Integer limit, Integer offset,
                Function1<? super List<WalletTransaction>, Unit> onSuccess,
                Function1<? super Throwable, Unit> onError
        ) {
                Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
                Intrinsics.checkParameterIsNotNull(onError, "onError");

                if (auth.getCurrentUser() == null) {
                        UiHelper.reportError("User not logged in", onError);
                        return null;
                }
                // Paging needs both values or neither. Limit 10 with offset 30 fetches that page,
                // and both null fetches everything, but limit 10 with a null offset is refused
                // here without a request.
                if (limit != null && offset == null || limit == null && offset != null) {
                        UiHelper.reportError("Both limit and offset must be null or not null", onError);
                        return null;
                }
                FirebaseUser firebaseUser = auth.getCurrentUser();

                if (firebaseUser == null) {
                        Intrinsics.throwNpe();
                        throw null;
                }
                String uid = firebaseUser.getUid();
                Call<List<WalletTransaction>> call
                        = api.getTransactions(uid, limit, offset);
                // Callback constructors take onError before onSuccess, the reverse of this
                // method's parameter order.
                call.enqueue(new TransactionsCallback(onError, onSuccess));
                return call;
        }

        /**
         * Same checks and paging rule as getTransactions, but against the credit-only endpoint
         * with its own callback class.
         */
        public final Call<?> getCreditTransactions(
                Integer limit, Integer offset,
                Function1<? super List<WalletTransaction>, Unit> onSuccess,
                Function1<? super Throwable, Unit> onError
        ) {
                Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
                Intrinsics.checkParameterIsNotNull(onError, "onError");

                if (auth.getCurrentUser() == null) {
                        UiHelper.reportError("User not logged in", onError);
                        return null;
                }
                if (limit != null && offset == null || limit == null && offset != null) {
                        UiHelper.reportError("Both limit and offset must be null or not null", onError);
                        return null;
                }
                FirebaseUser firebaseUser = auth.getCurrentUser();

                if (firebaseUser == null) {
                        Intrinsics.throwNpe();
                        throw null;
                }
                String uid = firebaseUser.getUid();
                Call<List<WalletTransaction>> call
                        = api.getCreditTransactions(uid, limit, offset);
                call.enqueue(new CreditTransactionsCallback(onError, onSuccess));
                return call;
        }

        /**
         * Mirrors getCreditTransactions for debit entries.
         */
        public final Call<?> getDebitTransactions(
                Integer limit, Integer offset,
                Function1<? super List<WalletTransaction>, Unit> onSuccess,
                Function1<? super Throwable, Unit> onError
        ) {
                Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
                Intrinsics.checkParameterIsNotNull(onError, "onError");
                if (auth.getCurrentUser() == null) {
                        UiHelper.reportError("User not logged in", onError);
                        return null;
                }
                if (limit != null && offset == null || limit == null && offset != null) {
                        UiHelper.reportError("Both limit and offset must be null or not null", onError);
                        return null;
                }
                FirebaseUser firebaseUser = auth.getCurrentUser();

                if (firebaseUser == null) {
                        Intrinsics.throwNpe();
                        throw null;
                }
                String uid = firebaseUser.getUid();
                Call<List<WalletTransaction>> call
                        = api.getDebitTransactions(uid, limit, offset);
                call.enqueue(new DebitTransactionsCallback(onError, onSuccess));
                return call;
        }

        /**
         * Unlike the list calls, success depends on the reply's code: PointsClaimCallback sends
         * any code other than "success" to onError with the server's message.
         */
        public final Call<?> claimPoints(
                Function1<? super ServerResponse, Unit> onSuccess,
                Function1<? super Throwable, Unit> onError
        ) {
                Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
                Intrinsics.checkParameterIsNotNull(onError, "onError");

                if (auth.getCurrentUser() == null) {
                        UiHelper.reportError("User not logged in", onError);
                        return null;
                }

                Map<String, String> map = new HashMap<>();
                FirebaseUser firebaseUser = auth.getCurrentUser();
                if (firebaseUser == null) {
                        Intrinsics.throwNpe();
                        throw null;
                }

                String uid = firebaseUser.getUid();
                // The body carries only the signed-in user's id, and no amount or item is sent.
                map.put("user_id", uid);

                Call<ServerResponse> call = api.claimPoints(map);
                call.enqueue(new PointsClaimCallback(onError, onSuccess));
                // Returned so the caller can cancel it; a cancelled claim reports nothing.
                return call;
        }

        /**
         * Needs no signed-in user. Only a null BIN is rejected, and its format and length are
         * passed through unchecked.
         */
        public final Call<?> lookupBin(
                String bin,
                Function1<? super BinInfo, Unit> onSuccess,
                Function1<? super Throwable, Unit> onError
        ) {

                Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
                Intrinsics.checkParameterIsNotNull(onError, "onError");
                if (bin == null) {
                        UiHelper.reportError("BIN is null", onError);
                        return null;
                }
                Call<BinInfo> binInfoCall = api.lookupBin(bin);
                // Any non-null BinInfo reply reaches onSuccess, whatever its content.
                binInfoCall.enqueue(new BinLookupCallback(onError, onSuccess));
                return binInfoCall;
        }
}
