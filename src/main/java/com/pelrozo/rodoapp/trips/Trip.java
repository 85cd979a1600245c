/*
 * Holds one finished ride as final fields plus a replaceable rating, which Gson can read through
 * the SerializedName keys and screens can pass along as a Parcelable. writeToParcel and
 * Creator.createFromParcel are a pair that must list the fields in the same order and with the
 * same types, because a parcel carries its values only by position. createFromParcel rebuilds the
 * trip through the full constructor, so a new field has to be added to the constructor, the writer
 * and the reader together.
 */
package com.pelrozo.rodoapp.trips;

import android.os.Parcel;
import android.os.Parcelable;

import app.trip.ui.TripRating;

import com.google.gson.annotations.SerializedName;

/**
 * One ride of the history: a row of the Trip table, an item of the ride-history reply and the
 * "trip" navigation argument. path is the polyline column, startTime and endTime the
 * startTimestamp and endTimestamp columns; source and destination hold JSON {"lat":..,"lng":..}.
 * Only the rating changes after construction. The JSON names are those of the ride-history reply.
 */
public final class Trip implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when it unparcels a Trip; the Creator is raw,
     * so createFromParcel returns Object and callers cast the result.
     */
    public static final Creator CREATOR = new Creator();
    @SerializedName("ride_id")
    public final String rideId;
    @SerializedName("path")
    public final String path;
    @SerializedName("source")
    public final String source;
    @SerializedName("distance")
    public final long distance;
    @SerializedName("destination")
    public final String destination;
    @SerializedName("start_time")
    public final long startTime;
    @SerializedName("end_time")
    public final long endTime;
    @SerializedName("bill")
    public final float bill;
    @SerializedName("txn_id")
    public final String txnId;
    /**
     * This is the only non-final field and is changed through setRating; a null rating is written
     * to the parcel and read back as null.
     */
    @SerializedName("rating")
    public TripRating rating;

    public Trip(String rideId, String path, String source, long distance, String destination, long startTime, long endTime, float bill, String txnId, TripRating rating) {
        this.rideId = rideId;
        this.path = path;
        this.source = source;
        this.distance = distance;
        this.destination = destination;
        this.startTime = startTime;
        this.endTime = endTime;
        this.bill = bill;
        this.txnId = txnId;
        this.rating = rating;
    }

    public final String getRideId() {
        return this.rideId;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getSource() {
        return this.source;
    }

    public final long getDistance() {
        return this.distance;
    }

    public final String getDestination() {
        return this.destination;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final float getBill() {
        return this.bill;
    }

    public final String getTxnId() {
        return this.txnId;
    }

    public final TripRating getRating() {
        return this.rating;
    }

    public final void setRating(TripRating rating) {
        this.rating = rating;
    }

    /**
     * Write order must match the read order in Creator.createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.rideId);
        parcel.writeString(this.path);
        parcel.writeString(this.source);
        parcel.writeLong(this.distance);
        parcel.writeString(this.destination);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeFloat(this.bill);
        parcel.writeString(this.txnId);
        // writeParcelable records the rating's class with its data, which lets readParcelable
        // rebuild it using TripRating's class loader.
        parcel.writeParcelable(this.rating, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the reads follow writeToParcel's order:
            // three strings, a long, a string, two longs, a float, a string, then the rating.
            return new Trip(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readFloat(), parcel.readString(), (TripRating) parcel.readParcelable(TripRating.class.getClassLoader()));
        }

        @Override
        public Object[] newArray(int size) {
            // Used when an array of trips is unparcelled; its elements start as null.
            return new Trip[size];
        }
    }
}
