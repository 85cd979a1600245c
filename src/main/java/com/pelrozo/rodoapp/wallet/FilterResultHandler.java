/*
 * Handles a successful credit or debit filter request. It replaces the adapter's whole transaction
 * list with the fetched list and redraws it. Unlike the all-transactions handler in
 * WalletFragment, it does not save the list locally.
 */
package com.pelrozo.rodoapp.wallet;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.wallet.TransactionAdapter;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class FilterResultHandler extends Lambda implements Function1 {

    /**
     * Ids 0 and 1 run the same code. Any other id throws NullPointerException.
     */
    public final int id;

    /**
     * Must be the TransactionAdapter shown on the wallet screen.
     */
    public final Object target;

    public FilterResultHandler(int id, Object target) {
        super(1);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke(Object result) {
        int action = this.id;
        if (action != 0) {
            if (action != 1) {
                throw null;
            } else if (result != null) {
                TransactionAdapter transactionAdapter = (TransactionAdapter) this.target;
                // The adapter takes the received list itself, so the fetched list is shown as is.
                transactionAdapter.transactions = (List) result;
                // Without this call the RecyclerView would keep drawing the old rows. Every row is
                // redrawn because no diff is computed.
                transactionAdapter.notifyDataSetChanged();
                return Unit.INSTANCE;
            } else {
                Intrinsics.checkNotNullParameter(null, "it");
                throw null;
            }
        } else if (result != null) {
            TransactionAdapter transactionAdapter = (TransactionAdapter) this.target;
            transactionAdapter.transactions = (List) result;
            transactionAdapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        } else {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
    }
}
