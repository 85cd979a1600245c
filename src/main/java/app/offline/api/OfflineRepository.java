/*
 * Wraps the offline cycle-rental endpoints of OfflineApi as asynchronous Retrofit calls that
 * report back through Kotlin success and error callbacks. Each public method builds a request,
 * often keyed by the signed-in Firebase user's uid, then enqueues it with a callback class made
 * for that endpoint. It returns the Call so the caller can cancel it. The callbacks send a null
 * body or an unaccepted status to onError and the parsed body to onSuccess, and a cancelled call
 * runs neither. The static auth and offlineApi are created once when the class loads and are
 * shared by every method.
 */
package app.offline.api;

import app.common.ServerResponse;
import app.network.RetrofitClient;
import app.common.UiHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pelrozo.rodoapp.offline.CycleAvailable;
import com.pelrozo.rodoapp.offline.OfflineData;
import com.pelrozo.rodoapp.offline.OfflineFare;
import com.pelrozo.rodoapp.offline.OfflineReturn;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OfflineRepository {
  /**
   * Singleton; the class has no instance fields, so all state lives in the two statics below.
   */
  public static final OfflineRepository INSTANCE = new OfflineRepository();
  public static final FirebaseAuth auth;
  public static final OfflineApi offlineApi;

  static {
    auth = FirebaseAuth.getInstance();
    // The proxy is built from the shared Retrofit instance in RetrofitClient; if this or
    // FirebaseAuth.getInstance() throws, the class fails to initialise and every later use of it
    // fails too.
    offlineApi = RetrofitClient.INSTANCE.getRetrofit().create(OfflineApi.class);
  }

  /**
   * Needs no signed-in user and sends no parameters, so unlike the other methods it never returns
   * null.
   */
  public final Call<?> fetchCycleAvailable(Function1<? super CycleAvailable, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
    Call<CycleAvailable> call = offlineApi.getAvailability();
    // Callback constructors take onError first, the reverse of this method's parameters.
    call.enqueue(new OfflineRepository.CycleAvailableCallback(onError, onSuccess));
    return call;
  }

  /**
   * Returns null without sending anything when no user is signed in, so callers must handle a null
   * Call; onError is handed to UiHelper.reportError in that case.
   */
  public final Call<?> bookCycle(int cycleNumber, String type, int duration, String paymentId, Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
    if (auth.getCurrentUser() == null) {
      UiHelper.reportError("User not logged in", onError);
      return null;
    }

    // Plan type as the server names its unit; anything unknown counts as a year.
    String unit;
    // The match is exact and case-sensitive: "weekly" becomes "week", but "Weekly" falls to
    // "year". A null type throws NullPointerException, because a switch on a null String does.
    switch (type) {
      case "hourly":
        unit = "hour";
        break;
      case "weekly":
        unit = "week";
        break;
      case "daily":
        unit = "day";
        break;
      case "monthly":
        unit = "month";
        break;
      default:
        unit = "year";
        break;
    }

    // Keys are the server's field names; the values mix Integer and String, so the map is typed
    // Object. Example: bookCycle(7, "daily", 3, null, ...) sends cycle_number 7, duration 3, type
    // "day" and the uid, with no payment_id.
    HashMap<String, Object> data = new HashMap<>();
    data.put("cycle_number", cycleNumber);
    data.put("duration", duration);
    data.put("type", unit);
    FirebaseUser user = auth.getCurrentUser();
    String uid = user.getUid();
    data.put("uid", uid);
    if (paymentId != null) {
      data.put("payment_id", paymentId);
    }

    // BookCycleCallback passes the result to onSuccess only when the body's code is exactly
    // "success".
    Call<ServerResponse> call = offlineApi.startRidePayment(data);
    call.enqueue(new OfflineRepository.BookCycleCallback(onError, onSuccess));
    return call;
  }

  /**
   * Example: fetchFare("monthly", 2, ...) sends type "month" and duration 2.
   */
  public final Call<?> fetchFare(String type, int duration, Function1<? super OfflineFare, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
    String unit;
    // This is the same mapping as in bookCycle and extendBooking. A new plan type must be
    // added to all three switches, or it will be priced as "year". This method makes no login
    // check and sends no uid.
    switch (type) {
      case "hourly":
        unit = "hour";
        break;
      case "weekly":
        unit = "week";
        break;
      case "daily":
        unit = "day";
        break;
      case "monthly":
        unit = "month";
        break;
      default:
        unit = "year";
        break;
    }

    HashMap<String, Object> data = new HashMap<>();
    data.put("type", unit);
    data.put("duration", duration);
    Call<OfflineFare> call = offlineApi.getFare(data);
    // Only a code of "success" reaches onSuccess; every other code goes to onError with the
    // server's message.
    call.enqueue(new OfflineFareCallback(onError, onSuccess));
    return call;
  }

  /**
   * The uid goes to getRideDetails as a direct argument rather than in a request map.
   */
  public final Call<?> fetchOfflineData(Function1<? super OfflineData, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
    if (auth.getCurrentUser() == null) {
      UiHelper.reportError("User not logged in", onError);
      return null;
    }

    FirebaseUser user = auth.getCurrentUser();
    String uid = user.getUid();
    Call<OfflineData> call = offlineApi.getRideDetails(uid);
    // OfflineDataCallback also counts a code of "no-ride" as success, so onSuccess must cope with
    // a body that describes no active ride.
    call.enqueue(new OfflineDataCallback(onError, onSuccess));
    return call;
  }

  /**
   * The return request names the user under "user_id", whereas booking and extension send "uid";
   * the map is typed String because the uid is its only value.
   */
  public final Call<?> returnCycle(Function1<? super OfflineReturn, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
    if (auth.getCurrentUser() == null) {
      UiHelper.reportError("User not logged in", onError);
      return null;
    } else {
      HashMap<String, String> data = new HashMap<>();
      FirebaseUser user = auth.getCurrentUser();
      String uid = user.getUid();
      data.put("user_id", uid);
      Call<OfflineReturn> call = offlineApi.returnRide(data);
      call.enqueue(new OfflineReturnCallback(onError, onSuccess));
      return call;
    }
  }

  /**
   * Sends no cycle_number; the ride to extend is identified only by the uid. Like bookCycle, it
   * returns null when no user is signed in.
   */
  public final Call<?> extendBooking(String type, int duration, String paymentId, Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
    if (auth.getCurrentUser() == null) {
      UiHelper.reportError("User not logged in", onError);
      return null;
    }

    String unit;
    switch (type) {
      case "hourly":
        unit = "hour";
        break;
      case "weekly":
        unit = "week";
        break;
      case "daily":
        unit = "day";
        break;
      case "monthly":
        unit = "month";
        break;
      default:
        unit = "year";
        break;
    }

    // Example: extendBooking("hourly", 2, "p", ...) sends duration 2, type "hour", the uid and
    // payment_id "p".
    HashMap<String, Object> data = new HashMap<>();
    data.put("duration", duration);
    data.put("type", unit);
    FirebaseUser user = auth.getCurrentUser();
    String uid = user.getUid();
    data.put("uid", uid);
    // As in bookCycle, a null paymentId omits the key instead of sending null.
    if (paymentId != null) {
      data.put("payment_id", paymentId);
    }

    Call<ServerResponse> call = offlineApi.extendRide(data);
    // Extension results are handled the same way as BookCycleCallback handles its results:
    // only "success" is passed to onSuccess.
    call.enqueue(new ExtendBookingCallback(onError, onSuccess));
    return call;
  }

  /**
   * Checks getStatus() on its body, where every other callback here checks getCode().
   */
  public static final class CycleAvailableCallback implements Callback<CycleAvailable> {
    /**
     * The raw Function1 fields mean invoke accepts any Object, so the compiler does not check the
     * body type against what the caller's lambda expects.
     */
    private final Function1 onError;
    private final Function1 onSuccess;

    /**
     * The constructor takes onError first, the reverse of the fetch methods' order. Swapping them
     * at a call site still compiles, because the fields are raw Function1.
     */
    public CycleAvailableCallback(Function1 onError, Function1 onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    @Override
    public void onFailure(Call<CycleAvailable> call, Throwable t) {
      // When call.isCanceled() is true, the failure is dropped and neither callback runs.
      if (!call.isCanceled()) {
        this.onError.invoke(t);
      }
    }

    @Override
    public void onResponse(Call<CycleAvailable> call, Response<CycleAvailable> response) {
      // Retrofit gives a null body for any non-2xx HTTP response, so server-side HTTP errors also
      // arrive here and are reported as "Null Response from server", without the error body's
      // text.
      CycleAvailable body = response.body();
      if (body == null) {
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        // "unavailable" is a valid answer and goes to onSuccess as well.
        if (!"success".equals(body.getStatus())) {
          if (!"unavailable".equals(body.getStatus())) {
            // return keeps a rejected body from also reaching onSuccess below.
            this.onError.invoke(new Throwable(body.getMessage()));
            return;
          }
        }

        this.onSuccess.invoke(body);
      }
    }
  }

  /**
   * Accepts only a code of exactly "success"; a null code or any other value goes to onError.
   */
  public static final class BookCycleCallback implements Callback<ServerResponse> {
    private final Function1 onError;
    private final Function1 onSuccess;

    public BookCycleCallback(Function1 onError, Function1 onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    /**
     * Retrofit calls onFailure for network errors and for exceptions raised while building the
     * request or converting the response, never for a non-2xx status.
     */
    @Override
    public void onFailure(Call<ServerResponse> call, Throwable t) {
      if (!call.isCanceled()) {
        this.onError.invoke(t);
      }
    }

    @Override
    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
      ServerResponse body = response.body();
      if (body == null) {
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        if ("success".equals(body.getCode())) {
          this.onSuccess.invoke(body);
        } else {
          // The Throwable carries the server's message text as its message, so onError can show
          // that text to the user.
          this.onError.invoke(new Throwable(body.getMessage()));
        }
      }
    }
  }

  /**
   * Besides "success", a code of "no-ride" counts as a normal answer here, so an idle user is not
   * treated as an error.
   */
  public static final class OfflineDataCallback implements Callback<OfflineData> {
    private final Function1 onError;
    private final Function1 onSuccess;

    public OfflineDataCallback(Function1 onError, Function1 onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    @Override
    public void onFailure(Call<OfflineData> call, Throwable t) {
      if (!call.isCanceled()) {
        this.onError.invoke(t);
      }
    }

    @Override
    public void onResponse(Call<OfflineData> call, Response<OfflineData> response) {
      OfflineData body = response.body();
      if (body == null) {
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        // "no-ride" is a valid answer and goes to onSuccess as well.
        if (!"success".equals(body.getCode())) {
          if (!"no-ride".equals(body.getCode())) {
            this.onError.invoke(new Throwable(body.getMessage()));
            return;
          }
        }

        this.onSuccess.invoke(body);
      }
    }
  }

  /**
   * Same acceptance rule as BookCycleCallback, with onResponse declared before onFailure; the
   * order of declaration has no effect.
   */
  public static final class OfflineReturnCallback implements Callback<OfflineReturn> {
    private final Function1 onError;
    private final Function1 onSuccess;

    public OfflineReturnCallback(Function1 onError, Function1 onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    @Override
    public void onResponse(Call<OfflineReturn> call, Response<OfflineReturn> response) {
      // As in the other callbacks, a non-2xx HTTP reply gives a null body here and takes the null
      // branch.
      OfflineReturn body = response.body();
      if (body == null) {
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        if ("success".equals(body.getCode())) {
          this.onSuccess.invoke(body);
        } else {
          this.onError.invoke(new Throwable(body.getMessage()));
        }
      }
    }

    @Override
    public void onFailure(Call<OfflineReturn> call, Throwable t) {
      if (!call.isCanceled()) {
        this.onError.invoke(t);
      }
    }
  }

  /**
   * Only code "success" reaches onSuccess, so a fare quote with any other code never reaches the
   * caller's success path.
   */
  public static final class OfflineFareCallback implements Callback<OfflineFare> {
    private final Function1 onError;
    private final Function1 onSuccess;

    public OfflineFareCallback(Function1 onError, Function1 onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    @Override
    public void onFailure(Call<OfflineFare> call, Throwable t) {
      if (!call.isCanceled()) {
        this.onError.invoke(t);
      }
    }

    @Override
    public void onResponse(Call<OfflineFare> call, Response<OfflineFare> response) {
      OfflineFare body = response.body();
      if (body == null) {
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        if ("success".equals(body.getCode())) {
          this.onSuccess.invoke(body);
        } else {
          this.onError.invoke(new Throwable(body.getMessage()));
        }
      }
    }
  }

  /**
   * Same body as BookCycleCallback, but in a separate class, so changing one class's handling
   * leaves the other's as it was.
   */
  public static final class ExtendBookingCallback implements Callback<ServerResponse> {
    private final Function1 onError;
    private final Function1 onSuccess;

    public ExtendBookingCallback(Function1 onError, Function1 onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    @Override
    public void onFailure(Call<ServerResponse> call, Throwable t) {
      if (!call.isCanceled()) {
        this.onError.invoke(t);
      }
    }

    @Override
    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
      ServerResponse body = response.body();
      if (body == null) {
        // A non-2xx extension reply also lands in this branch, because Retrofit leaves the body
        // null for it.
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        if ("success".equals(body.getCode())) {
          this.onSuccess.invoke(body);
        } else {
          this.onError.invoke(new Throwable(body.getMessage()));
        }
      }
    }
  }
}
