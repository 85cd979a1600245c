package app.offline.api;

import app.common.ServerResponse;
import app.network.RetrofitClient;
import app.util.UiHelper;

import a.j.d.g.f_2;

import com.google.firebase.auth.FirebaseAuth;
import com.pelrozo.rodoapp.offline.CycleAvailable;
import com.pelrozo.rodoapp.offline.OfflineData;
import com.pelrozo.rodoapp.offline.OfflineFare;
import com.pelrozo.rodoapp.offline.OfflineReturn;

import java.util.HashMap;

import q.b0;
import q.d_2;

public final class OfflineRepository {
  /**
   * This is a single shared instance. The static block below creates auth and offlineApi once,
   * when the class loads, and every fetch method uses them.
   */
  public static final OfflineRepository INSTANCE = new OfflineRepository();
  public static final FirebaseAuth auth;
  public static final OfflineApi offlineApi;

  static {
    FirebaseAuth instance = FirebaseAuth.getInstance();
    auth = instance;
    offlineApi = RetrofitClient.getRetrofit().a(OfflineApi.class);
  }

  public final q.b<?> fetchCycleAvailable(l.h.a.b<? super CycleAvailable, l.e_2> onSuccess, l.h.a.b<? super Throwable, l.e_2> onError) {
    // This request needs no login and sends no arguments.
    q.b<CycleAvailable> call = offlineApi.getCycleAvailable();
    call.a(new OfflineRepository.CycleAvailableCallback(onError, onSuccess));
    return call;
  }

  public final q.b<?> fetchCycleDetails(int cycleNumber, String type, int duration, String paymentId, l.h.a.b<? super ServerResponse, l.e_2> onSuccess, l.h.a.b<? super Throwable, l.e_2> onError) {
    // With no user, onError gets "User not logged in" and null is returned instead of a call, so
    // callers must null-check the result.
    if (auth.a() == null) {
      UiHelper.reportError("User not logged in", onError);
      return null;
    }

    // Plan type as the server names its unit; anything unknown counts as a year.
    String type_;
    // A null type throws NullPointerException here, because a String switch calls hashCode on it.
    // Matching is exact and case-sensitive, so "Hourly" falls through to the default and is sent
    // as "year".
    switch (type) {
      case "hourly":
        type_ = "hour";
        break;
      case "weekly":
        type_ = "week";
        break;
      case "daily":
        type_ = "day";
        break;
      case "monthly":
        type_ = "month";
        break;
      default:
        type_ = "year";
        break;
    }

    HashMap<String, Object> data = new HashMap<>();
    data.put("cycle_number", cycleNumber);
    data.put("duration", duration);
    data.put("type", type_);
    f_2 user = auth.a();
    String uid = user.H();
    data.put("uid", uid);
    // A null paymentId leaves the key out of the map entirely rather than sending a null value.
    if (paymentId != null) {
      data.put("payment_id", paymentId);
    }

    q.b<ServerResponse> call = offlineApi.getCycleDetails(data);
    call.a(new OfflineRepository.CycleDetailsCallback(onError, onSuccess));
    return call;
  }

  public final q.b<?> fetchFare(String type, int duration, l.h.a.b<? super OfflineFare, l.e_2> onSuccess, l.h.a.b<? super Throwable, l.e_2> onError) {
    String type_;
    // This is the same mapping as in fetchCycleDetails and fetchPaidCycle. A new plan type must be
    // added to all three switches, or it will be priced as "year". This method makes no login
    // check and sends no uid.
    switch (type) {
      case "hourly":
        type_ = "hour";
        break;
      case "weekly":
        type_ = "week";
        break;
      case "daily":
        type_ = "day";
        break;
      case "monthly":
        type_ = "month";
        break;
      default:
        type_ = "year";
        break;
    }

    HashMap<String, Object> data = new HashMap<>();
    data.put("type", type_);
    data.put("duration", duration);
    q.b<OfflineFare> call = offlineApi.getFare(data);
    call.a(new OfflineFareCallback(onError, onSuccess));
    return call;
  }

  public final q.b<?> fetchOfflineData(l.h.a.b<? super OfflineData, l.e_2> onSuccess, l.h.a.b<? super Throwable, l.e_2> onError) {
    if (auth.a() == null) {
      UiHelper.reportError("User not logged in", onError);
      return null;
    }

    OfflineApi api = offlineApi;
    f_2 user = auth.a();
    String uid = user.H();
    // The uid is passed as a direct argument here, not inside a map.
    q.b<OfflineData> call = api.getOfflineData(uid);
    call.a(new OfflineDataCallback(onError, onSuccess));
    return call;
  }

  public final q.b<?> fetchOfflineReturn(l.h.a.b<? super OfflineReturn, l.e_2> onSuccess, l.h.a.b<? super Throwable, l.e_2> onError) {
    if (auth.a() == null) {
      UiHelper.reportError("User not logged in", onError);
      return null;
    } else {
      HashMap<String, String> data = new HashMap<>();
      f_2 user = auth.a();
      String uid = user.H();
      // This request uses the key "user_id", while the cycle requests use "uid". Keep each key as
      // written.
      data.put("user_id", uid);
      q.b<OfflineReturn> call = offlineApi.getOfflineReturn(data);
      call.a(new OfflineReturnCallback(onError, onSuccess));
      return call;
    }
  }

  public final q.b<?> fetchPaidCycle(String type, int duration, String payment_id, l.h.a.b<? super ServerResponse, l.e_2> onSuccess, l.h.a.b<? super Throwable, l.e_2> onError) {
    if (auth.a() == null) {
      UiHelper.reportError("User not logged in", onError);
      return null;
    }

    String type_;
    switch (type) {
      case "hourly":
        type_ = "hour";
        break;
      case "weekly":
        type_ = "week";
        break;
      case "daily":
        type_ = "day";
        break;
      case "monthly":
        type_ = "month";
        break;
      default:
        type_ = "year";
        break;
    }

    HashMap<String, Object> data = new HashMap<>();
    data.put("duration", duration);
    data.put("type", type_);
    f_2 user = auth.a();
    String uid = user.H();
    data.put("uid", uid);
    // As in fetchCycleDetails, a null payment_id omits the key instead of sending null.
    if (payment_id != null) {
      data.put("payment_id", payment_id);
    }

    q.b<ServerResponse> call = offlineApi.getPaidCycle(data);
    // Paid-cycle results are handled the same way as CycleDetailsCallback handles its results:
    // only "success" is passed to onSuccess.
    call.a(new FareDetailsCallback(onError, onSuccess));
    return call;
  }

  /**
   * Bodies with status "success" or "unavailable" go to onSuccess. Any other status, a null body
   * or a reported failure goes to onError.
   */
  public static final class CycleAvailableCallback implements d_2<CycleAvailable> {
    private final l.h.a.b onError;
    private final l.h.a.b onSuccess;

    /**
     * The constructor takes onError first, the reverse of the fetch methods' order. Swapping them
     * at a call site still compiles, because the fields are raw l.h.a.b.
     */
    public CycleAvailableCallback(l.h.a.b onError, l.h.a.b onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    @Override
    public void a(q.b<CycleAvailable> call, Throwable t) {
      // When call.q() is true, the failure is dropped and neither callback runs.
      if (!call.q()) {
        this.onError.a(t);
      }
    }

    @Override
    public void a(q.b<CycleAvailable> call, b0<CycleAvailable> response) {
      CycleAvailable body = response.b;
      // A null body is reported through onError, so onSuccess never receives null.
      if (body == null) {
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        // "unavailable" is a valid answer and goes to onSuccess as well.
        if (!"success".equals(body.getStatus())) {
          if (!"unavailable".equals(body.getStatus())) {
            this.onError.a(new Throwable(body.getMessage()));
            return;
          }
        }

        this.onSuccess.a(body);
      }
    }
  }

  public static final class CycleDetailsCallback implements d_2<ServerResponse> {
    private final l.h.a.b onError;
    private final l.h.a.b onSuccess;

    public CycleDetailsCallback(l.h.a.b onError, l.h.a.b onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    @Override
    public void a(q.b<ServerResponse> call, Throwable t) {
      if (!call.q()) {
        this.onError.a(t);
      }
    }

    @Override
    public void a(q.b<ServerResponse> call, b0<ServerResponse> response) {
      ServerResponse body = response.b;
      if (body == null) {
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        // Only the exact status "success" reaches onSuccess. A null or any other status goes to
        // onError with the body's message.
        if ("success".equals(body.getStatus())) {
          this.onSuccess.a(body);
        } else {
          this.onError.a(new Throwable(body.getMessage()));
        }
      }
    }
  }

  public static final class OfflineDataCallback implements d_2<OfflineData> {
    private final l.h.a.b onError;
    private final l.h.a.b onSuccess;

    public OfflineDataCallback(l.h.a.b onError, l.h.a.b onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    @Override
    public void a(q.b<OfflineData> call, Throwable t) {
      if (!call.q()) {
        this.onError.a(t);
      }
    }

    @Override
    public void a(q.b<OfflineData> call, b0<OfflineData> response) {
      OfflineData body = response.b;
      if (body == null) {
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        // "no-ride" is a valid answer and goes to onSuccess as well.
        if (!"success".equals(body.getStatus())) {
          if (!"no-ride".equals(body.getStatus())) {
            this.onError.a(new Throwable(body.getMessage()));
            return;
          }
        }

        this.onSuccess.a(body);
      }
    }
  }

  public static final class OfflineReturnCallback implements d_2<OfflineReturn> {
    private final l.h.a.b onError;
    private final l.h.a.b onSuccess;

    public OfflineReturnCallback(l.h.a.b onError, l.h.a.b onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    @Override
    public void a(q.b<OfflineReturn> call, b0<OfflineReturn> response) {
      OfflineReturn body = response.b;
      if (body == null) {
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        if ("success".equals(body.getStatus())) {
          this.onSuccess.a(body);
        } else {
          this.onError.a(new Throwable(body.getMessage()));
        }
      }
    }

    @Override
    public void a(q.b<OfflineReturn> call, Throwable t) {
      if (!call.q()) {
        this.onError.a(t);
      }
    }
  }

  public static final class OfflineFareCallback implements d_2<OfflineFare> {
    private final l.h.a.b onError;
    private final l.h.a.b onSuccess;

    public OfflineFareCallback(l.h.a.b onError, l.h.a.b onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    @Override
    public void a(q.b<OfflineFare> call, Throwable t) {
      if (!call.q()) {
        this.onError.a(t);
      }
    }

    @Override
    public void a(q.b<OfflineFare> call, b0<OfflineFare> response) {
      OfflineFare body = response.b;
      if (body == null) {
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        if ("success".equals(body.getStatus())) {
          this.onSuccess.a(body);
        } else {
          this.onError.a(new Throwable(body.getMessage()));
        }
      }
    }
  }

  public static final class FareDetailsCallback implements d_2<ServerResponse> {
    private final l.h.a.b onError;
    private final l.h.a.b onSuccess;

    public FareDetailsCallback(l.h.a.b onError, l.h.a.b onSuccess) {
      this.onError = onError;
      this.onSuccess = onSuccess;
    }

    @Override
    public void a(q.b<ServerResponse> call, Throwable t) {
      if (!call.q()) {
        this.onError.a(t);
      }
    }

    @Override
    public void a(q.b<ServerResponse> call, b0<ServerResponse> response) {
      ServerResponse body = response.b;
      if (body == null) {
        UiHelper.reportError("Null Response from server", this.onError);
      } else {
        if ("success".equals(body.getStatus())) {
          this.onSuccess.a(body);
        } else {
          this.onError.a(new Throwable(body.getMessage()));
        }
      }
    }
  }
}
