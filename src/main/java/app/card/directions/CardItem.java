package app.card.directions;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's RFID cards as GET rfid/cards/{uid} sends it: the plan it is on, its number and
 * the day it is valid till (yyyy-MM-dd). MyCardsFragment finds the card's plan by planId.
 */
public final class CardItem {

    @SerializedName("plan_id")
    public final int planId;
    @SerializedName("card_number")
    public final String cardNumber;
    public final String expiry;

    public CardItem(int planId, String cardNumber, String expiry) {
        this.planId = planId;
        this.cardNumber = cardNumber;
        this.expiry = expiry;
    }

    public final int getPlanId() {
        return planId;
    }

    public final String getCardNumber() {
        return cardNumber;
    }

    public final String getExpiry() {
        return expiry;
    }
}
