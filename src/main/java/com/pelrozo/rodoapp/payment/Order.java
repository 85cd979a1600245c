/*
 * Holds one order record whose public fields are mapped for Gson by field name, with createdAt
 * mapped from the created_at key. It has no constructor logic and no setters, and only id has a
 * getter. Equality, hashing and toString all cover the same eight fields in the same order.
 */
package com.pelrozo.rodoapp.payment;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class Order {
    /**
     * When the JSON has no value for a field, a number field stays 0 and a string field stays
     * null.
     */
    public int amount;
    public int attempts;
    @SerializedName("created_at")
    public long createdAt;
    public String currency;
    public String entity;
    public String id;
    public String receipt;
    public String status;

    public final String getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Order) {
                Order order = (Order) other;
                // Strings are compared in a null-safe way, and the numeric fields are compared
                // with ==.
                if (!Intrinsics.areEqual(this.id, order.id) || !Intrinsics.areEqual(this.entity, order.entity) || this.amount != order.amount || !Intrinsics.areEqual(this.currency, order.currency) || !Intrinsics.areEqual(this.receipt, order.receipt) || !Intrinsics.areEqual(this.status, order.status) || this.attempts != order.attempts || this.createdAt != order.createdAt) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String id = this.id;
        int statusHash = 0;
        // The fields are combined with multiplier 31 in the order id, entity, amount, currency,
        // receipt, status, attempts, createdAt. A null string counts as 0.
        int upToId = (id != null ? id.hashCode() : 0) * 31;
        String entity = this.entity;
        int upToAmount = (((upToId + (entity != null ? entity.hashCode() : 0)) * 31) + this.amount) * 31;
        String currency = this.currency;
        int upToCurrency = (upToAmount + (currency != null ? currency.hashCode() : 0)) * 31;
        String receipt = this.receipt;
        int upToReceipt = (upToCurrency + (receipt != null ? receipt.hashCode() : 0)) * 31;
        String status = this.status;
        if (status != null) {
            statusHash = status.hashCode();
        }
        int upToAttempts = (((upToReceipt + statusHash) * 31) + this.attempts) * 31;
        long createdAt = this.createdAt;
        // The long is folded into an int by XORing its high and low 32-bit halves. For example,
        // createdAt = (1L << 32) | 5 gives 1 XOR 5 = 4.
        return upToAttempts + ((int) (createdAt ^ (createdAt >>> 32)));
    }

    @Override
    public String toString() {
        // Lists the fields in the same order that equals compares them.
        StringBuilder builder = new StringBuilder("Order(id=");
        builder.append(this.id);
        builder.append(", entity=");
        builder.append(this.entity);
        builder.append(", amount=");
        builder.append(this.amount);
        builder.append(", currency=");
        builder.append(this.currency);
        builder.append(", receipt=");
        builder.append(this.receipt);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", attempts=");
        builder.append(this.attempts);
        builder.append(", createdAt=");
        builder.append(this.createdAt);
        builder.append(")");
        return builder.toString();
    }
}
