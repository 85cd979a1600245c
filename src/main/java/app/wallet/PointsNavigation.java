/*
 * Exposes one static Factory, built once when the class loads, whose call returns a new
 * ActionOnlyNavDirections with no arguments for the pointsFragment destination.
 */
package app.wallet;

import com.pelrozo.rodoapp.R;

import androidx.navigation.NavDirections;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.navigation.ActionOnlyNavDirections;

public final class PointsNavigation {

	public static final Factory factory;

	public static final class Factory {

		public Factory(DefaultConstructorMarker marker) {
			// empty
		}

		public final NavDirections toPointsFragment() {
			return new ActionOnlyNavDirections(R.id.pointsFragment);
		}
	}

	static {
		factory = new Factory(null);
	}
}
