package com.pelrozo.rodoapp.wallet;

import java.util.List;

import app.collections.e_2;
import app.collections.f_2;
import app.wallet.TransactionAdapter;
import l.h.a.b;

/**
 * Result callback for the credit (0) and debit (1) filters. Both ids do the same work: they
 * replace the adapter's list and redraw it.
 */
public final class FilterResultHandler extends f_2 implements b {

    public final int id;

    public final Object target;

    public FilterResultHandler(int id, Object target) {
        super(1);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object a(Object obj) {
        int action = this.id;
        if (action != 0) {
            if (action != 1) {
                // Other ids throw NullPointerException. A null list never reaches the adapter.
                throw null;
            } else if (((List) obj) != null) {
                TransactionAdapter transactionAdapter = (TransactionAdapter) this.target;
                transactionAdapter.transactions = (List) obj;
                transactionAdapter.notifyDataSetChanged();
                return l.e_2.a;
            } else {
                e_2.a("it");
                throw null;
            }
        } else if (((List) obj) != null) {
            TransactionAdapter transactionAdapter = (TransactionAdapter) this.target;
            transactionAdapter.transactions = (List) obj;
            transactionAdapter.notifyDataSetChanged();
            return l.e_2.a;
        } else {
            e_2.a("it");
            throw null;
        }
    }
}
