package app.wallet.payment;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable record. status and cardNumber are ints that default to 0, and every string field may be
 * null.
 */
public final class PaymentOption {

	@SerializedName("customer_email")
	public String cardEmail;

	@SerializedName("customer_card_id")
	public String cardId;

	@SerializedName("customer_card_label")
	public String cardLabel;

	@SerializedName("customer_card_name")
	public String cardName;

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

				// status and encResponse are checked first, then cardNumber and the other strings.
				// Two instances are equal only when all eleven fields match.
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
		// The fold order is status, encResponse, cardNumber, then the strings in equals order.
		// cardNumber is added as its raw int value.
		int i3 = this.status * 31;
		String str = this.encResponse;
		int hashCode = (this.cardNumber + ((i3 + (str != null ? str.hashCode() : 0)) * 31)) * 31;
		String str2 = this.payOptType;
		int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
		String str3 = this.cardName;
		int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
		String str4 = this.cardEmail;
		int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
		String str5 = this.cardLabel;
		int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
		String str6 = this.cardId;
		int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 31;
		String str7 = this.cardPhoneNumber;
		int hashCode7 = (hashCode6 + (str7 != null ? str7.hashCode() : 0)) * 31;
		String str8 = this.errorDescription;
		int hashCode8 = (hashCode7 + (str8 != null ? str8.hashCode() : 0)) * 31;
		String str9 = this.errorCode;

		// errorCode is added last with no trailing multiply by 31. Any change to the field order
		// must be made in equals and toString too.
		return hashCode8 + (str9 != null ? str9.hashCode() : 0);
	}

	public String toString() {
		// Prints every field, status first, in the same order as hashCode.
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
