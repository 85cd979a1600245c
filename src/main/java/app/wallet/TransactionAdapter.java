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

/**
 * Lists wallet transactions. It shows no rows until transactions is set, and each row shows its
 * type, amount, date and closing balance.
 */
public final class TransactionAdapter extends RecyclerView.Adapter {

	public final Context context;

	public final SimpleDateFormat dateFormat;

	public List<WalletTransaction> transactions;

	public static final class TransactionViewHolder extends RecyclerView.ViewHolder {

		public final TextView amountView;

		public final TextView closingBalanceView;

		public final TextView timeView;

		public final TextView typeView;

		/**
		 * Looks up the four text views once per holder, so binding does no further view lookups.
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
		// Pattern is day, short month name and four-digit year. Month names follow the device's
		// default locale.
		this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
	}

	@Override
	public int getItemCount() {
		List list = this.transactions;
		// A null list and an empty list both give zero rows. RecyclerView then never calls
		// onBindViewHolder before transactions is filled.
		if (list == null || list.isEmpty()) {
			return 0;
		}
		List<WalletTransaction> list2 = this.transactions;
		if (list2 != null) {
			return list2.size();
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
		WalletTransaction walletTransaction = list.get(position);
		// Credit and debit are checked on their own. When both are non-zero, the debit branch runs
		// second and its type and amount text win.
		if (!Intrinsics.areEqual(walletTransaction.getCredit(), 0.0F)) {
			TextView textView = transactionViewHolder.getTypeView();
			Intrinsics.checkExpressionValueIsNotNull(textView, "holder.transactionType");
			textView.setText("Credit");
			TextView textView2 = transactionViewHolder.getAmountView();
			Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.transactionAmount");
			textView2.setText(new StringBuilder("Rs. ").append(walletTransaction.getCredit()).toString());
		}
		if (!Intrinsics.areEqual(walletTransaction.getDebit(), 0.0F)) {
			TextView textView3 = transactionViewHolder.getTypeView();
			Intrinsics.checkExpressionValueIsNotNull(textView3, "holder.transactionType");
			textView3.setText("Debit");
			TextView textView4 = transactionViewHolder.getAmountView();
			Intrinsics.checkExpressionValueIsNotNull(textView4, "holder.transactionAmount");
			textView4.setText(new StringBuilder("Rs. ").append(walletTransaction.getDebit()).toString());
		}
		TextView textView5 = transactionViewHolder.timeView;
		Intrinsics.checkExpressionValueIsNotNull(textView5, "holder.transactionTime");
		// The timestamp is read as milliseconds since the epoch, which is what Date(long) expects.
		textView5.setText(this.dateFormat.format(new Date(walletTransaction.getTimestamp())));
		TextView textView6 = transactionViewHolder.closingBalanceView;
		textView6.setText(new StringBuilder("Closing Balance : Rs. ").append(walletTransaction.getClosingBalance()).toString());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (parent == null) {
			Intrinsics.checkNotNullParameter(null, "parent");
			throw null;
		}
		// Inflated with attachToRoot false, because RecyclerView attaches each row itself.
		View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_transaction_item, parent, false);
		Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
		return new TransactionViewHolder(inflate);
	}
}
