/*
 * Stores the user's token, id, profile fields, wallet balance, points and fare in one private
 * SharedPreferences file and reads them back. All writes go through a single editor created in the
 * constructor. Each setter calls commit right after its put, so the value is written synchronously
 * before the method returns. Getters never return null: missing strings come back empty, gender as
 * "m", and numbers as 0. saveUserData copies a profile object into the same keys through the
 * individual setters.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.profile.UserData;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserPrefs {

    public final Context context;
    /**
     * prefs and editor are created once and shared by all methods. Puts from different callers
     * therefore land on the same editor and are written together by whichever commit runs next.
     */
    public  final SharedPreferences prefs;
    public  final SharedPreferences.Editor editor;

    public final void saveToken(@NotNull String token) {
        if (token == null) {
            Intrinsics.checkNotNullParameter(null, "token");
            throw null;
        }
        this.editor.putString(this.keyToken, token);
        this.editor.commit();
    }

    /**
     * A null fare is ignored, which leaves any earlier stored fare in place.
     */
    public final void saveFare(@Nullable Integer fare) {
        if (fare != null) {
            this.editor.putInt(this.keyFare, fare.intValue());
            this.editor.commit();
        }
    }

    @NotNull
    public final String getToken() {
        // Because the default is non-null, the result is an empty string when no token has been
        // saved. The null branch throws NullPointerException.
        String value = this.prefs.getString(this.keyToken, "");
        if (value == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            return value;
        }
    }


    @NotNull
    public final String getUid() {
        String value = this.prefs.getString(this.keyUid, "");
        if (value == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            return value;
        }
    }

    public final float getWalletBalance() {
        return this.prefs.getFloat(this.keyWalletBalance, 0.0F);
    }

    public final void setUid(@NotNull String userId) {
        if (userId == null) {
            Intrinsics.checkNotNullParameter(null, "uid");
            throw null;
        }
        this.editor.putString(this.keyUid, userId);
        this.editor.commit();
    }

    @NotNull
    public final String getEmail() {
        String value = this.prefs.getString(this.keyEmail, "");
        if (value == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            return value;
        }
    }

    @NotNull
    public final String getPhone() {
        String value = this.prefs.getString(this.keyPhone, "");
        if (value == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            return value;
        }
    }
    @NotNull
    public final String getGender() {
        // With no stored gender, this returns the default "m" rather than an empty string like the
        // other string getters.
        String value = this.prefs.getString(this.keyGender, "m");
        if (value == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            return value;
        }
    }

    public final int getPoints() {
        return this.prefs.getInt(this.keyPoints, 0);
    }

    public final void setEmail(@NotNull String email) {
        if (email == null) {
            Intrinsics.checkNotNullParameter(null, "email");
            throw null;
        }
        this.editor.putString(this.keyEmail, email);
        this.editor.commit();
    }

    public final void setPhone(@NotNull String phoneNumber) {
        if (phoneNumber == null) {
            Intrinsics.checkNotNullParameter(null, "phone");
            throw null;
        }
        this.editor.putString(this.keyPhone, phoneNumber);
        this.editor.commit();
    }
    public final void setGender(@NotNull String gender) {
        if (gender == null) {
            Intrinsics.checkNotNullParameter(null, "gender");
            throw null;
        }
        this.editor.putString(this.keyGender, gender);
        this.editor.commit();
    }

    public final void setWalletBalance(float value) {
        this.editor.putFloat(this.keyWalletBalance, value);
        this.editor.commit();
    }

    /**
     * A null email, phone, gender or referral code leaves the stored value unchanged, whereas
     * balance and points are always overwritten. Each step commits separately, so one call can
     * perform up to six commits.
     */
    public final void saveUserData(@NotNull UserData userData) {
        if (userData == null) {
            Intrinsics.checkNotNullParameter(null, "userData");
            throw null;
        }
        if (userData.getEmail() != null) {
            this.setEmail(userData.getEmail());
        }

        if (userData.getPhone() != null) {
            this.setPhone(userData.getPhone());
        }

        if (userData.getGender() != null) {
            this.setGender(userData.getGender());
        }
        this.setWalletBalance(userData.getBalance());
        this.editor.putInt(this.keyPoints, userData.getPoints());
        this.editor.commit();
        if (userData.getReferralCode() != null) {
            this.editor.putString(this.keyReferralCode, userData.getReferralCode());
            this.editor.commit();
        }

    }

    /**
     * These key fields are initialized before the constructor body runs, even though they are
     * declared after the methods, so every method sees them set.
     */
    public final String keyToken = "JWT_TOKEN";
    public  final String keyUid = "USER_UID";
    public  final String keyEmail = "user_email";
    public  final String keyPhone = "user_phone";
    public  final String keyGender = "user_gender";
    public  final String keyPoints = "user_points";
    public  final String keyWalletBalance = "wallet_balance";
    public  final String keyReferralCode = "user_referral_code";
    public  final String keyFare = "fare";

    public UserPrefs(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else {
            this.context = context;
            this.prefs = this.context.getSharedPreferences("com.pelrozo.rodoapp", Context.MODE_PRIVATE);
            this.editor = this.prefs.edit();
        }
    }
}
