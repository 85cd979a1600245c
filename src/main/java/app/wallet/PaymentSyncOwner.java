package app.wallet;

import app.database.dao.WalletTransactionDao;

import com.pelrozo.rodoapp.wallet.WalletFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * WalletFragment's handler of the fetched transactions. It holds the fragment and the
 * WalletTransaction dao that PaymentSaveAction saves the list with.
 */
public abstract class PaymentSyncOwner extends Lambda implements Function1 {

	public final WalletFragment outer;

	public final WalletTransactionDao dao;

	public PaymentSyncOwner(WalletFragment outer, WalletTransactionDao dao) {
		super(1);
		this.outer = outer;
		this.dao = dao;
	}
}
