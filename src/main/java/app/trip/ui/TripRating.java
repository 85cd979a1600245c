/*
 * An immutable value holding a trip's star rating, free-text message and timestamp. Equality and
 * hashing cover all three fields. It can be written to and read from a Parcel. writeToParcel and
 * Creator.createFromParcel must keep the same field order: int, then String, then long.
 */
package app.trip.ui;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TripRating implements Parcelable {
    /**
     * Android rebuilds Parcelable objects through a static field named CREATOR, so this name must
     * not change.
     */
    public static final Creator CREATOR = new Creator(null);
    public final int rating;
    public final String message;
    public final long timestamp;

    public final int getRating() {
        return this.rating;
    }

    /**
     * The message must be non-null; the rating's range is not checked here.
     */
    public TripRating(int rating, String message, long timestamp) {
        if (message == null) {
            Intrinsics.checkNotNullParameter(null, "message");
            throw null;
        }
        this.rating = rating;
        this.message = message;
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            Intrinsics.checkNotNullParameter(null, "parcel");
            throw null;
        }
        // This write order must match the reads in createFromParcel exactly; swapping any two of
        // them would make reads return the wrong fields.
        parcel.writeInt(this.rating);
        parcel.writeString(this.message);
        parcel.writeLong(this.timestamp);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once. Any other TripRating is equal only when rating,
        // message and timestamp all match, so two ratings with the same text saved a millisecond
        // apart are different.
        if (this != obj) {
            if (obj instanceof TripRating) {
                TripRating other = (TripRating) obj;
                if (this.rating == other.rating && Intrinsics.areEqual(this.message, other.message)) {
                    long ownTimestamp = this.timestamp;
                    long otherTimestamp = other.timestamp;
                    if (ownTimestamp == otherTimestamp) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int messageHash;
        // Combines the fields with factor 31. For example, rating 4, message "ok" (hash 3548) and
        // timestamp 1000 give (124 + 3548) * 31 + 1000 = 114832.
        int result = this.rating * 31;
        String message = this.message;
        if (message != null) {
            messageHash = message.hashCode();
        } else {
            messageHash = 0;
        }
        long time = this.timestamp;
        // The long timestamp is folded into an int by XORing its high and low 32 bits.
        return ((result + messageHash) * 31) + ((int) (time ^ (time >>> 32)));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("TripRating(rating=");
        builder.append(this.rating);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", timestamp=");
        builder.append(this.timestamp);
        builder.append(")");
        return builder.toString();
    }

    public static final class Creator implements Parcelable.Creator {
        public Creator(DefaultConstructorMarker marker) {
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            if (parcel != null) {
                int rating = parcel.readInt();
                // The constructor never allows a null message, so a null read here means the
                // parcel does not match writeToParcel, and it throws.
                String message = parcel.readString();
                if (message != null) {
                    Intrinsics.checkExpressionValueIsNotNull(message, "parcel.readString()!!");
                    long timestamp = parcel.readLong();
                    return new TripRating(rating, message, timestamp);
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkNotNullParameter(null, "parcel");
            throw null;
        }

        @Override
        public Object[] newArray(int size) {
            // A typed array is needed when a Parcel reads an array of TripRating.
            return new TripRating[size];
        }
    }
}
