/*
 * Provides two argument-free navigation actions, to addBalanceFragment and to the
 * action_walletFragment_to_paymentMethodFragment id, through one static Factory built when the
 * class loads. Each call creates a new ActionOnlyNavDirections.
 */
package app.wallet;

import com.pelrozo.rodoapp.R;

import androidx.navigation.NavDirections;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.navigation.ActionOnlyNavDirections;

public final class WalletNavigation {

	public static final Factory factory;

	public static final class Factory {

		public Factory(DefaultConstructorMarker marker) {
			// empty
		}

		public final NavDirections toAddBalanceFragment() {
			return new ActionOnlyNavDirections(R.id.addBalanceFragment);
		}

		public final NavDirections toPaymentMethodFragment() {
			return new ActionOnlyNavDirections(R.id.action_walletFragment_to_paymentMethodFragment);
		}
	}

	static {
		factory = new Factory(null);
	}
}
