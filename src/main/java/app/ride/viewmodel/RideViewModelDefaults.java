package app.ride.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Has no fields, unlike RideViewModel, which keeps all six.
 */
public final class RideViewModelDefaults extends ViewModel {
    public RideViewModelDefaults() {
        // The live data objects created here are not kept.
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
    }
}
