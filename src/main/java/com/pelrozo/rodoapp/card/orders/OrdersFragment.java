/*
 * Shows the pending-orders screen. onCreateView inflates the layout, and onViewCreated wires the
 * back, menu and buy-now controls, then asks CardRepository for pending orders, passing one
 * callback for the list and one for errors. A non-empty list reveals the recycler view and hides
 * the empty view, while an error is only logged under the class's simple name. Views are found
 * through a per-fragment id cache that onDestroyView clears, so lookups after the view is rebuilt
 * never return views from the old hierarchy.
 */
package com.pelrozo.rodoapp.card.orders;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.rfid.api.CardRepository;

import com.google.android.material.button.MaterialButton;
import com.pelrozo.rodoapp.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OrdersFragment extends Fragment {

    /**
     * Maps view ids to found views. It is created on the first lookup and emptied when the view is
     * destroyed.
     */
    public HashMap _$_findViewCache;
    public final String tag;
    /**
     * Checked in onDestroyView, where cancel() is called on it only when it is non-null and
     * isExecuted() returns true.
     */
    public Call<?> request;

    public OrdersFragment() {
        this.tag = OrdersFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }

    @Override
    public void onDestroyView() {
        if (this.request != null) {
            Call<?> call = this.request;
            if (call == null) {
                throw null;
            }

            if (call.isExecuted()) {
                call = this.request;
                if (call == null) {
                    throw null;
                }

                call.cancel();
            }
        }

        super.onDestroyView();
        // The cache is cleared after super.onDestroyView(), so later lookups go back to
        // findViewById on the new view instead of reusing views from the destroyed one.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView)this._$_findCachedViewById(R.id.back)).setOnClickListener(new OrdersClickListener(0, this));
        ((ImageView)this._$_findCachedViewById(R.id.menuBtn)).setOnClickListener(MenuClickListener.INSTANCE);


        // Shows the order list once a non-empty result arrives.
        final class OrdersListObserver extends Lambda implements Function1 {
           @Override
           public Object invoke(Object result) {
              Collection orders = (List) result;
              // An empty list leaves both views at the visibility the layout gives them.
              if (!orders.isEmpty()) {
                 RecyclerView list = (RecyclerView) OrdersFragment.this._$_findCachedViewById(R.id.recyclerView);
                 list.setVisibility(View.VISIBLE);
                 list.setAdapter(new OrdersAdapter((List) result));
                 LinearLayout emptyView = (LinearLayout) OrdersFragment.this._$_findCachedViewById(R.id.emptyView);
                 emptyView.setVisibility(View.GONE);
              }
              return Unit.INSTANCE;
           }

           public OrdersListObserver() {
              super(1);
           }
        }
        
        final class OrdersErrorObserver extends Lambda implements Function1 {
           @Override
           public Object invoke(Object result) {
              Throwable error = (Throwable) result;
              // Only the error's message is logged, and the list and empty views keep their
              // current visibility.
              Log.e(OrdersFragment.this.tag, error.getMessage());
              return Unit.INSTANCE;
           }

           public OrdersErrorObserver() {
              super(1);
           }
        }
        
        // The list observer is passed first and the error observer second.
        this.request = CardRepository.INSTANCE.fetchPendingOrders(new OrdersListObserver(), new OrdersErrorObserver());
        ((MaterialButton)this._$_findCachedViewById(R.id.btnBuyNow)).setOnClickListener(new OrdersClickListener(1, this));
    }

    /**
     * Returns the cached view for id, or else finds it under getView() and caches it. It returns
     * null without caching when there is no view yet or it is gone. A failed findViewById stores
     * null, so that id is looked up again on the next call.
     */
    public View _$_findCachedViewById(final int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
