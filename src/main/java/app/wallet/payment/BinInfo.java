/*
 * Mutable holder of seven public fields (error, message, bank, card, type, country and a valid
 * flag), with value equality over all of them, a matching hash and a text form labelled BIN. No
 * constructor is declared, so every string starts null and valid starts false until set.
 */
package app.wallet.payment;

import kotlin.jvm.internal.Intrinsics;

public final class BinInfo {

	public String bank;

	public String card;

	public String country;

	public String error;

	public String message;

	public String type;

	public boolean valid;

	public final String getBank() {
		return this.bank;
	}

	public final String getCard() {
		return this.card;
	}

	public final String getError() {
		return this.error;
	}

	public final String getMessage() {
		return this.message;
	}

	public final String getType() {
		return this.type;
	}

	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof BinInfo) {
				BinInfo binInfo = (BinInfo) other;

				// Fields are compared in the order error, message, bank, card, type, country, then
				// valid; each string comparison is null-safe.
				if (Intrinsics.areEqual(this.error, binInfo.error) &&
				Intrinsics.areEqual(this.message, binInfo.message) &&
				Intrinsics.areEqual(this.bank, binInfo.bank) &&
				Intrinsics.areEqual(this.card, binInfo.card) &&
				Intrinsics.areEqual(this.type, binInfo.type) &&
				Intrinsics.areEqual(this.country, binInfo.country)) {
					if (this.valid == binInfo.valid) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	public int hashCode() {
		String error = this.error;
		// 31-multiplier chain in the same order, with null strings counted as 0. The valid flag
		// adds 1 or 0 last, so an instance whose strings are all null hashes to 1 when valid and
		// to 0 otherwise.
		int upToError = (error != null ? error.hashCode() : 0) * 31;
		String message = this.message;
		int upToMessage = (upToError + (message != null ? message.hashCode() : 0)) * 31;
		String bank = this.bank;
		int upToBank = (upToMessage + (bank != null ? bank.hashCode() : 0)) * 31;
		String card = this.card;
		int upToCard = (upToBank + (card != null ? card.hashCode() : 0)) * 31;
		String type = this.type;
		int upToType = (upToCard + (type != null ? type.hashCode() : 0)) * 31;
		String country = this.country;
		int upToCountry = (upToType + (country != null ? country.hashCode() : 0)) * 31;
		return upToCountry + (this.valid ? 1 : 0);
	}

	public String toString() {
		StringBuilder builder = new StringBuilder("BIN(error=");
		builder.append(this.error);

		builder.append(", ");
		builder.append("message=");
		builder.append(this.message);

		builder.append(", ");
		builder.append("bank=");
		builder.append(this.bank);

		builder.append(", ");
		builder.append("card=");
		builder.append(this.card);

		builder.append(", ");
		builder.append("type=");
		builder.append(this.type);

		builder.append(", ");
		builder.append("country=");
		builder.append(this.country);

		builder.append(", ");
		builder.append("valid=");
		builder.append(this.valid);

		builder.append(")");
		return builder.toString();
	}
}
