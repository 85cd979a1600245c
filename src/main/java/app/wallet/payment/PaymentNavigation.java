package app.wallet.payment;

import com.pelrozo.rodoapp.R;

import e.u.i_2;

public final class PaymentNavigation {

	public static final Factory factory;

	public static final class Factory {

		public Factory(l.h.b.c marker) {
			// empty
		}

		public final i_2 toAddCardFragment() {
			return new e.u.a_2(R.id.action_paymentMethodFragment_to_addCardFragment);
		}
	}

	static {
		// Built once when the class loads; the constructor argument is never used.
		factory = new Factory(null);
	}
}
