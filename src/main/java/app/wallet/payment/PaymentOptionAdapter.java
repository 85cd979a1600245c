/*
 * Backs a RecyclerView of payment option rows: onCreateViewHolder inflates the payment option item
 * layout with the parent's context and wraps it in an inner holder. The items field is public and
 * starts null, and getItemCount follows it, falling back to a fixed row count when it is null or
 * empty.
 */
package app.wallet.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.creditcarddesign.CreditCardView;
import com.pelrozo.rodoapp.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentOptionAdapter extends RecyclerView.Adapter {

	public List<PaymentOption> items;

	public final class PaymentOptionViewHolder extends RecyclerView.ViewHolder {

		public PaymentOptionViewHolder(View view) {
			super(view);
			if (view == null) {
				Intrinsics.checkNotNullParameter(null, "view");
				throw null;
			}
			CreditCardView creditCardView = (CreditCardView) view.findViewById(R.id.creditCardView);
		}
	}

	/**
	 * Shows ten placeholder rows while there are no payment options.
	 */
	@Override
	public int getItemCount() {
		List list = this.items;
		// For example, three options give 3 rows, while null or an empty list gives 10, so row
		// positions need not match any list entry.
		return list == null || list.isEmpty() ? 10 : this.items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (((PaymentOptionViewHolder) holder) == null) {
			Intrinsics.checkNotNullParameter(null, "holder");
			throw null;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (parent == null) {
			Intrinsics.checkNotNullParameter(null, "parent");
			throw null;
		}
		// attachToRoot is false because RecyclerView adds the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_payment_option_item, parent, false);
		Intrinsics.checkExpressionValueIsNotNull(view, "view");
		return new PaymentOptionViewHolder(view);
	}
}
