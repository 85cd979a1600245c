/*
 * Builds the UPI fragment's navigation action to the web view, carrying one string argument.
 * Companion.toWebView wraps the string in an ActionUpiFragmentToWebViewFragment.
 * NavController.navigate then reads the action id and a bundle holding that string.
 */
package app.adapter;

import android.os.Bundle;

import com.pelrozo.rodoapp.R;

import androidx.navigation.NavDirections;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpiFragmentDirections {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * The marker parameter is unused, and the static field supplies null.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        public final NavDirections toWebView(String razorpayData) {
            return new ActionUpiFragmentToWebViewFragment(razorpayData);
        }
    }

    public static final class ActionUpiFragmentToWebViewFragment implements NavDirections {
        public final String razorpayData;

        public ActionUpiFragmentToWebViewFragment(String razorpayData) {
            this.razorpayData = razorpayData;
        }

        @Override
        public int getActionId() {
            // navigate looks this id up from the current destination and throws
            // IllegalArgumentException if that destination does not declare the action.
            return R.id.action_upiFragment_to_webViewFragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Each call creates a new Bundle, and a null value is stored as a null string under
            // razorpay_data.
            bundle.putString("razorpay_data", this.razorpayData);
            return bundle;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ActionUpiFragmentToWebViewFragment(razorpayData=");
            sb.append(this.razorpayData);
            sb.append(")");
            return sb.toString();
        }

        @Override
        public int hashCode() {
            String razorpayData = this.razorpayData;
            return razorpayData != null ? razorpayData.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                // The identity check comes first. Otherwise the other object must be this type
                // with an equal string, and two nulls count as equal.
                return (other instanceof ActionUpiFragmentToWebViewFragment) && Intrinsics.areEqual(this.razorpayData, ((ActionUpiFragmentToWebViewFragment) other).razorpayData);
            }
            return true;
        }
    }
}
