/*
 * Shows the stored addresses, or fetches them from the server when none are stored. When the view
 * is created it wires the back and add buttons and may replace the heading with the launching
 * intent's "textview" extra. It also gives the list an AddressAdapter that is told whether the
 * "isFromAccount" extra was present. Stored rows are shown at once; otherwise a request starts
 * whose success callback saves the list in one transaction and hands it to the adapter, while a
 * failure is only logged. The pending call is kept in request so onDestroyView can cancel it.
 */
package com.pelrozo.rodoapp.account.address;

import app.database.dao.AddressDao;
import app.database.dao.WalletTransactionDaoImpl;
import app.account.api.AccountRepository;
import app.account.address.ui.AddressAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrozo.rodoapp.App;
import com.pelrozo.rodoapp.R;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AddressFragment extends Fragment {
    /**
     * The call returned by getAddresses; it stays null when the addresses came from local storage.
     */
    public Call<?> request;
    public HashMap viewCache;
    /**
     * Log tag, set to the class's simple name at construction and used only by the failure
     * callback.
     */
    public final String tag;

    public AddressFragment() {
        String simpleName = AddressFragment.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "this.javaClass.simpleName");
        tag = simpleName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater != null) {
            return inflater.inflate(R.layout.fragment_address, container,  false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    /**
     * The loaded callback looks up recyclerView through findCachedView, which returns null once
     * the view is gone. The pending request is therefore cancelled here, before teardown, and only
     * while call.isExecuted() holds.
     */
    @Override
    public void onDestroyView() {
        Call<?> call = this.request;
        if (call != null) {
            if (call == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (call.isExecuted()) {
                Call<?> pendingCall = this.request;
                if (pendingCall != null) {
                    pendingCall.cancel();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
        // Cancellation happens before super.onDestroyView; the view map is cleared after it, so
        // later lookups find no view and return null.
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            super.onViewCreated(view, savedInstanceState);
            ((ImageView) findCachedView(R.id.back)).setOnClickListener(new AddressClickListener(0, this));
            Activity hostActivity = getActivity();
            if (hostActivity != null) {
                Intrinsics.checkExpressionValueIsNotNull(hostActivity, "activity!!");
                // The heading changes only when the launcher passed a textview extra; otherwise
                // the layout's own text stays.
                if (hostActivity.getIntent().hasExtra("textview")) {
                    TextView chooseAddress = (TextView) findCachedView(R.id.chooseAddress);
                    Intrinsics.checkExpressionValueIsNotNull(chooseAddress, "chooseAddress");
                    Activity headingActivity = getActivity();
                    if (headingActivity != null) {
                        Intrinsics.checkExpressionValueIsNotNull(headingActivity, "activity!!");
                        chooseAddress.setText(headingActivity.getIntent().getStringExtra("textview"));
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                // getDatabase throws if App.onCreate has not run.
                AddressDao dao  = App.Companion.getDatabase().addressDao();
                ((RecyclerView) findCachedView(R.id.recyclerView)).setHasFixedSize(true);
                FragmentActivity adapterActivity = getActivity();
                if (adapterActivity != null) {
                    Intrinsics.checkExpressionValueIsNotNull(adapterActivity, "activity!!");
                    // Becomes true when the intent carries isFromAccount at all, whatever value it
                    // holds.
                    boolean isFromAccount = false;
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        if (activity.getIntent().hasExtra("isFromAccount")) {
                            isFromAccount = true;
                        }
                        AddressAdapter addressAdapter = new AddressAdapter(adapterActivity, isFromAccount);
                        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recyclerView);
                        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
                        recyclerView.setAdapter(addressAdapter);
                        // The cast requires the DAO to be WalletTransactionDaoImpl. The remote branch uses
                        // that class's database and insertionAdapter directly.
                        WalletTransactionDaoImpl daoImpl = (WalletTransactionDaoImpl) dao;
                        // With stored rows the list is filled directly and no request is made, so
                        // request stays null and onDestroyView has nothing to cancel.
                        if (!daoImpl.getAll().isEmpty()) {
                            // The adapter field is assigned directly, so notifyDataSetChanged is
                            // called here to redraw the rows.
                            addressAdapter.addresses = daoImpl.getAll();
                            addressAdapter.notifyDataSetChanged();
                            RecyclerView savedList = (RecyclerView) findCachedView(R.id.recyclerView);
                            Intrinsics.checkExpressionValueIsNotNull(savedList, "recyclerView");
                            // The list is made visible only once data is in hand, here and in the
                            // success callback.
                            savedList.setVisibility(View.VISIBLE);
                        } else {
                            // Nothing stored yet: load the addresses from the server and save them
                            final class OnAddressesLoaded extends Lambda implements Function1 {
                                OnAddressesLoaded() {
                                    super(1);
                                }

                                @Override
                                public Object invoke(Object o) {
                                    List list = (List) o;
                                    // A null list is rejected with an exception naming it before
                                    // anything is shown or saved.
                                    if (list == null) {
                                        Intrinsics.checkNotNullParameter(null, "it");
                                        throw null;
                                    }
                                    RecyclerView loadedList = (RecyclerView) AddressFragment.this.findCachedView(R.id.recyclerView);
                                    Intrinsics.checkExpressionValueIsNotNull(loadedList, "recyclerView");
                                    loadedList.setVisibility(View.VISIBLE);
                                    // endTransaction sits in finally, so it runs whether the insert succeeds or
                                    // throws. setTransactionSuccessful is reached only after the insert returns normally.
                                    daoImpl.database.assertNotSuspendingTransaction();
                                    daoImpl.database.beginTransaction();
                                    try {
                                        daoImpl.insertionAdapter.insert(list);
                                        daoImpl.database.setTransactionSuccessful();
                                    } finally {
                                        daoImpl.database.endTransaction();
                                    }
                                    // Runs after the transaction, so an insert that throws leaves
                                    // the adapter unchanged.
                                    addressAdapter.setAddresses(list);
                                    return Unit.INSTANCE;
                                }
                            }
                            // Failure callback: it does not make the list visible and does not
                            // update the adapter.
                            final class OnAddressesFailed extends Lambda implements Function1 {
                                OnAddressesFailed() {
                                    super(1);
                                }

                                @Override
                                public Object invoke(Object o) {
                                    Throwable error = (Throwable) o;
                                    if (error == null) {
                                        Intrinsics.checkNotNullParameter(null, "it");
                                        throw null;
                                    }
                                    // String.valueOf turns a missing message into the text "null",
                                    // so the log call always receives a string.
                                    Log.e(AddressFragment.this.tag, String.valueOf(error.getMessage()));
                                    return Unit.INSTANCE;
                                }
                            }
                            // The returned call is stored so onDestroyView can cancel it; the
                            // callbacks run later, when the repository delivers the result.
                            this.request = AccountRepository.instance.getAddresses(new OnAddressesLoaded(), new OnAddressesFailed());
                        }
                        ((TextView) findCachedView(R.id.btnAddAddress)).setOnClickListener(new AddressClickListener(1, this));
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullParameter(null, "view");
        throw null;
    }

    /**
     * Returns the cached view for id, or searches under getView() and caches the result. Once
     * onDestroyView has cleared the map and getView() is null, lookups return null; an id that is
     * not found is cached as null and searched again next time.
     */
    public View findCachedView(int id) {
        HashMap cache = this.viewCache;
        if (cache == null) {
            cache = new HashMap();
            this.viewCache = cache;
        }
        View cachedView = (View) cache.get(id);
        if (cachedView == null) {
            View root = getView();
            if (root != null) {
                cachedView = root.findViewById(id);
                cache.put(id, cachedView);
            } else {
                return null;
            }
        }
        return cachedView;
    }

    /**
     * Only empties the map; the next lookup repopulates it from whatever view exists then.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
