/*
 * Parses each message on the user's socket channel as JSON and dispatches on its "type" field to
 * one of five callbacks the caller supplies. A ride-data message passes fare, distance, duration
 * and lock id, with defaults for missing keys. The four other known types call their no-argument
 * callbacks, and unknown types are ignored. Any exception, checked or not, propagates to the
 * socket library.
 */
package app.home.ride;

import android.util.Log;

import org.json.JSONObject;

import io.socket.emitter.Emitter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class RideDataListener implements Emitter.Listener {
    private final Function4<? super Integer, ? super Long, ? super Long, ? super String, Unit> onRideData;
    private final Function0<Unit> onOutOfBounds;
    private final Function0<Unit> onMaxDurationCrossed;
    private final Function0<Unit> onLowWalletBalance;
    private final Function0<Unit> onRidePaused;

    /**
     * The parameter order differs from RideSocket.connect, which takes onRidePaused second, so
     * arguments must be matched by position here.
     */
    public RideDataListener(
            Function4<? super Integer, ? super Long, ? super Long, ? super String, Unit> onRideData,
            Function0<Unit> onOutOfBounds,
            Function0<Unit> onMaxDurationCrossed,
            Function0<Unit> onLowWalletBalance,
            Function0<Unit> onRidePaused) {
        this.onRideData = onRideData;
        this.onOutOfBounds = onOutOfBounds;
        this.onMaxDurationCrossed = onMaxDurationCrossed;
        this.onLowWalletBalance = onLowWalletBalance;
        this.onRidePaused = onRidePaused;
    }

    @Override
    public void call(Object... args) {
        try {
            // A null first argument is skipped silently. An empty argument array instead throws
            // ArrayIndexOutOfBoundsException, which is rethrown.
            if (args[0] == null) {
                return;
            }
            JSONObject data = new JSONObject(args[0].toString());
            Log.e(RideSocket.TAG, data.toString());
            // If the "type" key is missing, getString throws JSONException, and it is rethrown
            // unchanged.
            switch (data.getString("type")) {
                case "ride-data": {
                    // For example, {"type":"ride-data","fare":12} leads to onRideData(12, 0, 0,
                    // "").
                    int fare = data.has("fare") ? data.getInt("fare") : 0;
                    long distance = data.has("distance")
                            ? data.getLong("distance") : 0L;
                    long duration = data.has("duration")
                            ? data.getLong("duration") : 0L;
                    String lockUid = data.has("lock_uid")
                            ? data.getString("lock_uid") : "";
                    onRideData.invoke(fare, distance, duration, lockUid);
                    break;
                }
                case "out-of-bounds":
                    onOutOfBounds.invoke();
                    break;
                case "duration-warning":
                    onMaxDurationCrossed.invoke();
                    break;
                case "paused":
                    onRidePaused.invoke();
                    break;
                case "low-on-wallet":
                    onLowWalletBalance.invoke();
                    break;
                default:
                    break;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions unchanged, as the listener interface declares none
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked and the original exception leaves unchanged. The
        // method never returns; its RuntimeException return type only lets the caller write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
