/*
 * Gathers map utilities: a square bounding box around a point, a one-call GoogleMap setup that
 * limits the camera and turns off most built-in controls and gestures, and loading a drawable
 * resource as a square bitmap.
 */
package app.location

import androidx.appcompat.content.res.AppCompatResources
import com.google.maps.android.SphericalUtil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.pelrozo.rodoapp.R

import kotlin.math.sqrt

class MapHelpers {
    companion object {
        fun boundsAround(center: LatLng, distance: Double): LatLngBounds {
            // Corners are offset along the diagonal, so distance times √2 gives equal north and
            // east legs; for distance 1000 m, dist ≈ 1414 m and the box reaches about 1000 m in
            // each direction from center.
            val dist = distance * sqrt(2.0)

            return LatLngBounds(
                SphericalUtil.computeOffset(center, dist, 225.0),
                SphericalUtil.computeOffset(center, dist, 45.0)
            )

        }

        fun configureMap(context: Context, map: GoogleMap): GoogleMap {
            map.run {
                setLatLngBoundsForCameraTarget(LocationUtils.Companion.getBounds())
                setMaxZoomPreference(20f)
                setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map))
                setTrafficEnabled(false)
                setIndoorEnabled(false)
                setBuildingsEnabled(false)
                // The my-location layer needs location permission granted beforehand, otherwise
                // the Maps SDK throws a SecurityException.
                setMyLocationEnabled(true)
                uiSettings.isMyLocationButtonEnabled = false
                uiSettings.isCompassEnabled = false
                uiSettings.isMapToolbarEnabled = false
                uiSettings.isZoomControlsEnabled = false
                uiSettings.isRotateGesturesEnabled = false
                uiSettings.isTiltGesturesEnabled = false
            }
            return map
        }

        fun scaledBitmap(context: Context, drawableId: Int, size: Int): Bitmap {
            val bitmapDrawable = AppCompatResources.getDrawable(
                context,
                drawableId
            ) as BitmapDrawable
            return Bitmap.createScaledBitmap(bitmapDrawable.bitmap, size, size, false)
        }
    }
}
