package app.wallet;

import android.widget.RadioGroup;

import app.database.dao.WalletTransactionDao;

import com.pelrozo.rodoapp.wallet.WalletFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * WalletFragment's handler of the "all" filter's list. Its parent, the filter listener that
 * started the request, holds the fragment and the dao that TransactionSaveAction saves with.
 */
public abstract class TransactionSyncOwner extends Lambda implements Function1 {

	public final Parent parent;

	public TransactionSyncOwner(Parent parent) {
		super(1);
		this.parent = parent;
	}

	/**
	 * WalletFragment's filter listener, with the fragment and the WalletTransaction dao.
	 */
	public abstract static class Parent implements RadioGroup.OnCheckedChangeListener {

		public final WalletFragment outer;

		public final WalletTransactionDao dao;

		public Parent(WalletFragment outer, WalletTransactionDao dao) {
			this.outer = outer;
			this.dao = dao;
		}
	}
}
