package app.wallet;

import app.database.dao.SyncTask;

import android.util.Log;

import java.util.List;

import org.jetbrains.anko.AnkoAsyncContext;

import app.collections.e_2;

/**
 * Background step that stores the given transactions and logs any failure.
 */
public final class PaymentSaveAction extends l.h.b.f_2 implements l.h.a.b {

	public final PaymentSyncOwner owner;

	public final List<WalletTransaction> items;

	public PaymentSaveAction(PaymentSyncOwner paymentSyncOwner, List list) {
		super(1);
		this.owner = paymentSyncOwner;
		this.items = list;
	}

	@Override
	public Object a(Object receiver) {
		AnkoAsyncContext asyncContext = (AnkoAsyncContext) receiver;
		if (asyncContext == null) {
			e_2.a("$receiver");
			throw null;
		}
		// Like TransactionSaveAction, except the dao and the log tag come straight from the owner,
		// not from its parent.
		try {
			((SyncTask) this.owner.dao).insert(this.items);
		} catch (Exception e1) {
			Log.e(this.owner.outer.tag, e1.getMessage());
		}
		return l.e_2.a;
	}
}
