/*
 * Builds the navigation action that opens the trip screen, packing the given Trip into the
 * argument Bundle under the key "trip".
 */
package app.trip.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.pelrozo.rodoapp.R
import com.pelrozo.rodoapp.trips.Trip
import java.io.Serializable

class TripFragmentDirections {
  data class TripFragment(val trip: Trip) : NavDirections {
    override fun getActionId(): Int = R.id.tripFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Chooses Parcelable before Serializable, and throws if Trip implements neither, so a bad
      // type fails when the arguments are built.
      if (Parcelable::class.java.isAssignableFrom(Trip::class.java)) {
        result.putParcelable("trip", this.trip as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Trip::class.java)) {
        result.putSerializable("trip", this.trip as Serializable)
      } else {
        throw UnsupportedOperationException(Trip::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionToTrip(trip: Trip): NavDirections = TripFragment(trip)
  }
}
