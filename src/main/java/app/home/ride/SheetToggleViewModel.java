/*
 * Holds a sheet toggle flag and a distance as LiveData. Both start without a value, so observers
 * get nothing until one is set.
 */
package app.home.ride;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SheetToggleViewModel extends ViewModel {
    public final MutableLiveData<Boolean> toggle = new MutableLiveData<>();
    public final MutableLiveData<Float> distance = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getToggle() {
        return toggle;
    }

    public final MutableLiveData<Float> getDistance() {
        return distance;
    }
}
