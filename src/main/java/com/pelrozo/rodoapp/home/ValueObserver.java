/*
 * Adapts one LiveData observer to one of two text views in a RideStartedFragment, chosen by the
 * int code. Both branches cast the emitted value to Long, so the observed LiveData must emit Long,
 * and the target must be a RideStartedFragment.
 */
package com.pelrozo.rodoapp.home;

import com.pelrozo.rodoapp.R;
import app.common.ShareHelper;

import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.lifecycle.Observer;

// Shows the ride distance (type 0) or the elapsed ride time (type 1).
public final class ValueObserver<T> implements Observer<T> {
    public final int type;
    /**
     * Cast to RideStartedFragment on every update, so another type fails with a
     * ClassCastException.
     */
    public final Object target;

    @Override
    public final void onChanged(T value) {
        switch(this.type) {
            case 0:
                TextView distanceText = (TextView)((RideStartedFragment)target)._$_findCachedViewById(R.id.textDistance);
                Long distance = (Long)value;
                // The long value goes to formatDistance unchanged; the text is whatever that
                // helper produces.
                distanceText.setText(ShareHelper.Companion.formatDistance(distance.longValue()));
                return;
            case 1:
                TextView durationText = (TextView)((RideStartedFragment)target)._$_findCachedViewById(R.id.textDuration);
                Long elapsed = (Long)value;
                // formatElapsedTime reads seconds, so 725 shows "12:05" and 3725 shows "1:02:05".
                durationText.setText(DateUtils.formatElapsedTime(elapsed.longValue()));
                return;
            default:
                // Any other code throws a NullPointerException on the first update.
                throw null;
        }
    }

    public ValueObserver(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }
}
