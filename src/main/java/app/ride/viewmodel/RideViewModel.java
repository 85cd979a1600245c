package app.ride.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Six observable holders, each created empty. They are final, so observers can hold references for
 * the model's whole life.
 */
public final class RideViewModel extends ViewModel {
    public final MutableLiveData<Long> startTime;
    public final MutableLiveData<Long> endTime;
    public final MutableLiveData<Integer> count;
    public final MutableLiveData<String> errorMessage;
    public final MutableLiveData<Integer> fare;
    public final MutableLiveData<Boolean> enabled;

    public final MutableLiveData<Long> getStartTime() {
        return this.startTime;
    }

    public final MutableLiveData<Long> getEndTime() {
        return this.endTime;
    }

    public final MutableLiveData<Integer> getCount() {
        return this.count;
    }

    public final MutableLiveData<String> getErrorMessage() {
        return this.errorMessage;
    }

    public final MutableLiveData<Integer> getFare() {
        return this.fare;
    }

    public final MutableLiveData<Boolean> getEnabled() {
        return this.enabled;
    }

    public RideViewModel() {
        this.startTime = new MutableLiveData<>();
        this.endTime = new MutableLiveData<>();
        this.count = new MutableLiveData<>();
        this.errorMessage = new MutableLiveData<>();
        this.fare = new MutableLiveData<>();
        this.enabled = new MutableLiveData<>();
    }
}
