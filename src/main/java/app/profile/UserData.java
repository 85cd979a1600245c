/*
 * Account data model whose public fields are filled by name, with referral_code mapped through
 * SerializedName. Getters expose every field except id, and equals, hashCode and toString cover
 * all seven fields.
 */
package app.profile;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for user data.
 *
 */
public final class UserData {
    /**
     * id, points and balance are primitives, so a missing value reads as 0 rather than null.
     */
    public long id;
    public String email;
    public String phone;
    public String gender;
    public int points;
    public float balance;
    @SerializedName("referral_code")
    public String referralCode;

    public final String getEmail() {
        return email;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getGender() {
        return gender;
    }

    public final int getPoints() {
        return points;
    }

    public final float getBalance() {
        return balance;
    }

    public final String getReferralCode() {
        return referralCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserData) {
                UserData other = (UserData) o;
                // balance is compared with Float.compare, so NaN equals NaN and 0.0f differs from
                // -0.0f, in step with floatToIntBits in hashCode.
                if (id == other.id && Intrinsics.areEqual(email, other.email)
                        && Intrinsics.areEqual(phone, other.phone) && Intrinsics.areEqual(gender, other.gender)
                        && points == other.points && Float.compare(balance, other.balance) == 0
                        && Intrinsics.areEqual(referralCode, other.referralCode)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The long id is folded to an int by xoring its high and low halves; e.g. id 1 gives 1,
        // and id 2^32 also gives 1.
        int result = ((int) (id ^ id >>> 32) * 31 + (email != null ? email.hashCode() : 0)) * 31;
        result = (result + (phone != null ? phone.hashCode() : 0)) * 31;
        result = ((result + (gender != null ? gender.hashCode() : 0)) * 31 + points) * 31;
        result = (Float.floatToIntBits(balance) + result) * 31;
        return result + (referralCode != null ? referralCode.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "UserData(id=" + id + ", email=" + email + ", phone=" + phone + ", gender=" + gender + ", points="
                + points + ", balance=" + balance + ", referralCode=" + referralCode + ")";
    }
}
