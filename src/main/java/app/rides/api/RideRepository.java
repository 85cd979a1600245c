/*
 * Entry point for ride operations. Each method checks that a Firebase user is signed in and
 * validates its arguments; on a problem it hands a message and onError to UiHelper.reportError and
 * returns null. Otherwise it builds a request from the user's uid, enqueues it with a matching
 * callback and returns the Call. The FirebaseAuth and RideApi instances are static and shared by
 * every caller.
 */
package app.rides.api;

import app.common.ServerResponse;
import app.network.RetrofitClient;
import app.common.UiHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pelrozo.rodoapp.trips.Trip;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

public final class RideRepository {

        public static final RideRepository instance = new RideRepository();

        public static final FirebaseAuth auth = FirebaseAuth.getInstance();
        /**
         * The service is created once when the class loads, so RetrofitClient must be usable by
         * then.
         */
        public static final RideApi api = RetrofitClient.INSTANCE.getRetrofit().create(RideApi.class);

        /**
         * Returns the enqueued Call so the caller can cancel it, and cancelled calls are not
         * reported to onError. Returns null when nothing was sent.
         */
        public final Call<?> fetchRideHistory(
                Integer limit, Integer offset,
                Function1<? super List<Trip>, Unit> onSuccess,
                Function1<? super Throwable, Unit> onError
    ) {
                Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
                Intrinsics.checkParameterIsNotNull(onError, "onError");

                if (auth.getCurrentUser() == null) {
                        UiHelper.reportError("User not logged in", onError);
                        return null;
                }
                // Paging needs both values or neither. Limit 20 with offset 0 is sent, and both
                // null requests the whole history, but limit 20 with a null offset stops here.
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
                Call<List<Trip>> historyCall = api.getRideHistory(uid, limit, offset);
                // RideHistoryCallback takes onError first, then onSuccess.
                historyCall.enqueue(new RideHistoryCallback(onError, onSuccess));
                return historyCall;
        }

        public final Call<?> submitRating (
                String rideId, Integer rating, String message,
                Function1<? super ServerResponse, Unit> onSuccess,
                Function1<? super Throwable, Unit> onError
    ) {
                Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
                Intrinsics.checkParameterIsNotNull(onError, "onError");
                if (auth.getCurrentUser() == null) {
                        UiHelper.reportError("User not logged in", onError);
                        return null;
                }
                if (rideId == null) {
                        UiHelper.reportError("Ride ID cannot be null", onError);
                        return null;
                }

                // Only presence is checked, so the rating value itself is sent without any range
                // check.
                if (rating == null) {
                        UiHelper.reportError("Rating cannot be null", onError);
                        return null;
                }

                HashMap<String, Object> map = new HashMap<>();

                FirebaseUser firebaseUser = auth.getCurrentUser();
                if (firebaseUser == null) {
                        Intrinsics.throwNpe();
                        throw null;
                }

                String uid = firebaseUser.getUid();
                map.put("user_id", uid);
                // user_id comes from the signed-in account, not from the caller.
                map.put("ride_id", rideId);
                map.put("rating", rating);
                // A null message leaves the key out of the body entirely rather than sending null.
                if (message != null) {
                        map.put("message", message);
                }
                Call<ServerResponse> ratingCall = api.addRating(map);
                ratingCall.enqueue(new RatingCallback(onError, onSuccess));
                return ratingCall;
        }

}
