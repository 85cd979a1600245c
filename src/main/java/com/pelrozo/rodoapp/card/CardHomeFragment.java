/*
 * Shows the stored plans at once, then fetches fresh ones, replaces the table's contents with them
 * and refreshes the list from the table. The pending request is kept in request so onDestroyView
 * can cancel it. PlansAdapter keeps its own copy of the plans, refilled by show, and each row's
 * tap navigates with the plan bound to that row.
 */
package com.pelrozo.rodoapp.card;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.card.directions.CardHomeDirections;
import app.database.dao.CardPlanDao;
import app.rfid.api.CardRepository;

import com.pelrozo.rodoapp.App;
import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.card.plans.CardPlan;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import retrofit2.Call;

/**
 * Start of the card graph: the card plans on offer, and the ways to my cards and the orders. The
 * plans come from GET rfid/subscriptions and are kept in the CardPlan table, whose active plans
 * the list shows, so that the last plans show while the server can't be reached. A plan opens its
 * checkout.
 */
public final class CardHomeFragment extends Fragment {

    /**
     * Log tag for fetch errors.
     */
    public final String tag = CardHomeFragment.class.getSimpleName();
    public final PlansAdapter adapter = new PlansAdapter();
    /**
     * Set in onViewCreated and cancelled in onDestroyView if it has been started.
     */
    public Call<?> request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back finishes the hosting activity, leaving the card flow instead of popping a
        // destination.
        view.findViewById(R.id.back).setOnClickListener(v -> requireActivity().finish());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.btnMyCards).setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(CardHomeDirections.Companion.toMyCards()));
        view.findViewById(R.id.btnOrders).setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(CardHomeDirections.Companion.toOrders()));

        CardPlanDao dao = App.Companion.getDatabase().cardPlanDao();
        // The table is read before any network answer, so the list shows whatever the last fetch
        // stored.
        adapter.show(dao.getAll());
        request = CardRepository.INSTANCE.fetchPlans(plans -> {
            // Delete then insert replaces instead of merging, so a plan the server no longer sends
            // disappears from the table.
            dao.deleteAll();
            dao.insert(plans);
            // Re-read from the table rather than shown straight from plans, so the same query
            // decides what appears after a fetch as at start.
            adapter.show(dao.getAll());
            return Unit.INSTANCE;
        }, error -> {
            // A failure is only logged; the stored list stays on screen.
            Log.e(tag, String.valueOf(error.getMessage()));
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onDestroyView() {
        // An in-flight request is cancelled before the view is torn down.
        if (request != null && request.isExecuted()) {
            request.cancel();
        }
        super.onDestroyView();
    }

    /** One row a plan: its title and price; a tap opens the plan's checkout. */
    public final class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanViewHolder> {

        public final List<CardPlan> plans = new ArrayList<>();

        /**
         * Copies the items into the adapter's own list, so later changes to the passed list do not
         * alter the rows until show is called again.
         */
        public void show(List<CardPlan> list) {
            plans.clear();
            plans.addAll(list);
            notifyDataSetChanged();
        }

        public final class PlanViewHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;
            public final TextView priceView;

            public PlanViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.planTitle);
                priceView = view.findViewById(R.id.planPrice);
            }
        }

        @Override
        public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlanViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_card_plan_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PlanViewHolder holder, int position) {
            CardPlan plan = plans.get(position);
            holder.titleView.setText(plan.getTitle());
            // For example, a price of 499 reads "Rs. 499".
            holder.priceView.setText("Rs. " + plan.getPrice());
            // The listener is set again on every bind and captures this row's plan, so a recycled
            // row always opens the plan it currently shows.
            holder.itemView.setOnClickListener(v -> NavHostFragment.findNavController(CardHomeFragment.this)
                    .navigate(CardHomeDirections.Companion.toCardCheckout(plan)));
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's copy, which is empty until the first show.
            return plans.size();
        }
    }
}
