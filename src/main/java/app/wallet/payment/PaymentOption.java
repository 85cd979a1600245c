/*
 * Mutable payment option record with value equality, hashing and a text form across all eleven
 * fields. The SerializedName annotations map each field except status to a snake-case JSON key for
 * Gson, and status uses its own name. No constructor is declared, so the strings start null and
 * status and cardNumber start at 0.
 */
package app.wallet.payment;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentOption {

	@SerializedName("customer_email")
	public String cardEmail;

	@SerializedName("customer_card_id")
	public String cardId;

	@SerializedName("customer_card_label")
	public String cardLabel;

	@SerializedName("customer_card_name")
	public String cardName;

	/**
	 * Held as an int, so it carries at most a 32-bit signed whole number.
	 */
	@SerializedName("customer_card_no")
	public int cardNumber;

	@SerializedName("customer_phone_number")
	public String cardPhoneNumber;

	@SerializedName("enc_response")
	public String encResponse;

	@SerializedName("error_code")
	public String errorCode;

	@SerializedName("error_desc")
	public String errorDescription;

	@SerializedName("customer_payopt_type")
	public String payOptType;

	public int status;

	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof PaymentOption) {
				PaymentOption paymentOption = (PaymentOption) other;

				// status and encResponse are compared first, then cardNumber and the remaining
				// strings; the outcome equals one combined check, and every string comparison is
				// null-safe.
				if (this.status == paymentOption.status && Intrinsics.areEqual(this.encResponse, paymentOption.encResponse)) {
					if (this.cardNumber == paymentOption.cardNumber && Intrinsics.areEqual(this.payOptType, paymentOption.payOptType) && Intrinsics.areEqual(this.cardName, paymentOption.cardName) && Intrinsics.areEqual(this.cardEmail, paymentOption.cardEmail) && Intrinsics.areEqual(this.cardLabel, paymentOption.cardLabel) && Intrinsics.areEqual(this.cardId, paymentOption.cardId) && Intrinsics.areEqual(this.cardPhoneNumber, paymentOption.cardPhoneNumber) && Intrinsics.areEqual(this.errorDescription, paymentOption.errorDescription) && Intrinsics.areEqual(this.errorCode, paymentOption.errorCode)) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	public int hashCode() {
		// The hash is built in the order status, encResponse, cardNumber, payOptType, cardName,
		// cardEmail, cardLabel, cardId, cardPhoneNumber, errorDescription, errorCode. It
		// multiplies by 31 between fields and adds the last field without a further multiply. Null
		// strings count as 0, so a fully default instance hashes to 0. Products may overflow and
		// wrap, as int arithmetic allows.
		int upToStatus = this.status * 31;
		String encResponse = this.encResponse;
		// cardNumber is added after the encResponse step has been multiplied by 31, so it keeps
		// the same place it would have in a plain chain.
		int upToCardNumber = (this.cardNumber + ((upToStatus + (encResponse != null ? encResponse.hashCode() : 0)) * 31)) * 31;
		String payOptType = this.payOptType;
		int upToPayOptType = (upToCardNumber + (payOptType != null ? payOptType.hashCode() : 0)) * 31;
		String cardName = this.cardName;
		int upToCardName = (upToPayOptType + (cardName != null ? cardName.hashCode() : 0)) * 31;
		String cardEmail = this.cardEmail;
		int upToCardEmail = (upToCardName + (cardEmail != null ? cardEmail.hashCode() : 0)) * 31;
		String cardLabel = this.cardLabel;
		int upToCardLabel = (upToCardEmail + (cardLabel != null ? cardLabel.hashCode() : 0)) * 31;
		String cardId = this.cardId;
		int upToCardId = (upToCardLabel + (cardId != null ? cardId.hashCode() : 0)) * 31;
		String cardPhoneNumber = this.cardPhoneNumber;
		int upToCardPhoneNumber = (upToCardId + (cardPhoneNumber != null ? cardPhoneNumber.hashCode() : 0)) * 31;
		String errorDescription = this.errorDescription;
		int upToErrorDescription = (upToCardPhoneNumber + (errorDescription != null ? errorDescription.hashCode() : 0)) * 31;
		String errorCode = this.errorCode;

		return upToErrorDescription + (errorCode != null ? errorCode.hashCode() : 0);
	}

	public String toString() {
		// Includes every field, so the card name, email and phone number appear in full in the
		// text.
		StringBuilder builder = new StringBuilder("PaymentOption(status=");
		builder.append(this.status);

		builder.append(", encResponse=");
		builder.append(this.encResponse);

		builder.append(", cardNumber=");
		builder.append(this.cardNumber);

		builder.append(", payOptType=");
		builder.append(this.payOptType);

		builder.append(", cardName=");
		builder.append(this.cardName);

		builder.append(", cardEmail=");
		builder.append(this.cardEmail);

		builder.append(", cardLabel=");
		builder.append(this.cardLabel);

		builder.append(", cardId=");
		builder.append(this.cardId);

		builder.append(", cardPhoneNumber=");
		builder.append(this.cardPhoneNumber);

		builder.append(", errorDescription=");
		builder.append(this.errorDescription);

		builder.append(", errorCode=");
		builder.append(this.errorCode);

		builder.append(")");
		return builder.toString();
	}
}
