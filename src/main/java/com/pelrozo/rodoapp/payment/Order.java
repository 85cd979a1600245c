package com.pelrozo.rodoapp.payment;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Order model mapped from JSON. All fields are mutable and may be null, apart from the primitives.
 */
public final class Order {
    public int amount;
    public int attempts;
    /**
     * The JSON key "created_at" differs from the field name, so renaming the field leaves the
     * mapping intact.
     */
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
                // Two Orders are equal only when all eight fields are equal, which matches the
                // fields folded into hashCode.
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
        String str = this.id;
        int i = 0;
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.entity;
        // Each field is folded in as result * 31 + field, in the same order as equals, with a null
        // string counting as 0.
        int result2 = (((result + (str2 != null ? str2.hashCode() : 0)) * 31) + this.amount) * 31;
        String str3 = this.currency;
        int result3 = (result2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.receipt;
        int result4 = (result3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.status;
        if (str5 != null) {
            i = str5.hashCode();
        }
        int result5 = (((result4 + i) * 31) + this.attempts) * 31;
        long j = this.createdAt;
        // The long is reduced to an int by XOR of its high and low 32 bits. For example,
        // 0x100000001 gives 1 ^ 1 = 0.
        return result5 + ((int) (j ^ (j >>> 32)));
    }

    @Override
    public String toString() {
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
