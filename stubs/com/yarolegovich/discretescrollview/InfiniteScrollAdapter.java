/*
 * Stand-in for InfiniteScrollAdapter (com.yarolegovich.discretescrollview), which no registry here
 * serves: wraps an adapter so that its items repeat without end in both directions. The wrapper
 * counts Integer.MAX_VALUE items while the wrapped one has any, starts in the middle (on the
 * wrapped adapter's first item) and follows the wrapped adapter's changes; getRealPosition maps a
 * wrapper position back to the wrapped adapter's.
 */
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final RecyclerView.Adapter<T> wrapped;
    private RecyclerView recyclerView;

    public InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                scrollToStart();
            }
        });
    }

    public int getRealPosition(int position) {
        int count = wrapped.getItemCount();
        return count == 0 ? position : position % count;
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        scrollToStart();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    /** Puts the wrapped adapter's first item at the middle of the endless range. */
    private void scrollToStart() {
        int count = wrapped.getItemCount();
        if (recyclerView != null && count > 0) {
            int middle = Integer.MAX_VALUE / 2;
            recyclerView.scrollToPosition(middle - middle % count);
        }
    }
}
