/*
 * Stand-in for maps-utils (com.google.maps.android:android-maps-utils), whose served build needs
 * the Google Maps SDK that can't be had here. The cluster manager keeps its items in an algorithm
 * (a grid over the map at the camera's zoom) and, on cluster(), hands the groups to its renderer at
 * once (maps-utils does this in the background). A camera that stops at another zoom clusters
 * again. A tap on an item's marker or info window reaches the item listeners set here.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.GridBasedAlgorithm;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final Algorithm<T> algorithm = new GridBasedAlgorithm<>();
    private ClusterRenderer<T> renderer;
    private CameraPosition previousCameraPosition;
    private OnClusterItemClickListener<T> onClusterItemClickListener;
    private OnClusterItemInfoWindowClickListener<T> onClusterItemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.markerManager = new MarkerManager(map);
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
        renderer.onAdd();
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    /** Takes the old renderer's markers off the map and draws the items with the new one. */
    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer.onRemove();
        this.renderer = renderer;
        renderer.onAdd();
        cluster();
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        onClusterItemInfoWindowClickListener = listener;
    }

    public void addItem(T item) {
        algorithm.addItem(item);
    }

    /** Groups the items at the camera's zoom now and redraws them. */
    public void cluster() {
        renderer.onClustersChanged(algorithm.getClusters(map.getCameraPosition().zoom));
    }

    @Override
    public void onCameraIdle() {
        CameraPosition position = map.getCameraPosition();
        if (previousCameraPosition != null && previousCameraPosition.zoom == position.zoom) {
            return;
        }
        previousCameraPosition = position;
        cluster();
    }

    /** True when the item listener consumed the tap on an item's marker; cluster markers: false. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = itemOf(marker);
        return item != null && onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = itemOf(marker);
        if (item != null && onClusterItemInfoWindowClickListener != null) {
            onClusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }

    private T itemOf(Marker marker) {
        return renderer instanceof DefaultClusterRenderer ? ((DefaultClusterRenderer<T>) renderer).getClusterItem(marker) : null;
    }
}
