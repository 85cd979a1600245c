/*
 * A full-screen dialog that collects a star rating and a message and hands them to the
 * onRatingApply callback given by the caller. onCreate sizes the window, inflates the layout and
 * wires the back and done views to RatingDialogClickListener with action codes 0 and 1. That
 * listener reads the dialog's views back and invokes the callback.
 */
package app.trip.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.pelrozo.rodoapp.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class RatingDialog extends Dialog {
    /**
     * Receives the whole-number rating and the message text; it is invoked only from the done
     * button, and only when the rating is above zero.
     */
    public final Function2<Integer, String, Unit> onRatingApply;

    public RatingDialog(Context mContext, Function2<? super Integer, ? super String, Unit> onRatingApply) {
        super(mContext, R.style.AppTheme_FullScreenDialog);
        if (mContext == null) {
            Intrinsics.checkNotNullParameter(null, "mContext");
            throw null;
        }

        if (onRatingApply == null) {
            Intrinsics.checkNotNullParameter(null, "onRatingApply");
            throw null;
        }

        // The cast only narrows the generic wildcards; because of type erasure it does no check at
        // runtime.
        this.onRatingApply = (Function2<Integer, String, Unit>) onRatingApply;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The layout and listeners are set only when a window exists; without one the method
        // throws before anything is inflated.
        if (window != null) {
            // The dialog fills the screen in both directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Must come before the findViewById calls below, or those lookups would find no views.
            setContentView(R.layout.dialog_rating);
            ((ImageView) findViewById(R.id.back)).setOnClickListener(new RatingDialogClickListener(0, this));
            ((MaterialButton) findViewById(R.id.btnDone)).setOnClickListener(new RatingDialogClickListener(1, this));
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
