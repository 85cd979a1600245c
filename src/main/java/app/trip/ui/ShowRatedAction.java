package app.trip.ui;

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

/**
 * Runs once the server accepts a rating. It swaps the rate prompt for the "rated" label, shows the
 * stars, and then persists the rating locally.
 */
public final class ShowRatedAction extends Lambda implements Function1 {
    public final TripsFragmentListener owner;
    public final int rating;
    public final String message;

    public ShowRatedAction(TripsFragmentListener tripsFragmentListener, int rating, String message) {
        super(1);
        this.owner = tripsFragmentListener;
        this.rating = rating;
        this.message = message;
    }

    @Override
    public Object invoke(Object obj) {
        ServerResponse serverResponse = (ServerResponse) obj;
        if (serverResponse == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        TextView textView = (TextView) this.owner.outer.fragment.findCachedViewById(R.id.textRated);
        Intrinsics.checkExpressionValueIsNotNull(textView, "textRated");
        // 0 is VISIBLE and 8 is GONE. The prompt is removed from layout, not just hidden.
        textView.setVisibility(0);
        LinearLayout linearLayout = (LinearLayout) this.owner.outer.fragment.findCachedViewById(R.id.viewRate);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "viewRate");
        linearLayout.setVisibility(8);
        RatingBar ratingBar = (RatingBar) this.owner.outer.fragment.findCachedViewById(R.id.ratingBar);
        Intrinsics.checkExpressionValueIsNotNull(ratingBar, "ratingBar");
        ratingBar.setRating(this.rating);
        // Local saving is left until after the views are updated. A failure there does not undo
        // what is shown.
        AsyncKt.doAsync(this.owner.outer.fragment, null, new SaveTripRatingAction(this));
        return Unit.INSTANCE;
    }
}
