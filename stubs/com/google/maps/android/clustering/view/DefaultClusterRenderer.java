/*
 * Stand-in for maps-utils (com.google.maps.android:android-maps-utils), whose served build needs
 * the Google Maps SDK that can't be had here. On each change it takes its markers off the map and
 * adds one marker a cluster (groups for which shouldRenderAsCluster holds, more than 4 items unless
 * overridden) or one marker an item, calling the onBefore...Rendered hooks with the options and
 * the on...Rendered hooks with the marker. No animation; a cluster marker keeps the default image
 * unless a subclass sets one.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private static final int MIN_CLUSTER_SIZE = 4;

    private final GoogleMap map;
    private final Map<Marker, T> itemOfMarker = new HashMap<>();
    private final List<Marker> clusterMarkers = new ArrayList<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    @Override
    public void onAdd() {
    }

    @Override
    public void onRemove() {
        for (Marker marker : itemOfMarker.keySet()) {
            marker.remove();
        }
        for (Marker marker : clusterMarkers) {
            marker.remove();
        }
        itemOfMarker.clear();
        clusterMarkers.clear();
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        onRemove();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                Marker marker = map.addMarker(options);
                clusterMarkers.add(marker);
                onClusterRendered(cluster, marker);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    if (item.getTitle() != null) {
                        options.title(item.getTitle());
                    }
                    if (item.getSnippet() != null) {
                        options.snippet(item.getSnippet());
                    }
                    onBeforeClusterItemRendered(item, options);
                    Marker marker = map.addMarker(options);
                    itemOfMarker.put(marker, item);
                    onClusterItemRendered(item, marker);
                }
            }
        }
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > MIN_CLUSTER_SIZE;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
    }

    public T getClusterItem(Marker marker) {
        return itemOfMarker.get(marker);
    }
}
