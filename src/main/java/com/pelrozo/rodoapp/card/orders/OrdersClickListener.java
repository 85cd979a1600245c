/*
 * Handles OrdersFragment clicks by a fixed id: 0 is set on the back image and 1 on the buy-now
 * button, and both navigate up. Any other id throws NullPointerException.
 */
package com.pelrozo.rodoapp.card.orders;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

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
                NavHostFragment.findNavController((OrdersFragment)this.owner).navigateUp();
                break;
            case 1:
                NavHostFragment.findNavController((OrdersFragment)this.owner).navigateUp();
                break;
            default:
                throw null;
        }

    }
}
