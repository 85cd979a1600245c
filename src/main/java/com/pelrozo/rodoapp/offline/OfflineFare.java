/*
 * Value holder for a fare answer: a status code, a message and an integer fare. Two instances are
 * equal when all three fields match, with two null strings counting as equal through
 * Intrinsics.areEqual. hashCode chains the fields with a multiplier of 31, so equal objects hash
 * alike.
 */
package com.pelrozo.rodoapp.offline;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineFare {
    public String code;
    public String message;
    public int fare;

    public final String getCode() {
        return code;
    }

    public final int getFare() {
        return fare;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof OfflineFare) {
            OfflineFare other = (OfflineFare) o;
            return Intrinsics.areEqual(code, other.code)
                    && Intrinsics.areEqual(message, other.message)
                    && fare == other.fare;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null code or message contributes 0 to the hash.
        int result = code != null ? code.hashCode() : 0;
        result = result * 31 + (message != null ? message.hashCode() : 0);
        result = result * 31 + fare;
        return result;
    }

    @Override
    public String toString() {
        return "OfflineFare(code=" + code + ", message=" + message + ", fare=" + fare + ")";
    }
}
