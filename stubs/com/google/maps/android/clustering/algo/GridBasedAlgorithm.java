/*
 * Stand-in for maps-utils (com.google.maps.android:android-maps-utils), whose served build needs
 * the Google Maps SDK that can't be had here: items grouped by the cell of a 100-pixel grid over
 * the Web Mercator world (256 << zoom pixels wide) that they fall in; a group sits at the mean
 * position of its items.
 */
package com.google.maps.android.clustering.algo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GridBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {

    private static final int GRID_SIZE = 100;

    private final List<T> items = new ArrayList<>();

    @Override
    public void addItem(T item) {
        items.add(item);
    }

    @Override
    public Collection<T> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(double zoom) {
        double cells = Math.ceil(256 * Math.pow(2, zoom) / GRID_SIZE);
        Map<String, List<T>> groups = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            double x = (p.longitude / 360 + 0.5) * cells;
            double sin = Math.sin(Math.toRadians(p.latitude));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * cells;
            groups.computeIfAbsent((long) Math.floor(x) + ":" + (long) Math.floor(y), k -> new ArrayList<>()).add(item);
        }
        Set<StaticCluster<T>> clusters = new LinkedHashSet<>();
        for (List<T> group : groups.values()) {
            double lat = 0;
            double lng = 0;
            for (T item : group) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            StaticCluster<T> cluster = new StaticCluster<>(new LatLng(lat / group.size(), lng / group.size()));
            for (T item : group) {
                cluster.add(item);
            }
            clusters.add(cluster);
        }
        return clusters;
    }
}
