/*
 * Each emission of the observed Boolean flips the sheet between collapsed and expanded. The
 * emitted value is not read; only the sheet's current state decides the direction.
 */
package app.home.ride;

import androidx.lifecycle.Observer;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetStateObserver<T> implements Observer<Boolean> {
    private final BottomSheetBehavior bottomSheet;

    public BottomSheetStateObserver(BottomSheetBehavior bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onChanged(Boolean flag) {
        // Every state that is not collapsed, including hidden or settling, leads to a collapse.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
