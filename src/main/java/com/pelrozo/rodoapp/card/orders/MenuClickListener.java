/*
 * Shared click listener for the orders menu button that ignores every click.
 */
package com.pelrozo.rodoapp.card.orders;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {

    public static final MenuClickListener INSTANCE = new MenuClickListener();

    @Override
    public final void onClick(View v) {
    }
}
