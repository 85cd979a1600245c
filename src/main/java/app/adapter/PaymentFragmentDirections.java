/*
 * Holds the four navigation actions leaving the payment fragment. The web view and net banking
 * routes each carry one string argument, under razorpay_data and banks_json. The UPI and card
 * routes carry none and use the library's ActionOnlyNavDirections, whose argument bundle is empty.
 * Each argument-carrying class rebuilds its Bundle on every getArguments call. Each also defines
 * equals and hashCode from its single field, so two directions holding equal strings compare
 * equal.
 */
package app.adapter;

import android.os.Bundle;

import com.pelrozo.rodoapp.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PaymentFragmentDirections {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * The marker argument is ignored, so the static field passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        public final NavDirections toWebView(String razorpayData) {
            return new ActionPaymentFragmentToWebViewFragment(razorpayData);
        }

        /**
         * The banks string is passed through untouched, with no parsing or validation here.
         */
        public final NavDirections toNetBanking(String banksJson) {
            return new ActionPaymentFragmentToNetBankingFragment(banksJson);
        }

        /**
         * This route has only an action id, so the destination receives no arguments from it.
         */
        public final NavDirections toUpi() {
            return new ActionOnlyNavDirections(R.id.action_paymentFragment_to_upiFragment);
        }

        public final NavDirections toCard() {
            return new ActionOnlyNavDirections(R.id.action_paymentFragment_to_cardFragment);
        }
    }

    public static final class ActionPaymentFragmentToWebViewFragment implements NavDirections {
        public final String razorpayData;

        public ActionPaymentFragmentToWebViewFragment(String razorpayData) {
            this.razorpayData = razorpayData;
        }

        @Override
        public int getActionId() {
            // navigate resolves this id against the current destination and throws
            // IllegalArgumentException if that destination does not declare it.
            return R.id.action_paymentFragment_to_webViewFragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putString("razorpay_data", this.razorpayData);
            return bundle;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ActionPaymentFragmentToWebViewFragment(razorpayData=");
            sb.append(this.razorpayData);
            sb.append(")");
            return sb.toString();
        }

        @Override
        public int hashCode() {
            String razorpayData = this.razorpayData;
            // A null value hashes to 0, which stays consistent with equals, where two nulls are
            // equal.
            return razorpayData != null ? razorpayData.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                return (other instanceof ActionPaymentFragmentToWebViewFragment) && Intrinsics.areEqual(this.razorpayData, ((ActionPaymentFragmentToWebViewFragment) other).razorpayData);
            }
            return true;
        }
    }

    public static final class ActionPaymentFragmentToNetBankingFragment implements NavDirections {
        /**
         * The field name and the bundle key differ: banksJson is stored as banks_json.
         */
        public final String banksJson;

        public ActionPaymentFragmentToNetBankingFragment(String banksJson) {
            this.banksJson = banksJson;
        }

        @Override
        public int getActionId() {
            return R.id.action_paymentFragment_to_netBankingFragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Renaming this key changes what the destination finds in its arguments, because only
            // this key is written.
            bundle.putString("banks_json", this.banksJson);
            return bundle;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ActionPaymentFragmentToNetBankingFragment(banksJson=");
            sb.append(this.banksJson);
            sb.append(")");
            return sb.toString();
        }

        @Override
        public int hashCode() {
            String banksJson = this.banksJson;
            return banksJson != null ? banksJson.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                // The identity check is a shortcut. Otherwise the comparison checks the type, then
                // compares the strings null-safely through Intrinsics.areEqual.
                return (other instanceof ActionPaymentFragmentToNetBankingFragment) && Intrinsics.areEqual(this.banksJson, ((ActionPaymentFragmentToNetBankingFragment) other).banksJson);
            }
            return true;
        }
    }
}
