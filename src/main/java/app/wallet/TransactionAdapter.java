/*
 * Shows wallet transactions in a RecyclerView. onCreateViewHolder inflates the transaction item
 * layout, the holder caches its four text views, and onBindViewHolder then fills them from the
 * transaction at the given position. The transactions list is a public field that callers set
 * directly; while it is null or empty the adapter reports zero rows, so binding is only reached
 * with a non-null list. Dates are formatted with one SimpleDateFormat per adapter in the device's
 * default locale.
 */
package app.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrozo.rodoapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionAdapter extends RecyclerView.Adapter {

	public final Context context;

	/**
	 * The pattern dd MMM yyyy gives a two-digit day, an abbreviated month name in the default
	 * locale and a four-digit year; the same instance is reused for every row.
	 */
	public final SimpleDateFormat dateFormat;

	/**
	 * Null until a caller assigns it; getItemCount treats null the same as an empty list.
	 */
	public List<WalletTransaction> transactions;

	public static final class TransactionViewHolder extends RecyclerView.ViewHolder {

		public final TextView amountView;

		public final TextView closingBalanceView;

		public final TextView timeView;

		public final TextView typeView;

		/**
		 * Each text view is looked up once by id, so binding does not search the row again; a null
		 * view is rejected with an exception.
		 */
		public TransactionViewHolder(View view) {
			super(view);
			if (view == null) {
				Intrinsics.checkNotNullParameter(null, "view");
				throw null;
			}
			this.typeView = (TextView) view.findViewById(R.id.transactionType);
			this.amountView = (TextView) view.findViewById(R.id.transactionAmount);
			this.timeView = (TextView) view.findViewById(R.id.transactionTime);
			this.closingBalanceView = (TextView) view.findViewById(R.id.transactionClosingBalance);
		}

		public final TextView getAmountView() {
			return this.amountView;
		}

		public final TextView getTypeView() {
			return this.typeView;
		}
	}

	public TransactionAdapter(Context context) {
		super();
		if (context == null) {
			Intrinsics.checkNotNullParameter(null, "mContext");
			throw null;
		}
		this.context = context;
		this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
	}

	@Override
	public int getItemCount() {
		List list = this.transactions;
		if (list == null || list.isEmpty()) {
			return 0;
		}
		List<WalletTransaction> items = this.transactions;
		if (items != null) {
			return items.size();
		}
		Intrinsics.throwNpe();
		throw null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
		if (transactionViewHolder == null) {
			Intrinsics.checkNotNullParameter(null, "holder");
			throw null;
		}
		List<WalletTransaction> list = this.transactions;
		if (list == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		// The position must lie within the list; RecyclerView only asks for positions below
		// getItemCount.
		WalletTransaction walletTransaction = list.get(position);
		// Credit is checked first and debit second, so a row with both nonzero ends up labelled
		// Debit and shows the debit amount. For example, a credit of 250.0 shows Rs. 250.0.
		if (!Intrinsics.areEqual(walletTransaction.getCredit(), 0.0F)) {
			TextView creditTypeView = transactionViewHolder.getTypeView();
			Intrinsics.checkExpressionValueIsNotNull(creditTypeView, "holder.transactionType");
			creditTypeView.setText("Credit");
			TextView creditAmountView = transactionViewHolder.getAmountView();
			Intrinsics.checkExpressionValueIsNotNull(creditAmountView, "holder.transactionAmount");
			creditAmountView.setText(new StringBuilder("Rs. ").append(walletTransaction.getCredit()).toString());
		}
		if (!Intrinsics.areEqual(walletTransaction.getDebit(), 0.0F)) {
			TextView debitTypeView = transactionViewHolder.getTypeView();
			Intrinsics.checkExpressionValueIsNotNull(debitTypeView, "holder.transactionType");
			debitTypeView.setText("Debit");
			TextView debitAmountView = transactionViewHolder.getAmountView();
			Intrinsics.checkExpressionValueIsNotNull(debitAmountView, "holder.transactionAmount");
			debitAmountView.setText(new StringBuilder("Rs. ").append(walletTransaction.getDebit()).toString());
		}
		TextView timeView = transactionViewHolder.timeView;
		Intrinsics.checkExpressionValueIsNotNull(timeView, "holder.transactionTime");
		// Date reads the timestamp as milliseconds since the epoch.
		timeView.setText(this.dateFormat.format(new Date(walletTransaction.getTimestamp())));
		TextView closingBalanceView = transactionViewHolder.closingBalanceView;
		// For example, a closing balance of 1200.5 shows as Closing Balance : Rs. 1200.5.
		closingBalanceView.setText(new StringBuilder("Closing Balance : Rs. ").append(walletTransaction.getClosingBalance()).toString());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (parent == null) {
			Intrinsics.checkNotNullParameter(null, "parent");
			throw null;
		}
		// Inflates with the adapter's own context and attachToRoot false, because RecyclerView
		// attaches the row itself.
		View view = LayoutInflater.from(this.context).inflate(R.layout.layout_transaction_item, parent, false);
		Intrinsics.checkExpressionValueIsNotNull(view, "view");
		return new TransactionViewHolder(view);
	}
}
