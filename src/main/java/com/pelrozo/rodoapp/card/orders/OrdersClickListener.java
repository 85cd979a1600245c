/*
 * Handles OrdersFragment clicks by a fixed id: 0 is set on the back image and 1 on the buy-now
 * button, and both call a_2.a(owner).d(). Any other id throws NullPointerException.
 */
package com.pelrozo.rodoapp.card.orders;

import android.view.View;

import d.a.a.a.a_2;

public final class OrdersClickListener implements View.OnClickListener {

    public final int id;
    /**
     * Cast to OrdersFragment on every click, so it must be one.
     */
    public final Object owner;

    public OrdersClickListener(final int id, final Object owner) {
        super();
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch(this.id) {
            case 0:
                a_2.a((OrdersFragment)this.owner).d();
                break;
            case 1:
                a_2.a((OrdersFragment)this.owner).d();
                break;
            default:
                throw null;
        }

    }
}
