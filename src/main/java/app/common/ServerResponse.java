/*
 * Holds one reply from the server as filled in by Gson. Every field is nullable, so any key absent
 * from the JSON stays null. Only isVerified maps to a differently named key, is_verified; the
 * other fields use their own names as keys. equals, hashCode and toString cover all five fields,
 * giving the class value semantics.
 */
package app.common;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServerResponse {
    @Nullable
    public String code;
    @Nullable
    public String message;
    @SerializedName(
            value = "is_verified"
    )
    @Nullable
    public Boolean isVerified;
    @Nullable
    public String fare;

    @Nullable
    public Integer version;


    /**
     * Getters exist for code, message and version only; isVerified and fare are read through the
     * public fields.
     */
    @Nullable
    public final String getCode() {
        return this.code;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }
    @Nullable
    public final Integer getVersion() {
        return this.version;
    }



    @Override
    @NotNull
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("ServerResponse(");
        result.append("code=").append(this.code).append(", ");
        result.append("message=").append(this.message).append(", ");
        result.append("isVerified=").append(this.isVerified).append(", ");
        result.append("fare=").append(this.fare).append(", ");
        result.append("version=").append(this.version);
        result.append(")");
        return result.toString();
    }

    @Override
    public int hashCode() {
        // Each field adds its own hash, or 0 when null, and the running total is multiplied by 31
        // before each next field. So an all-null response hashes to 0, and two equal responses
        // always hash alike.
        int result = this.code != null ? this.code.hashCode() : 0;
        result = result * 31 + (this.message != null ? this.message.hashCode() : 0);
        result = result * 31 + (this.isVerified != null ? this.isVerified.hashCode() : 0);
        result = result * 31 + (this.fare != null ? this.fare.hashCode() : 0);
        result = result * 31 + (this.version != null ? this.version.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof ServerResponse) {
                ServerResponse other = (ServerResponse) o;
                // Intrinsics.areEqual treats two nulls as equal, so a field missing in both
                // responses still matches.
                if (Intrinsics.areEqual(this.code, other.code) && Intrinsics.areEqual(this.message, other.message) && Intrinsics.areEqual(this.isVerified, other.isVerified) && Intrinsics.areEqual(this.fare, other.fare) && Intrinsics.areEqual(this.version, other.version)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
