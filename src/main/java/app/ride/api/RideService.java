/*
 * Wraps RideApi in a singleton that checks inputs, builds request parameters and enqueues each
 * call asynchronously, returning the Call so it can be cancelled. When a guard fails (no signed-in
 * Firebase user, missing location or missing lock id), the method reports it through
 * UiHelper.reportError and returns null instead of a Call. Callers must therefore null-check the
 * result before cancelling. Each request gets its own callback object holding the caller's two
 * functions. ZoneCallback, ResumeRideCallback and StartRideCallback also require a "success" code
 * in the body, while the other callbacks accept any non-null body.
 */
package app.ride.api;

import app.common.ServerResponse;
import app.home.ride.EndRide;
import app.home.ride.Zone;
import app.network.RetrofitClient;
import app.common.UiHelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pelrozo.rodoapp.util.MyLatLng;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RideService {

    public static final RideService instance = new RideService();

    /**
     * Read for the current user on every ride request, so the user id always reflects who is
     * signed in at call time.
     */
    public static final FirebaseAuth auth;

    /**
     * Both static fields are assigned in the static block at the end, after instance is built. The
     * empty constructor never reads them.
     */
    public static final RideApi api;

    private RideService () {
    }

    /**
     * With a null location nothing is sent: the error goes to onError and null is returned.
     * Otherwise the raw latitude and longitude doubles become the two path segments.
     */
    public final Call<?> fetchZone(LatLng location,  Function1<? super Zone, Unit>  onSuccess, Function1<? super Throwable, Unit>  onError) {
        if (location == null) {
            UiHelper.reportError("Location is null", onError);
            return null;
        } else {
            Call<Zone> call = api.getZone(location.latitude, location.longitude);
            call.enqueue(new RideService.ZoneCallback(onError, onSuccess));
            return call;
        }
    }
    /**
     * Needs no user or input, so this method never returns null. Any non-null body is passed to
     * onSuccess without checking its code.
     */
    public final Call<?> fetchAppVersion(Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        Call<ServerResponse> call = api.getAppVersion();
        call.enqueue(new RideService.AppVersionCallback(onError, onSuccess));
        return call;
    }
    /**
     * The only parameter is the signed-in user's uid. If no user is signed in, no request is made.
     */
    public final Call<?> resumeRide(Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        } else {
            HashMap<String, String> params = new HashMap<>();
            FirebaseUser user = auth.getCurrentUser();
            String uid = user.getUid();
            params.put("user_id", uid);
            Call<ServerResponse> call = api.resumeRide(params);
            call.enqueue(new RideService.ResumeRideCallback(onError, onSuccess));
            return call;
        }
    }
    /**
     * Guards run in a fixed order (signed-in user, then lockUid, then location), and only the
     * first failure is reported. The map is a raw HashMap so that String and boolean values can
     * share it.
     */
    public final Call<?> startRide(String lockUid,LatLng location,  boolean isBle, Function1<? super ServerResponse, Unit> onSuccess,Function1<? super Throwable, Unit> onError){
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        } else if (lockUid == null) {
            UiHelper.reportError("Lock UID cannot be null", onError);
            return null;
        } else if (location == null) {
            UiHelper.reportError("User location cannot be null", onError);
            return null;
        } else {
            HashMap params = new HashMap();
            FirebaseUser user = auth.getCurrentUser();
            String uid = user.getUid();
            params.put("user_id", uid);
            // Joins the coordinates with a comma and no space, using Java's double formatting. For
            // example, latitude 12.5 and longitude 77.25 give "12.5,77.25".
            String locationText = location.latitude + "," + location.longitude;
            params.put("location", locationText);
            params.put("lock_uid", lockUid);
            // isBle is boxed to a Boolean here, so the body carries a true/false value rather than
            // text.
            params.put("is_ble", isBle);
            Call<ServerResponse> call = api.startRide(params);
            call.enqueue(new RideService.StartRideCallback(onError, onSuccess));
            return call;
        }
    }
    /**
     * Unlike start and resume, the reply is parsed as EndRide, and EndRideCallback does not check
     * a code field.
     */
    public final Call<?> endRide(Function1<? super EndRide, Unit> onSuccess, Function1<? super Throwable, Unit> onError){
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        } else {
            HashMap<String, String> params = new HashMap<>();
            FirebaseUser user = auth.getCurrentUser();
            String uid = user.getUid();
            params.put("user_id", uid);
            Call<EndRide> call = api.endRide(params);
            call.enqueue(new RideService.EndRideCallback(onError, onSuccess));
            return call;
        }
    }
    /**
     * The center is built the same way as in startRide, for example "12.5,77.25". status is passed
     * through unchecked. The raw Call and callback types bypass the generic List<MyLatLng> typing.
     */
    public final Call<?> fetchNearbyCycles(LatLng location,String status,Function1<? super List<MyLatLng>, Unit> onSuccess,Function1<? super Throwable, Unit> onError){
        if (location == null) {
            UiHelper.reportError("Center cannot be null", onError);
            return null;
        } else {
            String center = location.latitude + "," + location.longitude;
            Call call = api.getNearbyCycles(center, status);
            call.enqueue(new NearbyCyclesCallback(onError, onSuccess));
            return call;
        }
    }

    /**
     * Callback fields are raw Function1 so invoke accepts the response body or a Throwable without
     * casts.
     */
    public static final class ZoneCallback implements Callback<Zone> {
        public final Function1 onError;
        public final Function1 onSuccess;

        public ZoneCallback(Function1<? super Throwable, Unit>  onError, Function1<? super Zone, Unit> onSuccess ) {
            super();
            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        /**
         * Cancelled calls are ignored, so cancelling the returned Call reaches neither function.
         */
        public void onFailure(Call<Zone> call, Throwable t) {
            if (!call.isCanceled()) {
                this.onError.invoke(t);
            }
        }

        @Override
        public void onResponse(Call<Zone> call, Response<Zone> response) {
            if (response.body() == null) {
                UiHelper.reportError("Null Response from server", onError);
            }else{
                // A null or different code is treated as a failure. The server's message becomes
                // the Throwable's text, which may itself be null.
                if(Intrinsics.areEqual(response.body().getCode(), "success"))
                {
                    this.onSuccess.invoke(response.body());
                }else{
                    this.onError.invoke(new Throwable(response.body().getMessage()));
                }
            }
        }
    }
    public static final class AppVersionCallback implements Callback<ServerResponse> {

        public final Function1 onError;
        public final Function1 onSuccess;

        public AppVersionCallback(Function1<? super Throwable, Unit> onError, Function1<? super ServerResponse, Unit> onSuccess) {
            super();
            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        /**
         * Unlike the zone and ride-start checks, any non-null body counts as success here,
         * whatever its code.
         */
        public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
            if (response.body() == null) {
                UiHelper.reportError("Null Response from server", onError);
            } else {
                this.onSuccess.invoke(response.body());
            }
        }
        public void onFailure(Call<ServerResponse> call, Throwable t) {
            if (!call.isCanceled()) {
                this.onError.invoke(t);
            }
        }
    }
    public static final class ResumeRideCallback implements Callback<ServerResponse> {


        public final Function1 onError;
        public final Function1 onSuccess;

        public ResumeRideCallback(Function1<? super Throwable, Unit> onError,Function1<? super ServerResponse, Unit> onSuccess) {
            super();
            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
            if (response.body() == null) {
                UiHelper.reportError("Null Response from server", onError);
            }else{
                // Same rule as ZoneCallback: only an exact "success" code reaches onSuccess.
                if(Intrinsics.areEqual(response.body().getCode(), "success")){
                    this.onSuccess.invoke(response.body());
                }else{
                    this.onError.invoke(new Throwable(response.body().getMessage()));
                }
            }
        }

        public void onFailure(Call<ServerResponse> call,Throwable t ) {
            if (!call.isCanceled()) {
                this.onError.invoke(t);
            }
        }
    }
    public static final class StartRideCallback implements Callback<ServerResponse> {

        public final Function1 onError;
        public final Function1 onSuccess;

        public StartRideCallback(Function1<? super Throwable, Unit> onError, Function1<? super ServerResponse, Unit> onSuccess) {
            super();
            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        /**
         * Only an exact "success" code counts as a started ride. Otherwise the server message is
         * passed to onError as a Throwable.
         */
        public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
            if (response.body() == null) {
                UiHelper.reportError("Null Response from server", onError);
            }else{
                if(Intrinsics.areEqual(response.body().getCode(), "success")){
                    this.onSuccess.invoke(response.body());
                }else{
                    this.onError.invoke(new Throwable(response.body().getMessage()));
                }
            }
        }

        public void onFailure(Call<ServerResponse> call,Throwable t ) {
            if (!call.isCanceled()) {
                this.onError.invoke(t);
            }
        }
    }
    public static final class EndRideCallback implements Callback<EndRide> {

        public final Function1 onError;
        public final Function1 onSuccess;

        public EndRideCallback(Function1<? super Throwable, Unit> onError,Function1<? super EndRide, Unit> onSuccess) {
            super();
            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        /**
         * Any non-null EndRide body goes to onSuccess. Interpreting its content is left to the
         * caller.
         */
        public void onResponse(Call<EndRide> call, Response<EndRide> response) {
            if (response.body() == null) {
                UiHelper.reportError("Null Response from server", onError);
            } else {
                this.onSuccess.invoke(response.body());
            }
        }
        public void onFailure(Call<EndRide> call, Throwable t) {
            if (!call.isCanceled()) {
                this.onError.invoke(t);
            }
        }
    }
    /**
     * Implements the raw Callback type to match the raw Call built in fetchNearbyCycles, so the
     * body reaches onSuccess unchecked.
     */
    public static final class NearbyCyclesCallback implements Callback {
        public final Function1 onError;
        public final Function1 onSuccess;

        public NearbyCyclesCallback(Function1<? super Throwable, Unit> onError,Function1<? super List<MyLatLng>, Unit> onSuccess ){

            this.onError = onError;
            this.onSuccess = onSuccess;
        }

        /**
         * An empty list is still a non-null body and goes to onSuccess. Only a missing body,
         * including a non-2xx reply, is reported as an error.
         */
        public void  onResponse(Call call, Response response) {
            if (response.body() == null) {
                UiHelper.reportError("Null Response from server", onError);
            } else {
                this.onSuccess.invoke(response.body());
            }
        }
        public void onFailure(Call call, Throwable t) {
            if (!call.isCanceled()) {
                this.onError.invoke(t);
            }
        }
    }
    static {
        // FirebaseAuth.getInstance() requires Firebase to be initialised before this class is
        // first loaded, since it runs during static initialisation.
        auth = FirebaseAuth.getInstance();
        api = RetrofitClient.INSTANCE.getRetrofit().create(RideApi.class);
    }
}
