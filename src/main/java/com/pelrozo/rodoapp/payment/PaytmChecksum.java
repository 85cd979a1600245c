/*
 * A data holder for a checksum response, with four string fields, where Gson maps the JSON key
 * "order_id" to orderId. equals and hashCode compare all four fields by value, and null fields are
 * allowed.
 */
package com.pelrozo.rodoapp.payment;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class PaytmChecksum {
    public String checksum;
    public String code;
    public String message;
    @SerializedName("order_id")
    public String orderId;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof PaytmChecksum) {
                PaytmChecksum other = (PaytmChecksum) o;
                // Objects.equals treats two null fields as equal.
                if (Objects.equals(code, other.code) && Objects.equals(message, other.message)
                        && Objects.equals(orderId, other.orderId)
                        && Objects.equals(checksum, other.checksum)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the four hashes in the order code, message, orderId, checksum, multiplying by
        // 31 between steps. A null field counts as 0, so an object with all fields null hashes to
        // 0.
        int result = (code != null ? code.hashCode() : 0) * 31;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        result = (result + (orderId != null ? orderId.hashCode() : 0)) * 31;
        return result + (checksum != null ? checksum.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PaytmChecksum(code=" + code + ", message=" + message + ", orderId=" + orderId
                + ", checksum=" + checksum + ")";
    }
}
