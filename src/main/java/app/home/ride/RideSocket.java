/*
 * Keeps one process-wide socket.io connection for ride updates in a static field. connect builds
 * the socket, registers the shared lifecycle handlers, starts connecting and subscribes a
 * RideDataListener to the channel named after the user's uid. uploadLocation sends the rider's
 * position over the same socket. disconnect closes it and removes all listeners.
 */
package app.home.ride;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.pelrozo.rodoapp.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

import app.common.UserPrefs;
import io.socket.client.IO;
import io.socket.client.Socket;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

public final class RideSocket {
    public static Socket socket;
    public static final RideSocket INSTANCE = new RideSocket();
    public static final String TAG;
    public static final UserPrefs userSession;

    static {
        TAG = RideSocket.class.getSimpleName();
        userSession = App.Companion.getPrefs();
    }

    public final void connect(
            Function4<? super Integer, ? super Long, ? super Long, ? super String, Unit> onRideData,
            Function0<Unit> onRidePaused,
            Function0<Unit> onOutOfBounds,
            Function0<Unit> onMaxDurationCrossed,
            Function0<Unit> onLowWalletBalance) throws URISyntaxException {
        // Reads the server URL from the rodo.socket.url system property and falls back to the
        // fixed default. A malformed URL raises URISyntaxException.
        socket = IO.socket(System.getProperty("rodo.socket.url", "https://socket.example/"));
        // The lifecycle handlers are registered before connect() so the connect event, which
        // triggers authentication, is not missed.
        socket.on(Socket.EVENT_CONNECT, SocketEventHandler.CONNECT);
        socket.on("authenticated", SocketEventHandler.AUTHENTICATED);
        socket.on("unauthorized", SocketEventHandler.UNAUTHORIZED);
        socket.on(Socket.EVENT_DISCONNECT, SocketEventHandler.DISCONNECT);
        socket.on("error", SocketEventHandler.ERROR);
        socket.connect();
        socket.on(
                "users/" + App.Companion.getPrefs().getUid(), new RideDataListener(
                        onRideData, onOutOfBounds, onMaxDurationCrossed, onLowWalletBalance, onRidePaused
                )
        );
    }

    public final void uploadLocation(LatLng latLng) {
        // Does nothing before connect has created the socket, or when no position is given.
        if (socket != null && latLng != null) {
            try {
                JSONObject payload = new JSONObject();
                // For example, uid u1 at 12.5, 77.25 sends the string
                // {"uid":"u1","latitude":12.5,"longitude":77.25} as the location event.
                payload.put("uid", userSession.getUid());
                payload.put("latitude", latLng.latitude);
                payload.put("longitude", latLng.longitude);
                socket.emit("location", payload.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "onUploadLocation: " + e.getMessage());
            }
        }
    }

    public final void disconnect() {
        if (socket != null) {
            socket.disconnect();
            // drops every registered listener
            socket.off();
        }
    }
}
