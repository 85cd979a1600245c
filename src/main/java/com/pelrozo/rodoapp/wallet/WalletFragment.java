/*
 * Shows the wallet screen: a balance label, a transaction list, and a filter bottom sheet.
 * onViewCreated fills the list from the local DAO and the label from prefs right away. It then
 * starts remote requests through WalletRepository whose replies replace both. The all-transactions
 * replies are also saved in the background. The same method wires the buttons to ClickListener and
 * the filter radio group to new requests. Every request is stored in call or balanceCall, and
 * onDestroy cancels them. Views are looked up through findCachedViewById, which needs the view
 * from onCreateView and is cleared in onDestroyView.
 */
package com.pelrozo.rodoapp.wallet;

import app.database.dao.WalletTransactionDao;
import app.wallet.TransactionSaveAction;
import app.common.UserPrefs;
import app.wallet.TransactionAdapter;
import app.wallet.PaymentSaveAction;
import app.wallet.PaymentSyncOwner;
import app.wallet.TransactionSyncOwner;
import app.wallet.WalletResponse;
import app.wallet.api.WalletRepository;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.pelrozo.rodoapp.App;
import com.pelrozo.rodoapp.R;

import org.jetbrains.anko.AsyncKt;

import java.util.HashMap;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WalletFragment extends Fragment {

    /**
     * The simple class name, used as the Log tag by the error handlers.
     */
    public final String tag;

    /**
     * Read once in the constructor, so App's prefs must exist before the fragment is created.
     */
    public final UserPrefs prefs;

    /**
     * The first inflated layout, kept so that onCreateView returns the same view tree every time.
     */
    public View rootView;

    /**
     * Holds only the latest transactions request. Each new one overwrites it, so onDestroy can
     * cancel only the one stored last.
     */
    public Call<?> call;
    /** The balance request, which onDestroy cancels too. */
    public Call<?> balanceCall;

    /**
     * Maps a view id to its View. It is created lazily and emptied in onDestroyView.
     */
    public HashMap viewCache;

    public WalletFragment() {
        String simpleName = WalletFragment.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "this.javaClass.simpleName");
        this.tag = simpleName;
        this.prefs = App.Companion.getPrefs();
    }

    /**
     * Static accessor used by the local BalanceHandler class.
     */
    public static final UserPrefs getPrefs(WalletFragment fragment) {
        return fragment.prefs;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) findCachedViewById(R.id.back)).setOnClickListener(new ClickListener(0, this));
        ((ImageView) findCachedViewById(R.id.paymentCards)).setOnClickListener(new ClickListener(1, this));
        final BottomSheetBehavior bottomSheet = BottomSheetBehavior.from((LinearLayout) findCachedViewById(R.id.bottomSheet));
        Intrinsics.checkExpressionValueIsNotNull(bottomSheet, "bottomSheet");
        // The sheet starts hidden. ClickListener ids 3 and 4 and the radio group are the only code
        // that changes it.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);


        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        // This adapter is shared by every result handler below, so each reply overwrites the rows
        // shown by the last.
        final TransactionAdapter transactionAdapter = new TransactionAdapter(activity);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        ((RecyclerView) findCachedViewById(R.id.recyclerView)).setHasFixedSize(true);
        RecyclerView transactionList = (RecyclerView) findCachedViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(transactionList, "recyclerView");
        transactionList.setAdapter(transactionAdapter);
        WalletTransactionDao dao = App.Companion.getDatabase().walletTransactionDao();

        // The local rows are read synchronously here and shown before any network reply arrives.
        // The first remote reply replaces them.
        transactionAdapter.transactions = dao.getAll();
        transactionAdapter.notifyDataSetChanged();


        TextView textViewBalance = (TextView) findCachedViewById(R.id.textViewBalance);
        // The float balance is cast to int, dropping the fraction: a stored 149.75 shows as "Rs.
        // 149".
        textViewBalance.setText(new StringBuilder().append("Rs. ").append((int) this.prefs.getWalletBalance()).toString());

        // Stores the fetched balance and refreshes the label when it changed
        final class BalanceHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object result) {
                WalletResponse balance = (WalletResponse) result;
                if (balance == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                // The old balance is read before the new one is stored, so the check compares
                // against what the label shows. With 100.4 stored and 100.9 fetched, both cast to
                // 100: prefs is updated but the label is left alone.
                int shown = (int) WalletFragment.getPrefs(WalletFragment.this).getWalletBalance();
                WalletFragment.getPrefs(WalletFragment.this).setWalletBalance((float) balance.getBalance());
                // A reply can arrive after the view is gone. getView then returns null, and only
                // prefs is updated.
                if ((int) balance.getBalance() != shown && WalletFragment.this.getView() != null) {
                    TextView balanceView = (TextView) WalletFragment.this.findCachedViewById(R.id.textViewBalance);
                    balanceView.setText(new StringBuilder().append("Rs. ").append((int) balance.getBalance()).toString());
                }
                return Unit.INSTANCE;
            }

            public BalanceHandler() {
                super(1);
            }
        }
        // Kept so onDestroy can cancel it. Errors go to LoadErrorHandler id 0, which skips the
        // toast when the activity is missing.
        this.balanceCall = WalletRepository.instance.getWalletBalance(new BalanceHandler(), new LoadErrorHandler(0, this));

        // Copied into a final local so the local TransactionsHandler can pass it to its superclass
        // constructor.
        final WalletTransactionDao transactionDao = dao;
        final class TransactionsHandler extends PaymentSyncOwner implements Function1 {
            @Override
            public Object invoke(Object result) {
                List list = (List) result;
                if (list != null) {
                    // Anko's doAsync runs PaymentSaveAction on a background thread. The adapter is
                    // updated at once without waiting for the save.
                    AsyncKt.doAsync(WalletFragment.this, null, new PaymentSaveAction(this, list));
                    transactionAdapter.transactions = list;
                    transactionAdapter.notifyDataSetChanged();
                    return Unit.INSTANCE;
                }
                Intrinsics.checkNotNullParameter(null, "it");
                throw null;
            }

            public TransactionsHandler() {
                super(WalletFragment.this, transactionDao);
            }
        }
        this.call = WalletRepository.instance.getTransactions(null, null, new TransactionsHandler(), new LoadErrorHandler(1, this));

        ((MaterialButton) findCachedViewById(R.id.btnAddBalance)).setOnClickListener(new ClickListener(2, this));


        ((TextView) findCachedViewById(R.id.btnFilter)).setOnClickListener(new ClickListener(3, bottomSheet));
        ((ImageView) findCachedViewById(R.id.btnCloseFilter)).setOnClickListener(new ClickListener(4, bottomSheet));
        ((RadioGroup) findCachedViewById(R.id.radioGroup)).setOnCheckedChangeListener(new TransactionSyncOwner.Parent(WalletFragment.this, dao) {
            @Override // android.widget.RadioGroup.OnCheckedChangeListener
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Every change of the checked button hides the sheet first, including an id that
                // matches no case.
                BottomSheetBehavior bottomSheetBehavior = bottomSheet;
                Intrinsics.checkExpressionValueIsNotNull(bottomSheetBehavior, "bottomSheet");
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                switch (checkedId) {
                    case R.id.filter_all: {
                        // Captures the enclosing listener so the local handler class can hand it
                        // to its TransactionSyncOwner superclass.
                        final TransactionSyncOwner.Parent filter = this;
                        final class AllTransactionsHandler extends TransactionSyncOwner implements Function1 {
                            @Override
                            public Object invoke(Object result) {
                                List list = (List) result;
                                if (list == null) {
                                    Intrinsics.checkNotNullParameter(null, "it");
                                    throw null;
                                }
                                // Only the all filter saves its result, through
                                // TransactionSaveAction. The credit and debit replies only refresh
                                // the adapter.
                                AsyncKt.doAsync(WalletFragment.this, null, new TransactionSaveAction(this, list));
                                transactionAdapter.transactions = list;
                                transactionAdapter.notifyDataSetChanged();
                                return Unit.INSTANCE;
                            }

                            public AllTransactionsHandler() {
                                super(filter);
                            }
                        }
                        WalletFragment.this.call = WalletRepository.instance.getTransactions(null, null, new AllTransactionsHandler(), new FilterErrorHandler(0, WalletFragment.this));
                        return;
                    }
                    case R.id.filter_credit:
                        // Credit and debit use separate repository methods. Their replies go to
                        // FilterResultHandler ids 0 and 1 and their errors to FilterErrorHandler
                        // ids 1 and 2.
                        WalletFragment.this.call = WalletRepository.instance.getCreditTransactions(null, null, new FilterResultHandler(0, transactionAdapter), new FilterErrorHandler(1, WalletFragment.this));
                        return;
                    case R.id.filter_debit:
                        WalletFragment.this.call = WalletRepository.instance.getDebitTransactions(null, null, new FilterResultHandler(1, transactionAdapter), new FilterErrorHandler(2, WalletFragment.this));
                        return;
                    // An unknown id starts no request, but the sheet has already been hidden
                    // above.
                    default:
                        return;
                }
            }
        });
    }


    /**
     * On a miss, the view is looked up from getView and cached. If the fragment has no view, the
     * method returns null and caches nothing. A null lookup result is stored, but a null entry
     * counts as a miss, so that id is searched again on the next call.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        // Cancels the stored request only when isExecuted() returns true. The inner null checks repeat the
        // outer one.
        Call<?> call = this.call;
        if (call != null) {
            if (call == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (call.isExecuted()) {
                Call<?> pending = this.call;
                if (pending != null) {
                    pending.cancel();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
        // isExecuted is true once a Retrofit call has been enqueued or executed, so only started
        // requests are cancelled. This runs in onDestroy, after onDestroyView, so replies arriving
        // in between are handled by BalanceHandler's getView check.
        if (this.balanceCall != null && this.balanceCall.isExecuted()) {
            this.balanceCall.cancel();
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once, without attaching it to the container. Later calls, after
        // onDestroyView, return the same rootView.
        if (inflater != null) {
            if (this.rootView == null) {
                this.rootView = inflater.inflate(R.layout.fragment_wallet, container, false);
            }
            return this.rootView;
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
    }

    public void clearFindViewByIdCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache sends later lookups back to getView, which returns null once the view
        // is destroyed.
        clearFindViewByIdCache();
    }


}
