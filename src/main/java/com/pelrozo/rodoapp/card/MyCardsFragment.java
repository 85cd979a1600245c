package com.pelrozo.rodoapp.card;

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

    public HashMap _$_findViewCache;
    /**
     * Request codes tell the two activity results apart in onActivityResult, so they must stay
     * distinct.
     */
    public final int addressRequestCode;
    public final int renewRequestCode;
    public CardItem selectedCard;
    public List<CardPlan> plans;
    /**
     * The simple class name is used as the log tag for every message from this screen.
     */
    public final String tag;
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
     * Reverses the empty state set in onViewCreated by hiding the empty view and showing the card
     * carousel and its plan details.
     */
    public static final void showPlanContent(MyCardsFragment myCardsFragment) {
        LinearLayout linearLayout = (LinearLayout) myCardsFragment._$_findCachedViewById(R.id.emptyView);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "emptyView");
        // 8 is View.GONE, so the empty view takes no layout space. 0 below is View.VISIBLE.
        linearLayout.setVisibility(8);
        DiscreteScrollView discreteScrollView = (DiscreteScrollView) myCardsFragment._$_findCachedViewById(R.id.myCardsRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(discreteScrollView, "myCardsRecyclerView");
        discreteScrollView.setVisibility(0);
        TextView textView = (TextView) myCardsFragment._$_findCachedViewById(R.id.textViewPlanTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "textViewPlanTitle");
        textView.setVisibility(0);
        View _$_findCachedViewById = myCardsFragment._$_findCachedViewById(R.id.view_line);
        Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById, "view_line");
        _$_findCachedViewById.setVisibility(0);
        ImageView imageView = (ImageView) myCardsFragment._$_findCachedViewById(R.id.iv1);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "iv1");
        imageView.setVisibility(0);
        TextView textView2 = (TextView) myCardsFragment._$_findCachedViewById(R.id.tv1);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "tv1");
        textView2.setVisibility(0);
        ImageView imageView2 = (ImageView) myCardsFragment._$_findCachedViewById(R.id.iv2);
        Intrinsics.checkExpressionValueIsNotNull(imageView2, "iv2");
        imageView2.setVisibility(0);
        TextView textView3 = (TextView) myCardsFragment._$_findCachedViewById(R.id.tv2);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "tv2");
        textView3.setVisibility(0);
        ImageView imageView3 = (ImageView) myCardsFragment._$_findCachedViewById(R.id.iv3);
        Intrinsics.checkExpressionValueIsNotNull(imageView3, "iv3");
        imageView3.setVisibility(0);
        TextView textView4 = (TextView) myCardsFragment._$_findCachedViewById(R.id.tv3);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "tv3");
        textView4.setVisibility(0);
        Button button = (MaterialButton) myCardsFragment._$_findCachedViewById(R.id.btnRenew);
        Intrinsics.checkExpressionValueIsNotNull(button, "btnRenew");
        button.setVisibility(0);
        TextView textView5 = (TextView) myCardsFragment._$_findCachedViewById(R.id.textViewDesc);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "textViewDesc");
        textView5.setVisibility(0);
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A cached null means an earlier lookup found nothing, so the lookup is simply retried.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // Before the view is created or after it is destroyed there is no root to search, so null
        // is returned and nothing is cached.
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        CharSequence charSequence;
        super.onActivityResult(i, i2, intent);
        // Only a successful address pick with data is handled here; a cancelled pick falls through
        // to the renew check, which also fails.
        if (i == this.addressRequestCode && i2 == -1 && intent != null) {
            Address address = (Address) intent.getParcelableExtra("address");
            // Throws if plans or selectedCard is still null when a result arrives.
            List<CardPlan> list = this.plans;
            if (list == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Iterator<CardPlan> it = list.iterator();
            while (true) {
                charSequence = null;
                if (!it.hasNext()) {
                    break;
                }
                CardPlan cardPlan = it.next();
                // Finds the plan whose id equals the selected card's plan id and takes its price
                // as text.
                CardItem cardItem = this.selectedCard;
                if (cardItem == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (cardItem.getPlanId() == cardPlan.getId()) {
                    charSequence = String.valueOf(cardPlan.getPrice());
                    break;
                }
            }
            // No matching plan logs "null plans" and stops before any renew handling.
            if (charSequence == null) {
                Log.e(this.tag, "null plans");
                return;
            }
            // The renewal is paid for first, at the plan's price.
            this.billingAddress = address;
            Intent payment = new Intent(getActivity(), PaymentActivity.class);
            payment.putExtra("amount", Integer.parseInt(charSequence.toString()));
            payment.putExtra("rodo_wallet", true);
            startActivityForResult(payment, this.renewRequestCode);
        }
        if (i == this.renewRequestCode && i2 == -1 && intent != null) {
            // Any status other than exactly "success", including a missing extra, is shown as the
            // payment error toast.
            boolean equals = Intrinsics.areEqual((Object) intent.getStringExtra("status"), (Object) "success");
            String str = "Some error occurred! If your money has been deducted, Please contact us with the payment receipt of your bank!";
            if (equals) {
                CardRepository.INSTANCE.renewCard(this.selectedCard, this.billingAddress, new OnRenewed(), new OnPlansError());
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Toasty.success(activity, "Yeah!! Rodo card renewed successfully!", Toast.LENGTH_LONG, true).show();
                }
            } else {
                FragmentActivity activity2 = getActivity();
                if (activity2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Toasty.error(activity2, str, Toast.LENGTH_LONG, true).show();
                }
            }
            // Both outcomes leave this screen once the toast is shown.
            NavHostFragment.findNavController((Fragment) this).navigateUp();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.fragment_my_cards, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        // The stored fetch call is cancelled only when it has already been executed.
        Call<?> call = this.pendingRequest;
        if (call != null) {
            if (call == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (call.isExecuted()) {
                Call<?> call2 = this.pendingRequest;
                if (call2 != null) {
                    call2.cancel();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
        if (this.plansRequest != null && this.plansRequest.isExecuted()) {
            this.plansRequest.cancel();
        }
        // The cache is cleared after the superclass finishes destroying the view.
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing the cache makes a recreated
        // view resolve fresh instances.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // A null view throws before any listener is attached.
        if (view != null) {
            super.onViewCreated(view, bundle);
            ((ImageView) _$_findCachedViewById(R.id.back)).setOnClickListener(new ClickListener(0, this));
            LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.emptyView);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "emptyView");
            // The screen starts in its empty state, with every plan view gone, until a non-empty
            // card list arrives.
            linearLayout.setVisibility(0);
            DiscreteScrollView discreteScrollView = (DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView);
            Intrinsics.checkExpressionValueIsNotNull(discreteScrollView, "myCardsRecyclerView");
            discreteScrollView.setVisibility(8);
            TextView textView = (TextView) _$_findCachedViewById(R.id.textViewPlanTitle);
            Intrinsics.checkExpressionValueIsNotNull(textView, "textViewPlanTitle");
            textView.setVisibility(8);
            View _$_findCachedViewById = _$_findCachedViewById(R.id.view_line);
            Intrinsics.checkExpressionValueIsNotNull(_$_findCachedViewById, "view_line");
            _$_findCachedViewById.setVisibility(8);
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.iv1);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "iv1");
            imageView.setVisibility(8);
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv1);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "tv1");
            textView2.setVisibility(8);
            ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.iv2);
            Intrinsics.checkExpressionValueIsNotNull(imageView2, "iv2");
            imageView2.setVisibility(8);
            TextView textView3 = (TextView) _$_findCachedViewById(R.id.tv2);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "tv2");
            textView3.setVisibility(8);
            ImageView imageView3 = (ImageView) _$_findCachedViewById(R.id.iv3);
            Intrinsics.checkExpressionValueIsNotNull(imageView3, "iv3");
            imageView3.setVisibility(8);
            TextView textView4 = (TextView) _$_findCachedViewById(R.id.tv3);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "tv3");
            textView4.setVisibility(8);
            Button button = (MaterialButton) _$_findCachedViewById(R.id.btnRenew);
            Intrinsics.checkExpressionValueIsNotNull(button, "btnRenew");
            button.setVisibility(8);
            TextView textView5 = (TextView) _$_findCachedViewById(R.id.textViewDesc);
            Intrinsics.checkExpressionValueIsNotNull(textView5, "textViewDesc");
            textView5.setVisibility(8);
            ((DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView)).setOrientation(DSVOrientation.HORIZONTAL);

            CardAdapter cardAdapter = new CardAdapter();
            // The wrapper makes the list scroll endlessly, so every position taken from the scroll
            // view must go through getRealPosition.
            InfiniteScrollAdapter cardAdapterWrapper = new InfiniteScrollAdapter<>(cardAdapter);

            DiscreteScrollView discreteScrollView2 = (DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView);
            Intrinsics.checkExpressionValueIsNotNull(discreteScrollView2, "myCardsRecyclerView");
            DiscreteScrollView discreteScrollView3 = discreteScrollView2;
            discreteScrollView3.setAdapter(cardAdapterWrapper);
            ((DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView)).setItemTransitionTimeMillis(250);

            // Track the card under the current scroll position as the selected one
            ((DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView)).addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public final void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int position) {
                    // The scroll view reports positions in the infinite wrapper's range, so they
                    // are mapped back to an index into the adapter's cards before lookup.
                    int realPosition = cardAdapterWrapper.getRealPosition(position);
                    MyCardsFragment myCardsFragment = MyCardsFragment.this;
                    List<CardItem> cards = cardAdapter.cards;
                    // With no cards loaded the selection is cleared to null, which keeps the renew
                    // button from opening the address screen.
                    boolean isEmpty = cards == null || cards.isEmpty();
                    CardItem cardItem = null;
                    if (!isEmpty) {
                        List<CardItem> cards2 = cardAdapter.cards;
                        if (cards2 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        cardItem = cards2.get(realPosition);
                    }
                    myCardsFragment.selectedCard = cardItem;
                }
            });

            DiscreteScrollView discreteScrollView4 = ((DiscreteScrollView) _$_findCachedViewById(R.id.myCardsRecyclerView));
            ScaleTransformer scaleTransformer = new ScaleTransformer.Builder().setMinScale(0.8f).build();

            discreteScrollView4.setItemTransformer(scaleTransformer);

            // Callback for the card fetch. A null result throws, and an empty list leaves the
            // empty state in place.
            final class OnPlansLoaded extends Lambda implements Function1 {
                @Override
                public Object invoke(Object result) {
                    List list = (List) result;
                    if (list != null) {
                        // Plan views are made visible before the adapter receives the cards and is
                        // refreshed.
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

                OnPlansLoaded() {
                    super(1);
                }
            }

            Function1 fun1 = new OnPlansLoaded();

            // The returned call is kept so onDestroyView can cancel it.
            this.pendingRequest = CardRepository.INSTANCE.fetchCards(fun1, new OnPlansError());
            // The plans that Renew looks the selected card's plan up in.
            this.plansRequest = CardRepository.INSTANCE.fetchPlans(list -> {
                this.plans = list;
                return Unit.INSTANCE;
            }, new OnPlansError());

            ((MaterialButton) _$_findCachedViewById(R.id.btnRenew)).setOnClickListener(new ClickListener(1, this));
            ((MaterialButton) _$_findCachedViewById(R.id.btnOrderNow)).setOnClickListener(new ClickListener(2, this));

            return;
        }
        Intrinsics.checkNotNullParameter(null, "view");
        throw null;
    }

    /**
     * Failure callback for the card fetch. It only logs the error message, so the screen stays in
     * its empty state.
     */
    final class OnPlansError extends Lambda implements Function1 {

        @Override
        public final Object invoke(Object p1) {
            if (p1 != null) {
                Log.e(MyCardsFragment.this.tag, ((Throwable) p1).getMessage());
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;

        }

        OnPlansError() {
            super(1);
        }
    }

    /**
     * Success callback for a renewal sent to the server: it logs the server's message.
     */
    final class OnRenewed extends Lambda implements Function1 {

        @Override
        public final Object invoke(Object p1) {
            Log.i(MyCardsFragment.this.tag, String.valueOf(((ServerResponse) p1).getMessage()));
            return Unit.INSTANCE;
        }

        OnRenewed() {
            super(1);
        }
    }

    /**
     * The value of i selects the action. 0 and 2 navigate up, and 1 starts the billing address
     * flow.
     */
    public static final class ClickListener implements View.OnClickListener {
        public final int i;
        public final Object fragment;

        @Override
        public final void onClick(View view) {
            int i = this.i;
            String str = "Choose Billing Address";
            boolean isEmpty = true;
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        NavHostFragment.findNavController((MyCardsFragment) this.fragment).navigateUp();
                        return;
                    }
                    // Any other action value throws.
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
                            // The "textview" extra carries the title text shown by the address
                            // screen.
                            intent.putExtra("textview", str);
                            MyCardsFragment myCardsFragment = (MyCardsFragment) this.fragment;
                            // The result comes back to this fragment's onActivityResult under
                            // addressRequestCode.
                            myCardsFragment.startActivityForResult(intent, myCardsFragment.addressRequestCode);
                            return;
                        }
                        // Throws if the fragment is no longer attached to an activity.
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            NavHostFragment.findNavController((MyCardsFragment) this.fragment).navigateUp();
        }

        public ClickListener(int i, Object obj) {
            this.i = i;
            this.fragment = obj;
        }
    }
}
