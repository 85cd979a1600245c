/*
 * Immutable value for one card plan, read by CardCheckoutFragment from its "card_plan" argument
 * for the title and price. writeToParcel writes the eleven fields in declaration order, and
 * CardPlanCreator reads them back in exactly that order. Adding, removing or reordering a field
 * therefore means changing both sides together. equals, hashCode and toString cover all eleven
 * fields, so two plans are equal only when every field matches.
 */
package com.pelrozo.rodoapp.card.plans;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class CardPlan implements Parcelable {

    public final int id;
    /**
     * Nullable. Like discount and noOfRides, it is written with writeValue, so a null survives the
     * parcel round trip.
     */
    public final Integer validity;
    public final int price;
    @SerializedName(
            value = "is_active"
    )
    public final boolean is_active;
    @SerializedName(
            value = "created_on"
    )
    public final long createdOn;
    /**
     * The only String field that may be null when read back. The creator requires title, type and
     * subType.
     */
    public final String meta;
    public final String title;
    public final String type;
    @SerializedName(
            value = "sub_type"
    )
    public final String subType;
    public final Integer discount;
    @SerializedName(
            value = "no_of_rides"
    )
    public final Integer noOfRides;
    /**
     * Parcelable types need this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final CardPlanCreator CREATOR = new CardPlanCreator();

    public final int getId() {
        return id;
    }

    public final Integer getValidity() {
        return validity;
    }

    public final int getPrice() {
        return price;
    }

    public final boolean isActive() {
        return is_active;
    }

    public final long getCreatedOn() {
        return createdOn;
    }

    public final String getMeta() {
        return meta;
    }

    public final String getTitle() {
        return title;
    }

    public final String getType() {
        return type;
    }

    public final String getSubType() {
        return subType;
    }

    public final Integer getDiscount() {
        return discount;
    }

    public final Integer getNoOfRides() {
        return noOfRides;
    }


    /**
     * Takes the fields in the same order as the parcel layout and checks none of them.
     */
    public CardPlan(int id, Integer validity, int price, boolean is_active, long createdOn, String meta, String title, String type, String subType, Integer discount, Integer noOfRides) {
        this.id = id;
        this.validity = validity;
        this.price = price;
        this.is_active = is_active;
        this.createdOn = createdOn;
        this.meta = meta;
        this.title = title;
        this.type = type;
        this.subType = subType;
        this.discount = discount;
        this.noOfRides = noOfRides;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel
                .writeInt(this.id);
        parcel
                .writeValue(this.validity);
        parcel
                .writeInt(this.price);
        // The boolean is stored as byte 1 or 0, and the creator reads any non-zero byte as true.
        parcel
                .writeByte((byte)(this.is_active ? 1 : 0));
        parcel
                .writeLong(this.createdOn);
        parcel
                .writeString(this.meta);
        parcel
                .writeString(this.title);
        parcel
                .writeString(this.type);
        parcel
                .writeString(this.subType);
        parcel
                .writeValue(this.discount);
        parcel
                .writeValue(this.noOfRides);
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once, while null or a non-CardPlan gives false.
        if (this != other) {
            if (other instanceof CardPlan) {
                CardPlan plan = (CardPlan)other;
                // Boxed and String fields go through Objects.equals, so two nulls compare equal.
                if (this.id == plan.id && Objects.equals(this.validity, plan.validity) && this.price == plan.price && this.is_active == plan.is_active && this.createdOn == plan.createdOn && Objects.equals(this.meta, plan.meta) && Objects.equals(this.title, plan.title) && Objects.equals(this.type, plan.type) && Objects.equals(this.subType, plan.subType) && Objects.equals(this.discount, plan.discount) && Objects.equals(this.noOfRides, plan.noOfRides)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds each field as result * 31 + fieldHash, in the same order equals compares them,
        // with null fields adding 0. For example, with id 2, a null validity and price 100: 2*31 +
        // 0 = 62, then 62*31 + 100 = 2022.
        int result = this.id;
        Integer value = this.validity;
        int noOfRidesHash = 0;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        result = result * 31 + this.price;
        result = result * 31 + (this.is_active ? 1 : 0);
        long createdOn = this.createdOn;
        // XORs the high and low 32 bits, as Long.hashCode does, so both halves of createdOn affect
        // the hash.
        result = result * 31 + (int)(createdOn ^ createdOn >>> 32);
        int shifted = result * 31;
        String text = this.meta;
        result = shifted + (text != null ? text.hashCode() : 0);
        shifted = result * 31;
        text = this.title;
        result = shifted + (text != null ? text.hashCode() : 0);
        shifted = result * 31;
        text = this.type;
        result = shifted + (text != null ? text.hashCode() : 0);
        shifted = result * 31;
        text = this.subType;
        result = shifted + (text != null ? text.hashCode() : 0);
        shifted = result * 31;
        Integer discount = this.discount;
        result = shifted + (discount != null ? discount.hashCode() : 0);
        result *= 31;
        value = this.noOfRides;
        if (value != null) {
            noOfRidesHash = value.hashCode();
        }

        return result + noOfRidesHash;
    }

    @Override
    public String toString() {
        // Lists every field, printing null ones as "null".
        return "CardPlan(id=" + this.id + ", validity=" + this.validity + ", price=" + this.price + ", is_active=" + this.is_active + ", createdOn=" + this.createdOn + ", meta=" + this.meta + ", title=" + this.title + ", type=" + this.type + ", subType=" + this.subType + ", discount=" + this.discount + ", noOfRides=" + this.noOfRides + ")";
    }

    public static final class CardPlanCreator implements Creator {

        @Override
        public Object createFromParcel(Parcel parcel) {
            int id = parcel.readInt();
            // readValue returns an Object. Anything that is not an Integer, including null,
            // becomes null.
            Object value = parcel.readValue(Integer.TYPE.getClassLoader());
            Integer validity = value instanceof Integer ? (Integer)value : null;
            int price = parcel.readInt();
            boolean isActive = parcel.readByte() != (byte)0;
            long createdOn = parcel.readLong();
            String meta = parcel.readString();
            String title = parcel.readString();
            // A null title, type or subType throws NullPointerException and no plan is built, so
            // these three must be non-null when written.
            if (title == null) {
                throw null;
            } else {
                String type = parcel.readString();
                if (type == null) {
                    throw null;
                } else {
                    String subType = parcel.readString();
                    if (subType == null) {
                        throw null;
                    } else {
                        value = parcel.readValue(Integer.TYPE.getClassLoader());
                        Integer discount = value instanceof Integer ? (Integer)value : null;
                        value = parcel.readValue(Integer.TYPE.getClassLoader());
                        Integer noOfRides = value instanceof Integer ? (Integer)value : null;
                        return new CardPlan(id, validity, price, isActive, createdOn, meta, title, type, subType, discount, noOfRides);
                    }
                }
            }
        }

        @Override
        public Object[] newArray(int size) {
            // Returns a CardPlan[] typed as Object[], so arrays the framework creates hold
            // CardPlan elements.
            return new CardPlan[size];
        }
    }
}
