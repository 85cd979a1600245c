package app.home.ride;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

/**
 * Stateless, so the single INSTANCE can be shared by every cluster manager.
 */
public final class MarkerItemClickListener<T extends ClusterItem> implements ClusterManager.OnClusterItemClickListener<MarkerItem> {
    public static final MarkerItemClickListener INSTANCE = new MarkerItemClickListener<>();

    // not consuming the click leaves the default handling in place
    @Override
    public boolean onClusterItemClick(MarkerItem item) {
        return false;
    }
}
