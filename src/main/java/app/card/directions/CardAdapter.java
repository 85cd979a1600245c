/*
 * Inflates one layout_card_item row per CardItem and fills its number and prefixed expiry, reading
 * the public cards list on every bind and count; nothing here calls notify, so whoever assigns
 * cards must tell the adapter.
 */
package app.card.directions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrozo.rodoapp.R;

import java.util.List;

/**
 * The user's cards in MyCardsFragment's carousel, one card a page with its number and the day it
 * is valid till. It shows nothing until cards is set.
 */
public final class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    /**
     * Null until assigned from outside; getItemCount reports zero rows then, so onBindViewHolder
     * never reads a null list.
     */
    public List<CardItem> cards;

    public static final class CardViewHolder extends RecyclerView.ViewHolder {

        public final TextView numberView;
        public final TextView expiryView;

        public CardViewHolder(View view) {
            super(view);
            this.numberView = (TextView) view.findViewById(R.id.cardNumber);
            this.expiryView = (TextView) view.findViewById(R.id.cardExpiry);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row gets its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_item, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        CardItem card = cards.get(position);
        holder.numberView.setText(card.getCardNumber());
        // The expiry string is shown exactly as received, after the fixed prefix.
        holder.expiryView.setText("Valid till " + card.getExpiry());
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }
}
