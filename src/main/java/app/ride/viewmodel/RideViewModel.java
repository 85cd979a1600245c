/*
 * ViewModel holding the live state of a ride as six observable values: distance, duration, cycle
 * count, lock id, fare and paused flag. Each MutableLiveData is created empty in the constructor,
 * so observers see no value until a caller sets one. The getters hand out the mutable holders
 * themselves, letting any holder of the ViewModel write to them.
 */
package app.ride.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class RideViewModel extends ViewModel {
    public final MutableLiveData<Long> distance;
    public final MutableLiveData<Long> duration;
    public final MutableLiveData<Integer> cycleCount;
    public final MutableLiveData<String> lockId;
    public final MutableLiveData<Integer> fare;
    public final MutableLiveData<Boolean> pausedState;

    public final MutableLiveData<Long> getDistance() {
        return this.distance;
    }

    public final MutableLiveData<Long> getDuration() {
        return this.duration;
    }

    public final MutableLiveData<Integer> getCycleCount() {
        return this.cycleCount;
    }

    public final MutableLiveData<String> getLockId() {
        return this.lockId;
    }

    public final MutableLiveData<Integer> getFare() {
        return this.fare;
    }

    public final MutableLiveData<Boolean> getPausedState() {
        return this.pausedState;
    }

    public RideViewModel() {
        this.distance = new MutableLiveData<>();
        this.duration = new MutableLiveData<>();
        this.cycleCount = new MutableLiveData<>();
        this.lockId = new MutableLiveData<>();
        this.fare = new MutableLiveData<>();
        this.pausedState = new MutableLiveData<>();
    }
}
