package app.home.ride;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * UI state for the ride screen. Both fields hold no value until something sets them.
 */
public final class RideViewModel extends ViewModel {
    public final MutableLiveData<Boolean> flag = new MutableLiveData<>();
    public final MutableLiveData<Float> distance = new MutableLiveData<>();

    public final MutableLiveData<Boolean> getFlag() {
        return flag;
    }

    public final MutableLiveData<Float> getDistance() {
        return distance;
    }
}
