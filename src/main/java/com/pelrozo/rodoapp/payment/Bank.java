package com.pelrozo.rodoapp.payment;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Parcelable value object for a bank. The constructor rejects null for all three fields, so an
 * instance never holds a null code, title or logo.
 */
public final class Bank implements Parcelable {
    public static final BankParcelCreator CREATOR = new BankParcelCreator(null);
    public final String code;
    public final String logo;
    public final String title;

    public static final class BankParcelCreator implements Parcelable.Creator {
        public BankParcelCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            if (parcel == null) {
                Intrinsics.checkNotNullParameter(null, "parcel");
                throw null;
            }
            // The read order code, title, logo must match the write order in writeToParcel. A null
            // string at any position throws instead of building a Bank.
            String readString = parcel.readString();
            if (readString != null) {
                Intrinsics.checkExpressionValueIsNotNull(readString, "parcel.readString()!!");
                String readString2 = parcel.readString();
                if (readString2 != null) {
                    Intrinsics.checkExpressionValueIsNotNull(readString2, "parcel.readString()!!");
                    String readString3 = parcel.readString();
                    if (readString3 != null) {
                        Intrinsics.checkExpressionValueIsNotNull(readString3, "parcel.readString()!!");
                        // The constructor order is (code, title, logo), which is not the field
                        // declaration order. The reads above follow the constructor order.
                        return new Bank(readString, readString2, readString3);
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
            return new Bank[size];
        }
    }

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            Intrinsics.checkNotNullParameter(null, "parcel");
            throw null;
        }
        // The write order must stay code, title, logo to match createFromParcel. Swapping two
        // writes would silently swap those fields on unparcel.
        parcel.writeString(this.code);
        parcel.writeString(this.title);
        parcel.writeString(this.logo);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Bank) {
                Bank bank = (Bank) other;
                // Two Banks are equal only when code, title and logo are all equal. This agrees
                // with hashCode, which uses the same three fields.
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
        String str = this.code;
        int i = 0;
        // The hash is (code * 31 + title) * 31 + logo, with a null string counting as 0.
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.title;
        int result2 = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.logo;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return result2 + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Bank(code=");
        builder.append(this.code);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", logo=");
        return builder.append(this.logo).append(")").toString();
    }
}
