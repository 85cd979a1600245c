/*
 * Builds the navigation action from the ride-started screen to the ride-ended screen. Callers go
 * through the static factory's newAction, which wraps the trip id, distance, duration and fare
 * strings in a NavDirections value. The navigation component then reads its action id and argument
 * Bundle, and equals and hashCode let two such actions compare by their four strings.
 */
package app.home.ride;

import android.os.Bundle;

import com.pelrozo.rodoapp.R;
import androidx.navigation.NavDirections;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Directions provider for safely passing arguments between fragments.
 */
public final class RideStartedDirections {

    /**
     * Shared single factory; the Factory constructor ignores the null marker argument.
     */
    public static final Factory factory = new Factory(null);

    /**
     * Class for creating [NavDirections] objects to pass arguments between fragments.
     */
    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {}

        /**
         * Method for directing to the RideEndedFragment.
         */
        public final NavDirections newAction(String tripId, String distance, String duration, String fare) {
            return new ActionRideStartedFragmentToRideEndedFragment(tripId, distance, duration, fare);
        }
    }

    public static final class ActionRideStartedFragmentToRideEndedFragment implements NavDirections {
        public final String tripId;
        public final String distance;
        public final String duration;
        public final String fare;

        public ActionRideStartedFragmentToRideEndedFragment(String tripId, String distance, String duration,
                String fare) {
            this.tripId = tripId;
            this.distance = distance;
            this.duration = duration;
            this.fare = fare;
        }

        @Override
        public int getActionId() {
            // Resource id that the navigation component looks up as the action to perform.
            return R.id.action_rideStartedFragment_to_rideEndedFragment;
        }

        @Override
        public Bundle getArguments() {
            // Each of the four strings goes under its own fixed key. A null field is still put
            // into the Bundle as a null value, so its key is present.
            Bundle result = new Bundle();
            result.putString("trip_id", tripId);
            result.putString("distance", distance);
            result.putString("duration", duration);
            result.putString("fare", fare);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // Equal when it is the same object, or another action of this type whose four fields
            // match pairwise, with null matching only null.
            if (this != obj) {
                if (obj instanceof ActionRideStartedFragmentToRideEndedFragment) {
                    ActionRideStartedFragmentToRideEndedFragment other = (ActionRideStartedFragmentToRideEndedFragment) obj;
                    if (Intrinsics.areEqual(tripId, other.tripId) && Intrinsics.areEqual(distance, other.distance)
                            && Intrinsics.areEqual(duration, other.duration)
                            && Intrinsics.areEqual(fare, other.fare)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the four field hashes with multiplier 31, a null counting as 0; e.g. tripId
            // "a" (hash 97) with the rest null gives 97*31^3 = 2889727.
            int result = (tripId != null ? tripId.hashCode() : 0) * 31;
            result = (result + (distance != null ? distance.hashCode() : 0)) * 31;
            result = (result + (duration != null ? duration.hashCode() : 0)) * 31;
            return result + (fare != null ? fare.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ActionRideStartedFragmentToRideEndedFragment(tripId=" + tripId + ", distance=" + distance
                    + ", duration=" + duration + ", fare=" + fare + ")";
        }
    }
}
