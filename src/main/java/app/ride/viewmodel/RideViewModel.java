package app.ride.viewmodel;

import e.p.p_2;
import e.p.u;

/**
 * Six observable holders, each created empty. They are final, so observers can hold references for
 * the model's whole life.
 */
public final class RideViewModel extends u {
    public final p_2<Long> startTime;
    public final p_2<Long> endTime;
    public final p_2<Integer> count;
    public final p_2<String> errorMessage;
    public final p_2<Integer> fare;
    public final p_2<Boolean> enabled;

    public final p_2<Long> getStartTime() {
        return this.startTime;
    }

    public final p_2<Long> getEndTime() {
        return this.endTime;
    }

    public final p_2<Integer> getCount() {
        return this.count;
    }

    public final p_2<String> getErrorMessage() {
        return this.errorMessage;
    }

    public final p_2<Integer> getFare() {
        return this.fare;
    }

    public final p_2<Boolean> getEnabled() {
        return this.enabled;
    }

    public RideViewModel() {
        this.startTime = new p_2<>();
        this.endTime = new p_2<>();
        this.count = new p_2<>();
        this.errorMessage = new p_2<>();
        this.fare = new p_2<>();
        this.enabled = new p_2<>();
    }
}
