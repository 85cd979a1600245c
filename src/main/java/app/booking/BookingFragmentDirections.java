/*
 * Describes the navigation action from the offline-booked fragment to the book-now fragment,
 * carrying an int cycle number and an extend flag. Companion.create builds it. getArguments then
 * packs both values into a new Bundle under cycle_number and is_extend for the destination.
 */
package app.booking;

import android.os.Bundle;

import com.pelrozo.rodoapp.R;

import androidx.navigation.NavDirections;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BookingFragmentDirections {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * The marker argument is ignored, so the static field passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        public final NavDirections create(int cycleNumber, boolean isExtend) {
            return new ActionOfflineBookedFragmentToBookNowFragment(cycleNumber, isExtend);
        }
    }

    public static final class ActionOfflineBookedFragmentToBookNowFragment implements NavDirections {
        public final int cycleNumber;
        public final boolean isExtend;

        public ActionOfflineBookedFragmentToBookNowFragment(int cycleNumber, boolean isExtend) {
            this.cycleNumber = cycleNumber;
            this.isExtend = isExtend;
        }

        @Override
        public int getActionId() {
            // navigate resolves this id from the current destination and throws
            // IllegalArgumentException if that destination does not declare the action.
            return R.id.action_offlineBookedFragment_to_bookNowFragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // Both keys are always written, so when isExtend is false the destination sees false
            // rather than a missing key.
            bundle.putInt("cycle_number", this.cycleNumber);
            bundle.putBoolean("is_extend", this.isExtend);
            return bundle;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ActionOfflineBookedFragmentToBookNowFragment(cycleNumber=");
            sb.append(this.cycleNumber);
            sb.append(", isExtend=");
            sb.append(this.isExtend);
            sb.append(")");
            return sb.toString();
        }

        @Override
        public int hashCode() {
            // Multiplying by 31 keeps the two fields apart. For example, cycleNumber 3 with
            // isExtend true gives 3*31+1 = 94, and with false it gives 93.
            int result = this.cycleNumber * 31;
            return result + (this.isExtend ? 1 : 0);
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ActionOfflineBookedFragmentToBookNowFragment) {
                    ActionOfflineBookedFragmentToBookNowFragment other = (ActionOfflineBookedFragmentToBookNowFragment) obj;
                    // Two directions are equal only when both the cycle number and the flag match,
                    // so 3/true and 3/false differ.
                    if (this.cycleNumber == other.cycleNumber) {
                        if (this.isExtend == other.isExtend) {
                            return true;
                        }
                    }
                }
                return false;
            }
            return true;
        }
    }
}
