/*
 * The success callback for a rating submission. It swaps the fragment's rate prompt for the rated
 * text, sets the rating bar to the chosen stars, and then starts SaveTripRatingAction in the
 * background to store the rating locally. The rating and message captured here are the values the
 * save task later reads through its parent field.
 */
package app.trip.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelrozo.rodoapp.R;
import app.common.ServerResponse;

import org.jetbrains.anko.AsyncKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShowRatedAction extends Lambda implements Function1 {
    public final SubmitTripRatingAction owner;
    public final int rating;
    public final String message;

    public ShowRatedAction(SubmitTripRatingAction submitTripRatingAction, int rating, String message) {
        super(1);
        this.owner = submitTripRatingAction;
        this.rating = rating;
        this.message = message;
    }

    @Override
    public Object invoke(Object response) {
        // The response is only checked for null; its contents do not affect what is shown or
        // saved.
        ServerResponse serverResponse = (ServerResponse) response;
        if (serverResponse == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        TextView textRated = (TextView) this.owner.outer.fragment.findCachedViewById(R.id.textRated);
        Intrinsics.checkExpressionValueIsNotNull(textRated, "textRated");
        // The prompt is removed from layout, not just hidden.
        textRated.setVisibility(View.VISIBLE);
        LinearLayout viewRate = (LinearLayout) this.owner.outer.fragment.findCachedViewById(R.id.viewRate);
        Intrinsics.checkExpressionValueIsNotNull(viewRate, "viewRate");
        // GONE also removes the prompt's space from the layout.
        viewRate.setVisibility(View.GONE);
        RatingBar ratingBar = (RatingBar) this.owner.outer.fragment.findCachedViewById(R.id.ratingBar);
        Intrinsics.checkExpressionValueIsNotNull(ratingBar, "ratingBar");
        // The int is shown as whole stars; for example, 4 fills four.
        ratingBar.setRating(this.rating);
        // The view changes above happen first, on the calling thread. The database write runs
        // afterwards, off that thread, so a failed save is only logged while the screen still
        // shows the trip as rated.
        AsyncKt.doAsync(this.owner.outer.fragment, null, new SaveTripRatingAction(this));
        return Unit.INSTANCE;
    }
}
