/*
 * Holds an end-ride response that Gson maps from the JSON keys code, message and ride_id, with
 * value equality over those three fields.
 */
package app.home.ride;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class EndRide {
    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    @SerializedName("ride_id")
    public String rideId;

    /**
     * Gson uses this no-argument constructor, so a key missing from the JSON leaves an empty
     * string. An explicit JSON null still stores null, and equals and hashCode both allow for
     * that.
     */
    public EndRide() {
        code = "";
        message = "";
        rideId = "";
    }

    public final String getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final String getRideId() {
        return rideId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EndRide)) {
            return false;
        }
        EndRide other = (EndRide) o;
        return Objects.equals(code, other.code)
                && Objects.equals(message, other.message)
                && Objects.equals(rideId, other.rideId);
    }

    @Override
    public int hashCode() {
        // Follows the multiply-by-31 pattern, with 0 for a null field. For example, code "a" (hash
        // 97) with two empty strings gives (97 * 31 + 0) * 31 + 0 = 93217.
        int result = (code != null ? code.hashCode() : 0) * 31;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        return result + (rideId != null ? rideId.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EndRide(code=" + code + ", message=" + message + ", rideId=" + rideId + ")";
    }
}
