/*
 * Stand-in for maps-utils (com.google.maps.android:android-maps-utils), whose served build needs
 * the Google Maps SDK that can't be had here: a group of items drawn together.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
