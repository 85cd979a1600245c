package app;

import a.j.a.b.k.GoogleMap;
import a.j.a.b.k.i.Marker;
import a.j.a.b.k.i.MarkerOptions;
import a.j.g.a.f.Cluster;
import a.j.g.a.f.ClusterItem;
import a.j.g.a.f.ClusterManager;
import a.j.g.a.f.e.DefaultClusterRenderer;
import a.j.g.a.j.IconGenerator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.Log;
import android.widget.TextView;

import app.home.ride.MarkerItem;
import app.location.MapHelpers;

import com.pelrozo.rodoapp.R;

import app.collections.Intrinsics;

/**
 * Draws ride markers and cluster icons. Groups of six or more items become one cluster icon
 * showing the count; smaller groups show each item with the same cycle marker.
 */
public final class ClusterMarkerRenderer extends DefaultClusterRenderer {
    public final IconGenerator iconGenerator;
    public final Context context;
    public final String tag;

    /**
     * A null argument never gets past these checks, so no field is ever set from a null.
     */
    public ClusterMarkerRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
        if (context == null) {
            Intrinsics.a("context");
            throw null;
        }

        if (map == null) {
            Intrinsics.a("map");
            throw null;
        }

        if (clusterManager == null) {
            Intrinsics.a("clusterManager");
            throw null;
        }

        this.context = context;
        String simpleName = ClusterMarkerRenderer.class.getSimpleName();
        Intrinsics.a((Object) simpleName, "this.javaClass.simpleName");
        this.tag = simpleName;
        // One generator is reused for every cluster. Each call sets the background and text again
        // so no state is carried over from the previous cluster.
        this.iconGenerator = new IconGenerator(a.g.i_2.b());
    }

    @Override
    public void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        // The cast comes before the null check; a null item passes the cast and is rejected just
        // below.
        MarkerItem markerItem = (MarkerItem) item;
        if (markerItem == null) {
            Intrinsics.a("item");
            throw null;
        }

        if (markerOptions == null) {
            Intrinsics.a("markerOptions");
            throw null;
        }
        Log.e(tag, "loading");
        markerOptions.e_4 = a.j.a.b.e.r.e_2.a(MapHelpers.BitmapUtils.bitmapFromDrawable(context, R.drawable.ic_cycle_marker, 100));
        markerOptions.a(0.5f, 1.0f);
    }

    @Override
    public void onClusterItemRendered(ClusterItem clusterItem, Marker marker) {
        MarkerItem markerItem = (MarkerItem) clusterItem;
        if (markerItem == null) {
            Intrinsics.a("clusterItem");
            throw null;
        }

        if (marker == null) {
            Intrinsics.a("marker");
            throw null;
        }
        // Only the null checks are added here; rendering is left to the base class.
        super.onClusterItemRendered(markerItem, marker);
    }

    @Override
    public void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
        if (cluster == null) {
            Intrinsics.a("cluster");
            throw null;
        }

        if (markerOptions == null) {
            Intrinsics.a("markerOptions");
            throw null;
        }
        Drawable clusterIcon = d.a.a.a.a_2.a(context.getResources(), R.drawable.bg_cluster_marker, null);
        iconGenerator.setBackground(clusterIcon);

        // Clusters of 10 or more take the other branch. The count text is set on the same
        // background in both cases.
        if (cluster.getSize() < 10) {
            iconGenerator.setBackground(clusterIcon);
        } else {
            iconGenerator.setBackground(new ScaleDrawable(clusterIcon, 0, 100.0F, 100.0F).getDrawable());
        }
        this.iconGenerator.a(R.style.TextAppearanceCluster);
        // the cluster size becomes the icon text
        IconGenerator generator = this.iconGenerator;
        String sizeText = String.valueOf(cluster.getSize());
        TextView textView = generator.d;
        // If the generator has no text view, the icon is built without the count.
        if (textView != null) {
            textView.setText(sizeText);
        }
        markerOptions.e_4 = a.j.a.b.e.r.e_2.a(generator.makeIcon());
    }

    @Override
    public boolean shouldRenderAsCluster(Cluster cluster) {
        // The threshold is strictly greater than 5: a group of 5 is drawn as five markers and a
        // group of 6 as one cluster. A null cluster is not allowed.
        if (cluster != null) {
            return cluster.getSize() > 5;
        }
        Intrinsics.a();
        throw null;
    }
}
