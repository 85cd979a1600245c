/*
 * Holds one bank as three non-null strings (code, title, logo) that cannot be changed after
 * construction, and lets it pass between Android components as a Parcelable. writeToParcel and
 * BankParcelCreator.createFromParcel must keep the same string order (code, title, logo), because
 * a Parcel stores values by position. Equality, hashing and toString all use the three fields.
 */
package com.pelrozo.rodoapp.payment;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Bank implements Parcelable {
    /**
     * Android looks up this public static CREATOR field by name when it rebuilds a Bank from a
     * Parcel. The constructor ignores its marker argument, so null is passed.
     */
    public static final BankParcelCreator CREATOR = new BankParcelCreator(null);
    public final String code;
    public final String logo;
    public final String title;

    public static final class BankParcelCreator implements Parcelable.Creator {
        public BankParcelCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            // A null parcel is reported by name. The throw null after it ends the call with a
            // NullPointerException if that check ever returns.
            if (parcel == null) {
                Intrinsics.checkNotNullParameter(null, "parcel");
                throw null;
            }
            // Strings are read in the order writeToParcel writes them: code, then title, then
            // logo. Any null string ends in a NullPointerException, so no Bank is built with a
            // null field.
            String code = parcel.readString();
            if (code != null) {
                Intrinsics.checkExpressionValueIsNotNull(code, "parcel.readString()!!");
                String title = parcel.readString();
                if (title != null) {
                    Intrinsics.checkExpressionValueIsNotNull(title, "parcel.readString()!!");
                    String logo = parcel.readString();
                    if (logo != null) {
                        Intrinsics.checkExpressionValueIsNotNull(logo, "parcel.readString()!!");
                        return new Bank(code, title, logo);
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }

        @Override
        public Object[] newArray(int size) {
            // The array starts with every slot null, and the framework fills the slots.
            return new Bank[size];
        }
    }

    /**
     * Each argument is checked in turn and the first null one throws, so a Bank never holds a null
     * field.
     */
    public Bank(String code, String title, String logo) {
        if (code == null) {
            Intrinsics.checkNotNullParameter(null, "code");
            throw null;
        }
        if (title == null) {
            Intrinsics.checkNotNullParameter(null, "title");
            throw null;
        }
        if (logo == null) {
            Intrinsics.checkNotNullParameter(null, "logo");
            throw null;
        }
        this.code = code;
        this.title = title;
        this.logo = logo;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            Intrinsics.checkNotNullParameter(null, "parcel");
            throw null;
        }
        // This write order must match the read order in createFromParcel. Swapping two of these
        // lines would silently swap those values on the reading side.
        parcel.writeString(this.code);
        parcel.writeString(this.title);
        parcel.writeString(this.logo);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Bank) {
                Bank bank = (Bank) other;
                // Two banks are equal only when code, title and logo are all equal.
                if (!Intrinsics.areEqual(this.code, bank.code) || !Intrinsics.areEqual(this.title, bank.title) || !Intrinsics.areEqual(this.logo, bank.logo)) {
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
        String code = this.code;
        int logoHash = 0;
        // The fields are combined with multiplier 31 in the order code, title, logo. For example
        // "a", "b", "c" gives (97*31+98)*31+99 = 96354. A null field would count as 0, though the
        // constructor keeps all fields non-null.
        int upToCode = (code != null ? code.hashCode() : 0) * 31;
        String title = this.title;
        int upToTitle = (upToCode + (title != null ? title.hashCode() : 0)) * 31;
        String logo = this.logo;
        if (logo != null) {
            logoHash = logo.hashCode();
        }
        return upToTitle + logoHash;
    }

    @Override
    public String toString() {
        // The result has the form Bank(code=..., title=..., logo=...) and shows the raw field
        // values.
        StringBuilder builder = new StringBuilder("Bank(code=");
        builder.append(this.code);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", logo=");
        return builder.append(this.logo).append(")").toString();
    }
}
