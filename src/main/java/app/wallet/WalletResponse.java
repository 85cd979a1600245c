/*
 * Holds a wallet reply made of a code, a message, a balance and a timestamp, all public and
 * mutable, with value equality over the four fields and a matching hash and text form. The
 * no-argument constructor starts code and message as empty strings and balance and timestamp at
 * zero.
 */
package app.wallet;

import kotlin.jvm.internal.Intrinsics;

public final class WalletResponse {

	public double balance;

	public String code;

	public String message;

	public long timestamp;

	public WalletResponse() {
		String code = "";
		String message = "";
		double balance = 0;
		if (code == null) {
			Intrinsics.checkNotNullParameter(null, "code");
			throw null;
		}
		if (message == null) {
			Intrinsics.checkNotNullParameter(null, "message");
			throw null;
		}
		this.code = code;
		this.message = message;
		this.balance = balance;
		this.timestamp = 0;
	}

	public final double getBalance() {
		return this.balance;
	}

	public final String getCode() {
		return this.code;
	}

	/**
	 * Balance is compared with Double.compare, so two NaN balances count as equal while 0.0 and
	 * -0.0 do not; this matches the doubleToLongBits used in hashCode.
	 */
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof WalletResponse) {
				WalletResponse walletResponse = (WalletResponse) other;
				if (Intrinsics.areEqual(this.code, walletResponse.code) && Intrinsics.areEqual(this.message, walletResponse.message) && Double.compare(this.balance, walletResponse.balance) == 0) {
					if (this.timestamp == walletResponse.timestamp) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	public int hashCode() {
		String code = this.code;
		int codeHash = code != null ? code.hashCode() : 0;
		String message = this.message;
		int messageHash = message != null ? message.hashCode() : 0;
		long balanceBits = Double.doubleToLongBits(this.balance);
		// Folds the 64-bit pattern into 32 bits by XORing its high half into its low half.
		int balanceHash = (int) (balanceBits ^ (balanceBits >>> 32));
		return (((((codeHash * 31) + messageHash) * 31) + balanceHash) * 31) + ((int) (this.timestamp ^ (this.timestamp >>> 32)));
	}

	public String toString() {
		return new StringBuilder("WalletResponse(code=").append(this.code).append(", message=").append(this.message).append(", balance=").append(this.balance).append(", timestamp=").append(this.timestamp).append(")").toString();
	}
}
