package app.wallet;

import app.database.dao.WalletTransactionDao;

import com.pelrozo.rodoapp.wallet.WalletFragment;

/**
 * WalletFragment's handler of the fetched transactions. It holds the fragment and the
 * WalletTransaction dao that PaymentSaveAction saves the list with.
 */
public abstract class PaymentSyncOwner extends l.h.b.f_2 implements l.h.a.b {

	public final WalletFragment outer;

	public final WalletTransactionDao dao;

	public PaymentSyncOwner(WalletFragment outer, WalletTransactionDao dao) {
		super(1);
		this.outer = outer;
		this.dao = dao;
	}
}
