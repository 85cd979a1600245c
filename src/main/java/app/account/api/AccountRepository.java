/*
 * Wraps the account and address endpoints of a Retrofit service for the Firebase user who is
 * signed in. Each public method checks its preconditions and builds a request, which is usually
 * keyed by the current user's uid. It enqueues that request with a callback class that turns the
 * server reply into onSuccess or onError, then returns the Call so the caller can cancel it. When
 * a precondition fails, the method hands the message and onError to UiHelper.reportError and
 * returns null instead of a Call. The static auth and api clients are set once, in the static
 * initializer, and all methods share them.
 */
package app.account.api;

import app.network.RetrofitClient;
import app.common.ServerResponse;
import app.profile.UserData;
import app.account.address.ui.PinResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.pelrozo.rodoapp.account.address.Address;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import app.common.UiHelper;

/**
 * Holds no per-instance state, so every holder of instance goes through the same static auth and
 * api.
 */
public final class AccountRepository {
    /**
     * Retrofit proxy for UserAddressApi, built once in the static block; every network method here
     * enqueues its request through it.
     */
    public static final UserAddressApi api;
    /**
     * Created during class initialization, before the static block assigns auth and api; the
     * implicit constructor reads neither field, so it does not depend on their order.
     */
    public static final AccountRepository instance = new AccountRepository();
    /**
     * Firebase auth singleton; the uid of its current user keys most of the requests built below.
     */
    public static final FirebaseAuth auth;

    /**
     * Sends the uid and push token, plus the referral code when one is given, to the updateUser
     * endpoint. DeviceRegisterCallback sorts the reply into onSuccess or onError. token must be
     * non-null or the parameter check throws before any request; referralCode may be null.
     * Example: uid "u1", token "t1" and referralCode "" give the body {user_id: u1,
     * notification_token: t1}.
     */
    public final Call<?> registerDevice(String referralCode, String token, Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        // A signed-out caller gets the error through onError and a null Call, and no request is
        // made.
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        }
        HashMap hashMap = new HashMap();
        FirebaseUser currentUser = auth.getCurrentUser();
        // This second read of the current user can only be null if sign-out happened after the
        // check above; in that case throwNpe throws instead of reporting to onError.
        if (currentUser == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(currentUser, "auth.currentUser!!");
        String uid = currentUser.getUid();
        Intrinsics.checkExpressionValueIsNotNull(uid, "auth.currentUser!!.uid");
        hashMap.put("user_id", uid);
        hashMap.put("notification_token", token);
        // The referral code is optional and only sent when present.
        if (!(referralCode == null || referralCode.length() == 0)) {
            hashMap.put("referral_code", referralCode);
        }
        // updateProfile posts to this same endpoint with a different set of keys.
        Call updateUser = api.updateUser(hashMap);
        // enqueue runs asynchronously, so the Call is returned before either callback fires. If
        // the caller cancels it, the callback's onFailure does not forward the cancellation to
        // onError.
        updateUser.enqueue(new DeviceRegisterCallback(onError, onSuccess));
        return updateUser;
    }

    /**
     * Asks the server about the current uid. UserExistsCallback treats every reply except code
     * "error" as success, so onSuccess receives the ServerResponse and the caller reads the
     * outcome from it.
     */
    public final Call<?> checkUserExists(Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        }
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(currentUser, "auth.currentUser!!");
        String uid = currentUser.getUid();
        Intrinsics.checkExpressionValueIsNotNull(uid, "auth.currentUser!!.uid");
        Call checkUserExists = api.checkUserExists(uid);
        checkUserExists.enqueue(new UserExistsCallback(onError, onSuccess));
        return checkUserExists;
    }

    /**
     * Unlike registerDevice, token may be null here. A null or empty token is reported as "Token
     * is empty", but only after the login check, so a signed-out caller with an empty token sees
     * only "User not logged in".
     */
    public final Call<?> updateNotificationToken(String token, Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        } else if (token == null || token.length() == 0) {
            UiHelper.reportError("Token is empty", onError);
            return null;
        } else {
            HashMap hashMap = new HashMap();
            FirebaseUser currentUser = auth.getCurrentUser();
            if (currentUser == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(currentUser, "auth.currentUser!!");
            String uid = currentUser.getUid();
            Intrinsics.checkExpressionValueIsNotNull(uid, "auth.currentUser!!.uid");
            hashMap.put("user_id", uid);
            hashMap.put("notification_token", token);
            // The body is {user_id, notification_token}; no referral code is added on this path.
            Call updateNotificationToken = api.updateNotificationToken(hashMap);
            updateNotificationToken.enqueue(new NotificationTokenCallback(onError, onSuccess));
            return updateNotificationToken;
        }
    }

    /**
     * Fetches the current user's UserData. UserDataCallback passes any non-null body to onSuccess
     * without checking a status code.
     */
    public final Call<?> fetchProfile(boolean additionalData, Function1<? super UserData, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        }
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(currentUser, "auth.currentUser!!");
        String uid = currentUser.getUid();
        Intrinsics.checkExpressionValueIsNotNull(uid, "auth.currentUser!!.uid");
        // additionalData is sent as the string "true" or "false".
        Call user = api.getUser(uid, String.valueOf(additionalData));
        user.enqueue(new UserDataCallback(onError, onSuccess));
        return user;
    }

    public final Call<?> updateProfile(String email, String phone, String gender, Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        }
        HashMap hashMap = new HashMap();
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(currentUser, "auth.currentUser!!");
        String uid = currentUser.getUid();
        Intrinsics.checkExpressionValueIsNotNull(uid, "auth.currentUser!!.uid");
        hashMap.put("user_id", uid);
        if (!(email == null || email.length() == 0)) {
            hashMap.put("email", email);
        }
        if (!(phone == null || phone.length() == 0)) {
            hashMap.put("phone", phone);
        }
        if (!(gender == null || gender.length() == 0)) {
            hashMap.put("gender", gender);
        }
        Call updateUser = api.updateUser(hashMap);
        updateUser.enqueue(new ProfileUpdateCallback(onError, onSuccess));
        return updateUser;
    }

    /**
     * Sends the ten Address fields under fixed keys, with no user_id; signed-in state is not
     * checked, and only a null address is rejected. Getter results go into the map unchanged, so a
     * null field becomes a null map value.
     */
    public final Call<?> updateAddress(Address address, Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        if (address == null) {
            UiHelper.reportError("Address is empty", onError);
            return null;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("id", address.getId());
        hashMap.put("name", address.getName());
        hashMap.put("address", address.getAddress());
        hashMap.put("zip", address.getZip());
        hashMap.put("state", address.getState());
        hashMap.put("city", address.getCity());
        hashMap.put("country", address.getCountry());
        hashMap.put("phone", address.getPhone());
        hashMap.put("email", address.getEmail());
        hashMap.put("type", address.getType());
        Call updateAddress = api.updateAddress(hashMap);
        updateAddress.enqueue(new AddressUpdateCallback(onError, onSuccess));
        return updateAddress;
    }

    /**
     * Loads the current user's saved addresses. AddressListCallback hands the decoded list to
     * onSuccess, and an empty list counts as success.
     */
    public final Call<?> getAddresses(Function1<? super List<Address>, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        }
        FirebaseUser currentUser = auth.getCurrentUser();
        if (currentUser == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(currentUser, "auth.currentUser!!");
        String uid = currentUser.getUid();
        Intrinsics.checkExpressionValueIsNotNull(uid, "auth.currentUser!!.uid");
        Call addresses = api.getAddresses(uid);
        addresses.enqueue(new AddressListCallback(onError, onSuccess));
        return addresses;
    }

    /**
     * Sends the same ten fields as updateAddress plus user_id. The login check runs before the
     * null-address check, so when both fail only "User not logged in" is reported.
     */
    public final Call<?> addAddress(Address address, Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        if (auth.getCurrentUser() == null) {
            UiHelper.reportError("User not logged in", onError);
            return null;
        } else if (address == null) {
            UiHelper.reportError("Address is empty", onError);
            return null;
        } else {
            HashMap hashMap = new HashMap();
            FirebaseUser currentUser = auth.getCurrentUser();
            if (currentUser == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(currentUser, "auth.currentUser!!");
            String uid = currentUser.getUid();
            Intrinsics.checkExpressionValueIsNotNull(uid, "auth.currentUser!!.uid");
            // Unlike updateAddress, this payload carries user_id; the id is the one the app gave it.
            hashMap.put("user_id", uid);
            hashMap.put("id", address.getId());
            hashMap.put("name", address.getName());
            hashMap.put("address", address.getAddress());
            hashMap.put("zip", address.getZip());
            hashMap.put("state", address.getState());
            hashMap.put("city", address.getCity());
            hashMap.put("country", address.getCountry());
            hashMap.put("phone", address.getPhone());
            hashMap.put("email", address.getEmail());
            hashMap.put("type", address.getType());
            Call addAddress = api.addAddress(hashMap);
            addAddress.enqueue(new AddressSaveCallback(onError, onSuccess));
            return addAddress;
        }
    }

    /**
     * Deletes by id alone: signed-in state is not checked and no uid is sent. A null addressId is
     * reported as "Address ID is empty"; any other value is unboxed to a long for the call.
     */
    public final Call<?> deleteAddress(Long addressId, Function1<? super ServerResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        if (addressId == null) {
            UiHelper.reportError("Address ID is empty", onError);
            return null;
        }
        Call deleteAddress = api.deleteAddress(addressId.longValue());
        deleteAddress.enqueue(new AddressDeleteCallback(onError, onSuccess));
        return deleteAddress;
    }

    /**
     * Looks up an address by pin code through getAddressByPincode. Only null is rejected, so an
     * empty string is sent unchanged. PinVerifyCallback passes any non-null PinResponse to
     * onSuccess.
     */
    public final Call<?> verifyPin(String pin, Function1<? super PinResponse, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        Intrinsics.checkParameterIsNotNull(onSuccess, "onSuccess");
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        if (pin == null) {
            UiHelper.reportError("PIN is empty", onError);
            return null;
        }
        Call addressByPincode = api.getAddressByPincode(pin);
        addressByPincode.enqueue(new PinVerifyCallback(onError, onSuccess));
        return addressByPincode;
    }

    static {
        // Runs once, on first use of the class. FirebaseAuth.getInstance() needs the default
        // Firebase app to be initialized by then; create() builds the api proxy from the shared
        // Retrofit instance.
        FirebaseAuth instance = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseAuth.getInstance()");
        auth = instance;
        api = RetrofitClient.INSTANCE.getRetrofit().create(UserAddressApi.class);
    }
}
