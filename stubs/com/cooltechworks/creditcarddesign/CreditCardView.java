/*
 * Stand-in for CreditCardView (com.cooltechworks.creditcarddesign), a card preview that no registry
 * here serves: a small working replacement with the members that the app calls. It keeps the
 * number, holder name, expiry and CVV it is given and shows the first three on a plain solid card
 * (the CVV is kept, not shown); unset fields show their placeholder.
 */
package com.cooltechworks.creditcarddesign;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CreditCardView extends LinearLayout {

    private static final String NUMBER_HINT = "XXXX XXXX XXXX XXXX";
    private static final String NAME_HINT = "CARD HOLDER";
    private static final String EXPIRY_HINT = "MM/YY";

    private final TextView numberView;
    private final TextView nameView;
    private final TextView expiryView;
    private String cardNumber = "";
    private String cardHolderName = "";
    private String expiry = "";
    private String cvv = "";

    public CreditCardView(Context context) {
        this(context, null);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The background is one fixed colour whatever number is set, whereas the library's card
        // face changes with the card type it detects from the number.
        setBackgroundColor(Color.parseColor("#37474F"));
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        numberView = line(context, 20, pad);
        nameView = line(context, 14, pad / 2);
        expiryView = line(context, 14, 0);
        show();
    }

    private TextView line(Context context, int sizeSp, int bottom) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTypeface(Typeface.MONOSPACE);
        view.setPadding(0, 0, 0, bottom);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void show() {
        numberView.setText(cardNumber.isEmpty() ? NUMBER_HINT : cardNumber);
        nameView.setText(cardHolderName.isEmpty() ? NAME_HINT : cardHolderName);
        expiryView.setText(expiry.isEmpty() ? EXPIRY_HINT : expiry);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = text(cardNumber);
        show();
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = text(cardHolderName);
        show();
    }

    public String getExpiry() {
        return expiry;
    }

    public void setCardExpiry(String expiry) {
        this.expiry = text(expiry);
        show();
    }

    public String getCVV() {
        return cvv;
    }

    public void setCVV(String cvv) {
        this.cvv = text(cvv);
    }
}
