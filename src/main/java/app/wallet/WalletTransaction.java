/*
 * Immutable record of one wallet movement: its id, the closing balance after it, an optional
 * credit and debit amount, a reason and a timestamp, with value equality, hashing and a text form
 * over all six fields. The SerializedName annotations map the id and the closing balance to the
 * JSON keys txn_id and closing_balance for Gson, and the other fields use their own names.
 */
package app.wallet;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class WalletTransaction {

	@SerializedName("txn_id")
	public final String txnId;

	@SerializedName("closing_balance")
	public final float closingBalance;

	/**
	 * Boxed, so either amount may be null; equals and hashCode handle null.
	 */
	public final Float credit;
	public final Float debit;
	public final String reason;

	public final long timestamp;

	public final float getClosingBalance() {
		return this.closingBalance;
	}

	public final Float getCredit() {
		return this.credit;
	}

	public final Float getDebit() {
		return this.debit;
	}

	public final String getReason() {
		return this.reason;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	public final String getTxnId() {
		return this.txnId;
	}

	/**
	 * Only txnId is null-checked; reason, credit and debit may be null.
	 */
	public WalletTransaction(String txnId, float closingBalance, Float credit, Float debit, String reason, long timestamp) {
		if (txnId == null) {
			Intrinsics.checkNotNullParameter(null, "txnId");
			throw null;
		}
		this.txnId = txnId;
		this.closingBalance = closingBalance;
		this.credit = credit;
		this.debit = debit;
		this.reason = reason;
		this.timestamp = timestamp;
	}

	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof WalletTransaction) {
				WalletTransaction walletTransaction = (WalletTransaction) other;
				// closingBalance uses Float.compare, so NaN equals NaN and 0.0f differs from
				// -0.0f.
				if (Intrinsics.areEqual(this.txnId, walletTransaction.txnId) && Float.compare(this.closingBalance, walletTransaction.closingBalance) == 0 && Intrinsics.areEqual(this.credit, walletTransaction.credit) && Intrinsics.areEqual(this.debit, walletTransaction.debit) && Intrinsics.areEqual(this.reason, walletTransaction.reason)) {
					if (this.timestamp == walletTransaction.timestamp) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	public int hashCode() {
		String txnId = this.txnId;
		// Standard 31-multiplier chain in field order; null references contribute 0 and the float
		// contributes its raw bits.
		int upToCredit = (((((txnId != null ? txnId.hashCode() : 0) * 31) + Float.floatToIntBits(this.closingBalance)) * 31) + (this.credit != null ? this.credit.hashCode() : 0)) * 31;
		Float debit = this.debit;
		int upToDebit = (upToCredit + (debit != null ? debit.hashCode() : 0)) * 31;
		String reason = this.reason;
		// The timestamp is folded by XORing its high 32 bits into its low 32 bits.
		return ((upToDebit + (reason != null ? reason.hashCode() : 0)) * 31) + ((int) (this.timestamp ^ (this.timestamp >>> 32)));
	}

	public String toString() {
		StringBuilder builder = new StringBuilder("WalletTransaction(txnId=");
		builder.append(this.txnId);

		builder.append(", closingBalance=");
		builder.append(this.closingBalance);

		builder.append(", credit=");
		builder.append(this.credit);

		builder.append(", debit=");
		builder.append(this.debit);

		builder.append(", reason=");
		builder.append(this.reason);

		builder.append(", timestamp=");
		builder.append(this.timestamp);
		builder.append(")");
		return builder.toString();
	}
}
