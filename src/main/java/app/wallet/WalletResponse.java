package app.wallet;

import kotlin.jvm.internal.Intrinsics;

public final class WalletResponse {

	public double balance;

	public String code;

	public String message;

	public long timestamp;

	/**
	 * A new instance starts with empty code and message and zero balance and timestamp. Its
	 * strings are never null until a field is reassigned.
	 */
	public WalletResponse() {
		String code2 = "";
		String message2 = "";
		double d2 = 0;
		if (code2 == null) {
			Intrinsics.checkNotNullParameter(null, "code");
			throw null;
		}
		if (message2 == null) {
			Intrinsics.checkNotNullParameter(null, "message");
			throw null;
		}
		this.code = code2;
		this.message = message2;
		this.balance = d2;
		this.timestamp = 0;
	}

	public final double getBalance() {
		return this.balance;
	}

	public final String getCode() {
		return this.code;
	}

	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof WalletResponse) {
				WalletResponse walletResponse = (WalletResponse) other;
				// Double.compare makes NaN equal NaN and 0.0 differ from -0.0. This matches the
				// doubleToLongBits hash below.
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
		String code2 = this.code;
		int hashCode = code2 != null ? code2.hashCode() : 0;
		String message2 = this.message;
		int hashCode2 = message2 != null ? message2.hashCode() : 0;
		long balanceBits = Double.doubleToLongBits(this.balance);
		int doubleToLongBits = (int) (balanceBits ^ (balanceBits >>> 32));
		// Fields are folded in the order code, message, balance, timestamp. Each step multiplies
		// by 31 and a null string adds 0.
		return (((((hashCode * 31) + hashCode2) * 31) + doubleToLongBits) * 31) + ((int) (this.timestamp ^ (this.timestamp >>> 32)));
	}

	public String toString() {
		return new StringBuilder("WalletResponse(code=").append(this.code).append(", message=").append(this.message).append(", balance=").append(this.balance).append(", timestamp=").append(this.timestamp).append(")").toString();
	}
}
