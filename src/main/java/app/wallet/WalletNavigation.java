package app.wallet;

import com.pelrozo.rodoapp.R;

import e.u.i_2;

public final class WalletNavigation {

	public static final Factory factory;

	public static final class Factory {

		public Factory(l.h.b.c marker) {
			// empty
		}

		public final i_2 toAddBalanceFragment() {
			return new e.u.a_2(R.id.addBalanceFragment);
		}

		public final i_2 toPaymentMethodFragment() {
			return new e.u.a_2(R.id.action_walletFragment_to_paymentMethodFragment);
		}
	}

	static {
		// Built once when the class loads; the constructor argument is never used.
		factory = new Factory(null);
	}
}
