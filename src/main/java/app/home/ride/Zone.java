/*
 * Data holder for a zone in the shape Gson maps it: fields are filled by name, and drop_points and
 * fcm_topic map to the camel-case fields through SerializedName. The getters return the fields
 * unchanged. equals, hashCode and toString cover all eight fields, including id, which has no
 * getter.
 */
package app.home.ride;

import kotlin.jvm.internal.Intrinsics;

public final class Zone {
    public String code;
    public String message;
    /**
     * id and fare are boxed Integers, so they stay null when the source has no value for them.
     */
    public Integer id;
    public String polygon;
    public String name;
    public Integer fare;
    @com.google.gson.annotations.SerializedName("drop_points")
    public String dropPoints;
    @com.google.gson.annotations.SerializedName("fcm_topic")
    public String fcmTopic;

    public final String getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getPolygon() {
        return this.polygon;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getFare() {
        return this.fare;
    }

    public final String getDropPoints() {
        return this.dropPoints;
    }

    public final String getFcmTopic() {
        return this.fcmTopic;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Zone) {
                Zone other = (Zone) o;
                // All eight fields are compared with null-tolerant equality; id and fare compare
                // by Integer value, not identity.
                if (Intrinsics.areEqual(code, other.code) && Intrinsics.areEqual(message, other.message)
                        && Intrinsics.areEqual(id, other.id) && Intrinsics.areEqual(polygon, other.polygon)
                        && Intrinsics.areEqual(name, other.name) && Intrinsics.areEqual(fare, other.fare)
                        && Intrinsics.areEqual(dropPoints, other.dropPoints)
                        && Intrinsics.areEqual(fcmTopic, other.fcmTopic)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the field hashes with multiplier 31 in order from code through fcmTopic, a null
        // field contributing 0. All-null fields give 0, and reordering the steps changes every
        // hash.
        int result = (code != null ? code.hashCode() : 0) * 31;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        result = (result + (id != null ? id.hashCode() : 0)) * 31;
        result = (result + (polygon != null ? polygon.hashCode() : 0)) * 31;
        result = (result + (name != null ? name.hashCode() : 0)) * 31;
        result = (result + (fare != null ? fare.hashCode() : 0)) * 31;
        result = (result + (dropPoints != null ? dropPoints.hashCode() : 0)) * 31;
        return result + (fcmTopic != null ? fcmTopic.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Zone(code=" + code + ", message=" + message + ", id=" + id + ", polygon=" + polygon + ", name="
                + name + ", fare=" + fare + ", dropPoints=" + dropPoints + ", fcmTopic=" + fcmTopic + ")";
    }
}
