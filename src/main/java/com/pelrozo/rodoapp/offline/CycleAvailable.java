package com.pelrozo.rodoapp.offline;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of offline/availability: status ("success" with a free cycle's number, or
 * "unavailable") under the JSON key "code", as the server names it in every answer.
 */
public final class CycleAvailable {
    @SerializedName("code")
    public String status;
    public String message;
    @SerializedName("cycle_number")
    public int cycleNo;

    public final String getStatus() {
        return status;
    }

    public final String getMessage() {
        return message;
    }

    public final int getCycleNo() {
        return cycleNo;
    }
}
