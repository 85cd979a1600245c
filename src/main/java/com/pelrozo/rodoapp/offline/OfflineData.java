/*
 * Holds one offline-booking answer: a status code that the fragment checks against "success", a
 * message, the cycle number, order and end timestamps, and an OTP. The @SerializedName keys map
 * the snake_case JSON names used by Gson onto these fields, while code, message and otp use their
 * own names. Equality, hashing and toString cover all six fields, though orderTimestamp has no
 * getter.
 */
package com.pelrozo.rodoapp.offline;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineData {
    public String code;
    public String message;
    @SerializedName("cycle_number")
    public int cycleNo;
    @SerializedName("order_timestamp")
    public long orderTimestamp;
    public int otp;
    @SerializedName("end_timestamp")
    public long endTimestamp;

    public final String getCode() {
        return code;
    }

    public final int getCycleNo() {
        return cycleNo;
    }

    /**
     * The fragment reads this as epoch milliseconds against System.currentTimeMillis.
     */
    public final long getEndTimestamp() {
        return endTimestamp;
    }

    public final String getMessage() {
        return message;
    }

    public final int getOtp() {
        return otp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof OfflineData) {
            OfflineData data = (OfflineData) o;
            return Intrinsics.areEqual(code, data.code)
                    && Intrinsics.areEqual(message, data.message)
                    && cycleNo == data.cycleNo
                    && orderTimestamp == data.orderTimestamp
                    && otp == data.otp
                    && endTimestamp == data.endTimestamp;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        result = result * 31 + (message != null ? message.hashCode() : 0);
        result = result * 31 + cycleNo;
        // Each long is folded to an int by XOR of its high and low 32 bits, as Long.hashCode does;
        // null strings contribute 0.
        result = result * 31 + (int) (orderTimestamp ^ (orderTimestamp >>> 32));
        result = result * 31 + otp;
        result = result * 31 + (int) (endTimestamp ^ (endTimestamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "OfflineData(code=" + code + ", message=" + message + ", cycleNo=" + cycleNo
                + ", orderTimestamp=" + orderTimestamp + ", otp=" + otp + ", endTimestamp=" + endTimestamp + ")";
    }
}
