/*
 * Wraps the RFID card endpoints in async methods that take Kotlin success and error lambdas. Each
 * method builds a Retrofit call, enqueues it with a callback that turns the reply into one of
 * those lambdas, and returns the Call so the caller can cancel it. The auth and API fields are
 * shared by every call, and per-user requests read the signed-in uid at call time. Those requests
 * report "User not logged in" through onError and return null when nobody is signed in. fetchPlans
 * skips that check, because the plan list is requested without a user id.
 */
package app.rfid.api;

import com.google.firebase.auth.FirebaseAuth;
import com.pelrozo.rodoapp.card.plans.CardPlan;

import com.pelrozo.rodoapp.account.address.Address;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.api.AddressSaveCallback;
import app.card.directions.CardItem;
import app.common.ServerResponse;
import app.network.RetrofitClient;
import app.common.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;

public final class CardRepository {
    public static final FirebaseAuth auth;
    public static final RfidApi api;
    static {
        auth = FirebaseAuth.getInstance();
        api = RetrofitClient.INSTANCE.getRetrofit().create(RfidApi.class);
    }
    public static final CardRepository INSTANCE = new CardRepository();

    /**
     * Callers must allow for a null return, which means onError has already been called and no
     * request was sent.
     */
    public final Call<?> fetchCards(Function1<? super List<CardItem>, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        }
        // The uid is read again rather than cached, so a user who signs out between calls is
        // caught by the check above.
        Call<List<CardItem>> call = api.getCards(auth.getCurrentUser().getUid());
        call.enqueue(new CardsCallback(onError, onSuccess));
        return call;
    }

    /**
     * Has the same contract as fetchCards, written as if/else: null is returned only on the
     * signed-out branch.
     */
    public final Call<?> fetchPendingOrders(Function1<? super List<Object>, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
        } else {
            Call<List<Object>> call = api.getPendingOrders(auth.getCurrentUser().getUid());
            call.enqueue(new PendingOrdersCallback(onError, onSuccess));
            return call;
        }
        return null;
    }

    public final Call<?> fetchPlans(Function1<? super List<CardPlan>, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        // Sends no user id, so it works whether or not anyone is signed in.
        Call<List<CardPlan>> call = api.getSubscriptions();
        call.enqueue(new PlansCallback(onError, onSuccess));
        return call;
    }

    /**
     * Tells the server of a paid order of a card of the plan, to go to the shipping address.
     */
    public final Call<?> placeOrder(CardPlan plan, Address shipping, Address billing, Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        }
        // The keys are the wire names the server reads, and the Address objects go in whole, so
        // their shape depends on the Retrofit converter.
        Map<String, Object> body = new HashMap<>();
        body.put("user_id", auth.getCurrentUser().getUid());
        body.put("plan_id", plan.getId());
        body.put("shipping_address", shipping);
        body.put("billing_address", billing);
        Call<ServerResponse> call = api.placeOrder(body);
        // Order and renewal share AddressSaveCallback, since both replies are a ServerResponse.
        call.enqueue(new AddressSaveCallback(onError, onSuccess));
        return call;
    }

    /**
     * Tells the server of a paid renewal of the card on its plan.
     */
    public final Call<?> renewCard(CardItem card, Address billing, Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("user_id", auth.getCurrentUser().getUid());
        body.put("card_number", card.getCardNumber());
        body.put("billing_address", billing);
        Call<ServerResponse> call = api.renewCard(body);
        call.enqueue(new AddressSaveCallback(onError, onSuccess));
        return call;
    }
}
