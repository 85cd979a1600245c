/*
 * Provides stateless socket lifecycle listeners as enum constants that every connect shares. Only
 * CONNECT acts, by sending the stored token as an authentication message. The others only log the
 * event and ignore their arguments.
 */
package app.home.ride;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

public enum SocketEventHandler implements Emitter.Listener {
    CONNECT {
        @Override
        public void call(Object... args) {
            Log.e(RideSocket.TAG, "socket connected");
            // Needs RideSocket.socket to be assigned already, which connect does before it starts
            // connecting.
            try {
                JSONObject payload = new JSONObject();
                payload.put("token", RideSocket.userSession.getToken());
                // The payload goes out as a JSON string such as {"token": ...}, not as an object.
                RideSocket.socket.emit("authentication", payload.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(RideSocket.TAG, "onAuth: " + e.getMessage());
            }
        }
    },
    AUTHENTICATED {
        @Override
        public void call(Object... args) {
            Log.e(RideSocket.TAG, "authenticated: ");
        }
    },
    UNAUTHORIZED {
        @Override
        public void call(Object... args) {
            Log.e(RideSocket.TAG, "unauthorized: ");
        }
    },
    DISCONNECT {
        @Override
        public void call(Object... args) {
            Log.e(RideSocket.TAG, "Disconnected");
        }
    },
    ERROR {
        @Override
        public void call(Object... args) {
            Log.e(RideSocket.TAG, "error on socket");
        }
    }
}
