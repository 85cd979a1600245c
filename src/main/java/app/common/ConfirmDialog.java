/*
 * Shows a non-cancellable dialog with a title text and up to two buttons, each backed by an
 * optional Kotlin callback. The constructor stores the title and callbacks. onCreate inflates the
 * layout, sets the text and hides any button whose callback is null. ButtonClickListener, keyed by
 * index, reads the callbacks back from the dialog on each click. The negative button dismisses the
 * dialog before running its callback, while the positive button runs its callback and leaves the
 * dialog open.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

import com.google.android.material.button.MaterialButton;
import com.pelrozo.rodoapp.R;

public final class ConfirmDialog extends Dialog {

    public  final String title;

    @Nullable
    public final Function0<Unit> positiveAction;
    @Nullable
    public final Function0<Unit> negativeAction;

    /**
     * A null title is rejected with a Kotlin null-parameter exception. Either callback may be
     * null, which hides its button.
     */
    public ConfirmDialog(Context context,String title, @Nullable Function0<Unit> positiveAction, @Nullable Function0<Unit> negativeAction) {
        super(context);
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "mContext");
            throw null;
        }
        if (title == null) {
            Intrinsics.checkNotNullParameter(null, "title");
            throw null;
        }
        this.title = title;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_chooser);
        // Together these two calls mean the back key and taps outside never close the dialog.
        // Within this class only the negative click calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView textView = (TextView) this.findViewById(R.id.textView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "textView");
        textView.setText(this.title);
        if (this.positiveAction == null) {
            MaterialButton btnPositive = (MaterialButton) this.findViewById(R.id.btnPositive);
            Intrinsics.checkExpressionValueIsNotNull(btnPositive, "btnPositive");
            // The hidden button also gives up its layout space. It still gets a click listener
            // below.
            btnPositive.setVisibility(View.GONE);
        }

        if (this.negativeAction == null) {
            MaterialButton btnNegative = (MaterialButton) this.findViewById(R.id.btnNegative);
            Intrinsics.checkExpressionValueIsNotNull(btnNegative, "btnNegative");
            btnNegative.setVisibility(View.GONE);
        }

        ((MaterialButton) this.findViewById(R.id.btnNegative)).setOnClickListener(new ButtonClickListener(0, this));
        ((MaterialButton) this.findViewById(R.id.btnPositive)).setOnClickListener(new ButtonClickListener(1, this));
    }
    // index 0 handles the negative button, index 1 the positive button
    public static final class ButtonClickListener implements View.OnClickListener {
    /**
     * target is kept as Object and cast to ConfirmDialog on every click, so it must be a
     * ConfirmDialog or the click throws ClassCastException.
     */
    public ButtonClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

        public final int index;
        public final Object target;

        @Override
        public final void onClick( View view) {
            switch(this.index) {
                case 0:
                    ((ConfirmDialog) this.target).dismiss();
                    Function0<Unit> negative = ((ConfirmDialog)this.target).negativeAction;
                    if (negative != null) {
                        negative.invoke();
                    }

                    return;
                case 1:
                    Function0<Unit> positive = ((ConfirmDialog)this.target).positiveAction;
                    if (positive != null) {
                        positive.invoke();
                    }

                    return;
                default:
                    // Any index other than 0 or 1 ends in a NullPointerException from throwing
                    // null.
                    throw null;
            }
        }

    }
}
