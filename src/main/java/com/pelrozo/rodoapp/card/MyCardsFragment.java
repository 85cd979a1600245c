/*
 * Shows the user's cards in a looping horizontal carousel and renews the card in view. When the
 * view is created, only the empty view is shown, and two requests start through CardRepository:
 * one loads the cards and, if any arrive, reveals the carousel and plan details through
 * showPlanContent; the other stores the plan list. Scrolling keeps selectedCard in step with the
 * centred card. Renew runs three steps in order: the address picker returns an address,
 * PaymentActivity is started with the price of the selected card's plan, and a successful payment
 * result calls renewCard with the stored card and address. Views are looked up through a
 * per-fragment id cache that is emptied when the view is destroyed.
 */
package com.pelrozo.rodoapp.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.card.directions.CardItem;
import app.card.directions.CardAdapter;
import app.common.ServerResponse;
import app.rfid.api.CardRepository;

import com.google.android.material.button.MaterialButton;
import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.account.address.Address;
import com.pelrozo.rodoapp.account.address.AddressActivity;
import com.pelrozo.rodoapp.card.plans.CardPlan;
import com.pelrozo.rodoapp.payment.PaymentActivity;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.navigation.fragment.NavHostFragment;

import retrofit2.Call;

public final class MyCardsFragment extends Fragment {

    /**
     * Maps a view id to the view found for it. _$_findCachedViewById creates it on first use, and
     * onDestroyView clears it so views from a destroyed layout are not handed out later.
     */
    public HashMap _$_findViewCache;
    /**
     * Request code for the address picker. It differs from renewRequestCode (131 against 141, set
     * in the constructor) so onActivityResult can tell the two results apart.
     */
    public final int addressRequestCode;
    public final int renewRequestCode;
    /**
     * Set by the carousel's item-changed listener. It stays null until the listener first runs,
     * and it is set back to null when the adapter has no cards; Renew does nothing while it is
     * null.
     */
    public CardItem selectedCard;
    /**
     * Filled by the fetchPlans callback. Renew does nothing while it is null or empty, so
     * onActivityResult only reads it once it is filled.
     */
    public List<CardPlan> plans;
    public final String tag;
    /**
     * Handle of the card fetch, kept so onDestroyView can cancel it; plansRequest does the same
     * for the plan fetch.
     */
    public Call<?> pendingRequest;
    public Call<?> plansRequest;
    /**
     * The billing address picked for a renewal, sent with it once the payment succeeds.
     */
    public Address billingAddress;

    public MyCardsFragment() {
        String simpleName = MyCardsFragment.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "this.javaClass.simpleName");
        this.tag = simpleName;
        this.addressRequestCode = 131;
        this.renewRequestCode = 141;
    }

    /**
     * Switches the screen from its empty state to its content state and undoes the visibility
     * block in onViewCreated view by view. A view added to one block needs the opposite setting in
     * the other. It is called only from the cards callback, and only when at least one card
     * arrived.
     */
    public static final void showPlanContent(MyCardsFragment fragment) {
        LinearLayout emptyView = (LinearLayout) fragment._$_findCachedViewById(R.id.emptyView);
        Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
        // The empty view is GONE, so it takes no layout space.
        emptyView.setVisibility(View.GONE);
        DiscreteScrollView cardsView = (DiscreteScrollView) fragment._$_findCachedViewById(R.id.myCardsRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(cardsView, "myCardsRecyclerView");
        cardsView.setVisibility(View.VISIBLE);
        TextView planTitleView = (TextView) fragment._$_findCachedViewById(R.id.textViewPlanTitle);
        Intrinsics.checkExpressionValueIsNotNull(planTitleView, "textViewPlanTitle");
        planTitleView.setVisibility(View.VISIBLE);
        View lineView = fragment._$_findCachedViewById(R.id.view_line);
        Intrinsics.checkExpressionValueIsNotNull(lineView, "view_line");
        lineView.setVisibility(View.VISIBLE);
        ImageView firstIcon = (ImageView) fragment._$_findCachedViewById(R.id.iv1);
        Intrinsics.checkExpressionValueIsNotNull(firstIcon, "iv1");
        firstIcon.setVisibility(View.VISIBLE);
        TextView firstText = (TextView) fragment._$_findCachedViewById(R.id.tv1);
        Intrinsics.checkExpressionValueIsNotNull(firstText, "tv1");
        firstText.setVisibility(View.VISIBLE);
        ImageView secondIcon = (ImageView) fragment._$_findCachedViewById(R.id.iv2);
        Intrinsics.checkExpressionValueIsNotNull(secondIcon, "iv2");
        secondIcon.setVisibility(View.VISIBLE);
        TextView secondText = (TextView) fragment._$_findCachedViewById(R.id.tv2);
        Intrinsics.checkExpressionValueIsNotNull(secondText, "tv2");
        secondText.setVisibility(View.VISIBLE);
        ImageView thirdIcon = (ImageView) fragment._$_findCachedViewById(R.id.iv3);
        Intrinsics.checkExpressionValueIsNotNull(thirdIcon, "iv3");
        thirdIcon.setVisibility(View.VISIBLE);
        TextView thirdText = (TextView) fragment._$_findCachedViewById(R.id.tv3);
        Intrinsics.checkExpressionValueIsNotNull(thirdText, "tv3");
        thirdText.setVisibility(View.VISIBLE);
        Button renewButton = (MaterialButton) fragment._$_findCachedViewById(R.id.btnRenew);
        Intrinsics.checkExpressionValueIsNotNull(renewButton, "btnRenew");
        renewButton.setVisibility(View.VISIBLE);
        TextView descriptionView = (TextView) fragment._$_findCachedViewById(R.id.textViewDesc);
        Intrinsics.checkExpressionValueIsNotNull(descriptionView, "textViewDesc");
        descriptionView.setVisibility(View.VISIBLE);
    }

    /**
     * Calls findViewById at most once per id for the current view. When getView is null (before
     * the view exists or after it is gone), it returns null and stores nothing. A null from
     * findViewById is stored as null, which the next call treats as absent and so looks up again.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), found);
        return found;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CharSequence price;
        super.onActivityResult(requestCode, resultCode, data);
        // Address picker result. A cancelled picker or a missing data intent is ignored, so no
        // payment starts.
        if (requestCode == this.addressRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            Address address = (Address) data.getParcelableExtra("address");
            List<CardPlan> list = this.plans;
            if (list == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Finds the first plan whose id equals the selected card's planId. price is reset to
            // null on each pass, so if the loop runs out without a match it ends null. For
            // example, a card with planId 2 and plans with ids 1 and 2 gives the second plan's
            // price as a string.
            Iterator<CardPlan> it = list.iterator();
            while (true) {
                price = null;
                if (!it.hasNext()) {
                    break;
                }
                CardPlan cardPlan = it.next();
                CardItem cardItem = this.selectedCard;
                if (cardItem == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (cardItem.getPlanId() == cardPlan.getId()) {
                    price = String.valueOf(cardPlan.getPrice());
                    break;
                }
            }
            // No matching plan means no price. The case is logged and no payment is started.
            if (price == null) {
                Log.e(this.tag, "null plans");
                return;
            }
            // The renewal is paid for first, at the plan's price.
            this.billingAddress = address;
            Intent payment = new Intent(getActivity(), PaymentActivity.class);
            // The price string is parsed back to an int for the amount extra, so "499" is sent as
            // 499.
            payment.putExtra("amount", Integer.parseInt(price.toString()));
            payment.putExtra("rodo_wallet", true);
            startActivityForResult(payment, this.renewRequestCode);
        }
        // Payment result. It is checked separately from the address branch, but the two request
        // codes differ, so at most one branch runs per result.
        if (requestCode == this.renewRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // Only the exact status "success" counts as paid. A missing status or any other value
            // takes the error branch.
            boolean paid = Intrinsics.areEqual(data.getStringExtra("status"), "success");
            String errorMessage = "Some error occurred! If your money has been deducted, Please contact us with the payment receipt of your bank!";
            if (paid) {
                // The success toast below follows this call directly. It does not wait for
                // OnRenewed to run.
                CardRepository.INSTANCE.renewCard(this.selectedCard, this.billingAddress, new OnRenewed(), new OnRequestError());
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Toasty.success(activity, "Yeah!! Rodo card renewed successfully!", Toast.LENGTH_LONG, true).show();
                }
            } else {
                FragmentActivity host = getActivity();
                if (host == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Toasty.error(host, errorMessage, Toast.LENGTH_LONG, true).show();
                }
            }
            // Whether or not the payment succeeded, the fragment leaves the screen after a payment
            // result.
            NavHostFragment.findNavController(this).navigateUp();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself. A
        // null inflater ends in an exception.
        if (inflater != null) {
            return inflater.inflate(R.layout.fragment_my_cards, container, false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        // The card fetch is cancelled only if it has been executed. The plan fetch below follows
        // the same rule, so neither callback runs against a view that is going away.
        Call<?> call = this.pendingRequest;
        if (call != null) {
            if (call == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (call.isExecuted()) {
                Call<?> pending = this.pendingRequest;
                if (pending != null) {
                    pending.cancel();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
        if (this.plansRequest != null && this.plansRequest.isExecuted()) {
            this.plansRequest.cancel();
        }
        super.onDestroyView();
        // Runs after super.onDestroyView so the next view's lookups cannot return views from this
        // one.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            super.onViewCreated(view, savedInstanceState);
            ((ImageView) _$_findCachedViewById(R.id.back)).setOnClickListener(new ClickListener(0, this));
            // The screen starts in its empty state. Carousel, plan title, line, the three icon
            // rows, Renew and description stay hidden until showPlanContent runs.
            LinearLayout emptyView = (LinearLayout) _$_findCachedViewById(R.id.emptyView);
            Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
            emptyView.setVisibility(View.VISIBLE);
            DiscreteScrollView cardsView = (DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView);
            Intrinsics.checkExpressionValueIsNotNull(cardsView, "myCardsRecyclerView");
            cardsView.setVisibility(View.GONE);
            TextView planTitleView = (TextView) _$_findCachedViewById(R.id.textViewPlanTitle);
            Intrinsics.checkExpressionValueIsNotNull(planTitleView, "textViewPlanTitle");
            planTitleView.setVisibility(View.GONE);
            View lineView = _$_findCachedViewById(R.id.view_line);
            Intrinsics.checkExpressionValueIsNotNull(lineView, "view_line");
            lineView.setVisibility(View.GONE);
            ImageView firstIcon = (ImageView) _$_findCachedViewById(R.id.iv1);
            Intrinsics.checkExpressionValueIsNotNull(firstIcon, "iv1");
            firstIcon.setVisibility(View.GONE);
            TextView firstText = (TextView) _$_findCachedViewById(R.id.tv1);
            Intrinsics.checkExpressionValueIsNotNull(firstText, "tv1");
            firstText.setVisibility(View.GONE);
            ImageView secondIcon = (ImageView) _$_findCachedViewById(R.id.iv2);
            Intrinsics.checkExpressionValueIsNotNull(secondIcon, "iv2");
            secondIcon.setVisibility(View.GONE);
            TextView secondText = (TextView) _$_findCachedViewById(R.id.tv2);
            Intrinsics.checkExpressionValueIsNotNull(secondText, "tv2");
            secondText.setVisibility(View.GONE);
            ImageView thirdIcon = (ImageView) _$_findCachedViewById(R.id.iv3);
            Intrinsics.checkExpressionValueIsNotNull(thirdIcon, "iv3");
            thirdIcon.setVisibility(View.GONE);
            TextView thirdText = (TextView) _$_findCachedViewById(R.id.tv3);
            Intrinsics.checkExpressionValueIsNotNull(thirdText, "tv3");
            thirdText.setVisibility(View.GONE);
            Button renewButton = (MaterialButton) _$_findCachedViewById(R.id.btnRenew);
            Intrinsics.checkExpressionValueIsNotNull(renewButton, "btnRenew");
            renewButton.setVisibility(View.GONE);
            TextView descriptionView = (TextView) _$_findCachedViewById(R.id.textViewDesc);
            Intrinsics.checkExpressionValueIsNotNull(descriptionView, "textViewDesc");
            descriptionView.setVisibility(View.GONE);
            ((DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView)).setOrientation(DSVOrientation.HORIZONTAL);

            CardAdapter cardAdapter = new CardAdapter();
            // The wrapper makes the carousel loop, so positions reported by the scroll view are
            // wrapped positions, not indexes into the card list.
            InfiniteScrollAdapter cardAdapterWrapper = new InfiniteScrollAdapter<>(cardAdapter);

            DiscreteScrollView cardsList = (DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView);
            Intrinsics.checkExpressionValueIsNotNull(cardsList, "myCardsRecyclerView");
            cardsList.setAdapter(cardAdapterWrapper);
            ((DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView)).setItemTransitionTimeMillis(250);

            // Track the card under the current scroll position as the selected one
            ((DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView)).addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public final void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int position) {
                    // getRealPosition maps the looping position back to an index into
                    // cardAdapter.cards.
                    int realPosition = cardAdapterWrapper.getRealPosition(position);
                    List<CardItem> cards = cardAdapter.cards;
                    // With no cards loaded, selectedCard becomes null, which makes Renew ignore
                    // clicks.
                    boolean isEmpty = cards == null || cards.isEmpty();
                    CardItem cardItem = null;
                    if (!isEmpty) {
                        List<CardItem> loadedCards = cardAdapter.cards;
                        if (loadedCards == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        cardItem = loadedCards.get(realPosition);
                    }
                    MyCardsFragment.this.selectedCard = cardItem;
                }
            });

            DiscreteScrollView cardsToScale = ((DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView));
            // Cards away from the centre shrink down to 0.8 of their size, and the centred card
            // stays at full size.
            ScaleTransformer scaleTransformer = new ScaleTransformer.Builder().setMinScale(0.8f).build();

            cardsToScale.setItemTransformer(scaleTransformer);

            // Success callback for fetchCards. An empty list leaves the empty state in place. A
            // non-empty list reveals the content, replaces the adapter's whole list and redraws
            // it.
            final class OnCardsLoaded extends Lambda implements Function1 {
                @Override
                public Object invoke(Object result) {
                    List list = (List) result;
                    if (list != null) {
                        if (!list.isEmpty()) {
                            MyCardsFragment.showPlanContent(MyCardsFragment.this);
                            cardAdapter.cards = list;
                            cardAdapter.notifyDataSetChanged();
                        }
                        return Unit.INSTANCE;
                    } else {
                        Intrinsics.checkNotNullParameter(null, "it");
                        throw null;
                    }
                }

                OnCardsLoaded() {
                    super(1);
                }
            }

            // Both request handles are stored so onDestroyView can cancel them.
            this.pendingRequest = CardRepository.INSTANCE.fetchCards(new OnCardsLoaded(), new OnRequestError());
            // The plans that Renew looks the selected card's plan up in.
            this.plansRequest = CardRepository.INSTANCE.fetchPlans(list -> {
                // Each callback replaces the whole plan list and changes nothing on screen.
                this.plans = list;
                return Unit.INSTANCE;
            }, new OnRequestError());

            ((MaterialButton) _$_findCachedViewById(R.id.btnRenew)).setOnClickListener(new ClickListener(1, this));
            ((MaterialButton) _$_findCachedViewById(R.id.btnOrderNow)).setOnClickListener(new ClickListener(2, this));

            return;
        }
        // A null view ends in an exception before any setup runs.
        Intrinsics.checkNotNullParameter(null, "view");
        throw null;
    }

    /**
     * Failure callback for the card, plan and renewal requests. It only logs the error message,
     * so the screen stays in its empty state.
     */
    final class OnRequestError extends Lambda implements Function1 {

        @Override
        public final Object invoke(Object error) {
            // A null error ends in an exception. Otherwise only the Throwable's message is logged.
            if (error != null) {
                Log.e(MyCardsFragment.this.tag, ((Throwable) error).getMessage());
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;

        }

        OnRequestError() {
            super(1);
        }
    }

    /**
     * Success callback for a renewal sent to the server: it logs the server's message.
     */
    final class OnRenewed extends Lambda implements Function1 {

        @Override
        public final Object invoke(Object response) {
            // The response is cast to ServerResponse, and String.valueOf turns a null message into
            // the text "null" for the log.
            Log.i(MyCardsFragment.this.tag, String.valueOf(((ServerResponse) response).getMessage()));
            return Unit.INSTANCE;
        }

        OnRenewed() {
            super(1);
        }
    }

    /**
     * The value of action selects what a click does. 0 and 2 navigate up, and 1 starts the
     * billing address flow.
     */
    public static final class ClickListener implements View.OnClickListener {
        /**
         * 0 is back, 1 is Renew and 2 is Order Now. Any other value reaches throw null in onClick,
         * which raises a NullPointerException.
         */
        public final int action;
        /**
         * Held as Object and cast to MyCardsFragment at each use.
         */
        public final Object fragment;

        @Override
        public final void onClick(View view) {
            int action = this.action;
            String title = "Choose Billing Address";
            // isEmpty starts true and is cleared only when plans holds at least one entry.
            boolean isEmpty = true;
            if (action != 0) {
                if (action != 1) {
                    if (action == 2) {
                        NavHostFragment.findNavController((MyCardsFragment) this.fragment).navigateUp();
                        return;
                    }
                    throw null;
                } else if (((MyCardsFragment) this.fragment).selectedCard != null) {
                    List plans = ((MyCardsFragment) this.fragment).plans;
                    if (!(plans == null || plans.isEmpty())) {
                        isEmpty = false;
                    }
                    if (!isEmpty) {
                        FragmentActivity activity = ((MyCardsFragment) this.fragment).getActivity();
                        if (activity != null) {
                            Intent intent = new Intent(activity, AddressActivity.class);
                            // The dialog title is passed to AddressActivity under the "textview"
                            // key.
                            intent.putExtra("textview", title);
                            MyCardsFragment myCardsFragment = (MyCardsFragment) this.fragment;
                            // Started from the fragment, not the activity, so the result comes
                            // back to this fragment's onActivityResult with addressRequestCode.
                            myCardsFragment.startActivityForResult(intent, myCardsFragment.addressRequestCode);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            // Action 0 falls through to here.
            NavHostFragment.findNavController((MyCardsFragment) this.fragment).navigateUp();
        }

        public ClickListener(int action, Object fragment) {
            this.action = action;
            this.fragment = fragment;
        }
    }
}
