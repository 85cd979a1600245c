/*
 * Writes a list of wallet transactions through the owner's dao as a one-argument Kotlin function
 * whose receiver is an Anko async context. The receiver is cast and null-checked but otherwise
 * unused, and the function returns Unit.
 */
package app.wallet;

import android.util.Log;

import java.util.List;

import org.jetbrains.anko.AnkoAsyncContext;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Background step that stores the given transactions and logs any failure.
 */
public final class PaymentSaveAction extends Lambda implements Function1 {

	public final PaymentSyncOwner owner;

	public final List<WalletTransaction> items;

	public PaymentSaveAction(PaymentSyncOwner paymentSyncOwner, List list) {
		super(1);
		this.owner = paymentSyncOwner;
		this.items = list;
	}

	@Override
	public Object invoke(Object receiver) {
		AnkoAsyncContext asyncContext = (AnkoAsyncContext) receiver;
		if (asyncContext == null) {
			Intrinsics.checkNotNullParameter(null, "$receiver");
			throw null;
		}
		// An exception from the insert is logged with its message under the owner's outer tag and
		// not rethrown, so Unit is still returned.
		try {
			this.owner.dao.insert(this.items);
		} catch (Exception e) {
			Log.e(this.owner.outer.tag, e.getMessage());
		}
		return Unit.INSTANCE;
	}
}
