package app.adapter;

import android.os.Bundle;

import com.pelrozo.rodoapp.R;

import e.u.a_2;
import e.u.i_2;

public final class PaymentFragmentDirections {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(l.h.b.c marker) {
        }

        /**
         * Carries razorpayData to the web view under the key "razorpay_data".
         */
        public final i_2 toWebView(String razorpayData) {
            return new ActionPaymentFragmentToWebViewFragment(razorpayData);
        }

        /**
         * Carries the bank list string to the net banking screen under the key "banks_json".
         */
        public final i_2 toNetBanking(String banksJson) {
            return new ActionPaymentFragmentToNetBankingFragment(banksJson);
        }

        /**
         * The UPI and card actions carry no arguments, so only the action id is passed.
         */
        public final i_2 toUpi() {
            return new a_2(R.id.action_paymentFragment_to_upiFragment);
        }

        public final i_2 toCard() {
            return new a_2(R.id.action_paymentFragment_to_cardFragment);
        }
    }

    /**
     * Value object for this action. equals and hashCode depend only on razorpayData, which may be
     * null.
     */
    public static final class ActionPaymentFragmentToWebViewFragment implements i_2 {
        public final String razorpayData;

        public ActionPaymentFragmentToWebViewFragment(String razorpayData) {
            this.razorpayData = razorpayData;
        }

        @Override
        public int b() {
            return R.id.action_paymentFragment_to_webViewFragment;
        }

        @Override
        public Bundle a() {
            Bundle bundle = new Bundle();
            // The key must match the web view destination's argument name.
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
            String str = this.razorpayData;
            // A null razorpayData hashes to 0.
            return str != null ? str.hashCode() : 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ActionPaymentFragmentToWebViewFragment) && l.h.b.e_2.a((Object) this.razorpayData, (Object) ((ActionPaymentFragmentToWebViewFragment) obj).razorpayData);
            }
            return true;
        }
    }

    /**
     * Value object for this action. equals and hashCode depend only on banksJson, which may be
     * null.
     */
    public static final class ActionPaymentFragmentToNetBankingFragment implements i_2 {
        public final String banksJson;

        public ActionPaymentFragmentToNetBankingFragment(String banksJson) {
            this.banksJson = banksJson;
        }

        @Override
        public int b() {
            return R.id.action_paymentFragment_to_netBankingFragment;
        }

        @Override
        public Bundle a() {
            Bundle bundle = new Bundle();
            // The key "banks_json" must match the net banking destination's argument name.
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
            String str = this.banksJson;
            // A null banksJson hashes to 0.
            return str != null ? str.hashCode() : 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ActionPaymentFragmentToNetBankingFragment) && l.h.b.e_2.a((Object) this.banksJson, (Object) ((ActionPaymentFragmentToNetBankingFragment) obj).banksJson);
            }
            return true;
        }
    }
}
