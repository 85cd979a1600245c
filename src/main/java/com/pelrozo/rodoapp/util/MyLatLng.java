/*
 * Holds a latitude and longitude pair of doubles and compares it by value.
 */
package com.pelrozo.rodoapp.util;

public final class MyLatLng {

    public double latitude;
    public double longitude;

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MyLatLng) {
                MyLatLng other = (MyLatLng) o;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This
                // matches the bit patterns that hashCode uses.
                if (Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each 64-bit pattern is folded to 32 bits by XOR of its high and low halves. The latitude
        // part is then multiplied by 31 and the longitude part is added.
        long latitudeBits = Double.doubleToLongBits(latitude);
        long longitudeBits = Double.doubleToLongBits(longitude);
        return (int) (latitudeBits ^ latitudeBits >>> 32) * 31
                + (int) (longitudeBits ^ longitudeBits >>> 32);
    }

    @Override
    public String toString() {
        return new StringBuilder("MyLatLng(latitude=").append(latitude).append(", longitude=").append(longitude)
                .append(")").toString();
    }
}
