/*
 * Result of a return request: a status code, a message and the return OTP that the fragment shows
 * in a long toast. Equality compares all three fields and treats two null strings as equal;
 * hashCode mixes them with 31 so equal instances hash alike.
 */
package com.pelrozo.rodoapp.offline;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineReturn {
    public String code;
    public String message;
    public int otp;

    public final String getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * The fragment shows this value prefixed with "Return OTP : ".
     */
    public final int getOtp() {
        return otp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof OfflineReturn) {
            OfflineReturn other = (OfflineReturn) o;
            return Intrinsics.areEqual(code, other.code)
                    && Intrinsics.areEqual(message, other.message)
                    && otp == other.otp;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = code != null ? code.hashCode() : 0;
        result = result * 31 + (message != null ? message.hashCode() : 0);
        result = result * 31 + otp;
        return result;
    }

    @Override
    public String toString() {
        return "OfflineReturn(code=" + code + ", message=" + message + ", otp=" + otp + ")";
    }
}
