/*
 * Decides how map markers are drawn when they are grouped. The clustering library calls
 * shouldRenderAsCluster to choose between one group icon and separate markers. It then calls the
 * onBefore hooks to fill MarkerOptions before each marker is added. Single items get the cycle
 * marker drawable, scaled by a helper and anchored at its bottom centre. Groups get an icon built
 * by one shared IconGenerator, with the member count drawn over a background drawable.
 */
package app;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import app.home.ride.MarkerItem;
import app.location.MapHelpers;

import com.pelrozo.rodoapp.R;

import kotlin.jvm.internal.Intrinsics;

public final class ClusterMarkerRenderer extends DefaultClusterRenderer {
    /**
     * Created once and reused for every cluster icon. Each onBeforeClusterRendered call sets its
     * background and text appearance again before makeIcon, so each icon's look does not depend on
     * which cluster was drawn before it.
     */
    public final IconGenerator iconGenerator;
    public final Context context;
    public final String tag;

    public ClusterMarkerRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
        // Each argument is checked only after super has already received it; a null one makes the
        // null-check helper throw.
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }

        if (map == null) {
            Intrinsics.checkNotNullParameter(null, "map");
            throw null;
        }

        if (clusterManager == null) {
            Intrinsics.checkNotNullParameter(null, "clusterManager");
            throw null;
        }

        this.context = context;
        String simpleName = ClusterMarkerRenderer.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "this.javaClass.simpleName");
        this.tag = simpleName;
        this.iconGenerator = new IconGenerator(context);
    }

    @Override
    public void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        // The cast comes before the null check, so an item that is not a MarkerItem throws
        // ClassCastException here.
        MarkerItem markerItem = (MarkerItem) item;
        if (markerItem == null) {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
        }

        if (markerOptions == null) {
            Intrinsics.checkNotNullParameter(null, "markerOptions");
            throw null;
        }
        Log.e(tag, "loading");
        // The bitmap is rebuilt from the drawable for every item rendered; 100 is the size
        // argument of the scaling helper, in whatever unit that helper uses.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(MapHelpers.Companion.scaledBitmap(context, R.drawable.ic_cycle_marker, 100)));
        // Anchor (0.5, 1.0) puts the bottom centre of the icon on the item's position, so the tip
        // of the marker sits on the point.
        markerOptions.anchor(0.5f, 1.0f);
    }

    @Override
    public void onClusterItemRendered(ClusterItem clusterItem, Marker marker) {
        MarkerItem markerItem = (MarkerItem) clusterItem;
        if (markerItem == null) {
            Intrinsics.checkNotNullParameter(null, "clusterItem");
            throw null;
        }

        if (marker == null) {
            Intrinsics.checkNotNullParameter(null, "marker");
            throw null;
        }
        super.onClusterItemRendered(markerItem, marker);
    }

    @Override
    public void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
        if (cluster == null) {
            Intrinsics.checkNotNullParameter(null, "cluster");
            throw null;
        }

        if (markerOptions == null) {
            Intrinsics.checkNotNullParameter(null, "markerOptions");
            throw null;
        }
        Drawable clusterIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_cluster_marker, null);
        iconGenerator.setBackground(clusterIcon);

        // Picks the background by member count: under 10 uses the drawable as loaded, while 10 or
        // more passes it through a ScaleDrawable at 100 for both scales and takes the drawable
        // back out of it.
        if (cluster.getSize() < 10) {
            iconGenerator.setBackground(clusterIcon);
        } else {
            iconGenerator.setBackground(new ScaleDrawable(clusterIcon, 0, 100.0F, 100.0F).getDrawable());
        }
        // The text style must be set before makeIcon so that the count is drawn in the cluster
        // text appearance.
        this.iconGenerator.setTextAppearance(R.style.TextAppearanceCluster);
        // the cluster size becomes the icon text
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(this.iconGenerator.makeIcon(String.valueOf(cluster.getSize()))));
    }

    @Override
    public boolean shouldRenderAsCluster(Cluster cluster) {
        if (cluster != null) {
            // Only groups of 6 or more become a cluster icon. For example, 5 nearby items stay as
            // 5 separate markers, while 6 become one icon labelled "6".
            return cluster.getSize() > 5;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
