/*
 * Binds a list of order maps to RecyclerView rows built from the platform's two-line list item:
 * onCreateViewHolder inflates a row, OrderViewHolder looks up its two text views once, and
 * onBindViewHolder fills them from the map at each position.
 */
package com.pelrozo.rodoapp.card.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/**
 * The pending card orders in OrdersFragment's list, one row an order with its plan's title, its
 * amount and its status. Each order comes as the untyped object that RfidApi gives: a map.
 */
public final class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderViewHolder> {

    /**
     * Every element must be a Map holding a numeric "amount"; a missing "title" or "status" just
     * shows as null.
     */
    public final List<Object> orders;

    public OrdersAdapter(List<Object> orders) {
        this.orders = orders;
    }

    public static final class OrderViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView detailView;

        public OrderViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(android.R.id.text1);
            this.detailView = (TextView) view.findViewById(android.R.id.text2);
        }
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Map<?, ?> order = (Map<?, ?>) orders.get(position);
        holder.titleView.setText(String.valueOf(order.get("title")));
        // intValue drops any fraction, so an amount of 149.75 shows as ₹149 followed by " · " and
        // the status.
        holder.detailView.setText("₹" + ((Number) order.get("amount")).intValue() + " · " + order.get("status"));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
