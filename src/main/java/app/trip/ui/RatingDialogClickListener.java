/*
 * One click listener class serves both dialog buttons, and the action code chooses what it does.
 * Code 0 dismisses the dialog. Code 1 reads the rating bar and message from the dialog and shows a
 * warning toast when no stars are set. Otherwise it passes both values to the dialog's callback
 * and then dismisses it.
 */
package app.trip.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.pelrozo.rodoapp.R;

import kotlin.jvm.internal.Intrinsics;

import es.dmoral.toasty.Toasty;

public final class RatingDialogClickListener implements View.OnClickListener {
    // 0 closes the dialog, 1 applies the rating
    public final int action;
    /**
     * Stored as Object and cast to RatingDialog on each use, so any other type throws
     * ClassCastException on the first click.
     */
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        // Any code other than 0 or 1 throws when clicked.
        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            RatingBar ratingBar = (RatingBar) ((RatingDialog) dialog).findViewById(R.id.ratingBar);
            Intrinsics.checkExpressionValueIsNotNull(ratingBar, "ratingBar");
            // The float rating is truncated to an int: 3.5 stars becomes 3, and anything below 1
            // becomes 0, which the check below treats as unrated.
            int rating = (int) ratingBar.getRating();
            EditText inputMessage = (EditText) ((RatingDialog) dialog).findViewById(R.id.inputMessage);
            Intrinsics.checkExpressionValueIsNotNull(inputMessage, "inputMessage");
            String message = inputMessage.getText().toString();
            if (rating == 0) {
                // The dialog stays open so the user can pick stars and press done again.
                Toasty.warning(((RatingDialog) dialog).getContext(), "Please apply a rating", Toast.LENGTH_SHORT, true).show();
            } else {
                ((RatingDialog) dialog).onRatingApply.invoke(rating, message);
                ((RatingDialog) dialog).dismiss();
            }
            return;
        }
        ((RatingDialog) dialog).dismiss();
    }

    public RatingDialogClickListener(int action, Object dialog) {
        this.action = action;
        this.dialog = dialog;
    }
}
