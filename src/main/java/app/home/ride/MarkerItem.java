/*
 * Turns a MyLatLng point with a title and snippet into a cluster item for the map clustering
 * library. The getters turn a null or empty title or snippet into "". However, equals and hashCode
 * compare the raw fields, so an item with a null title and one with an empty title look the same
 * on the map but are not equal.
 */
package app.home.ride;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.pelrozo.rodoapp.util.MyLatLng;

import java.util.Objects;

public final class MarkerItem implements ClusterItem {
    public final MyLatLng latLng;
    public final String title;
    public final String snippet;

    public MarkerItem(MyLatLng latLng, String title, String snippet) {
        this.latLng = latLng;
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        // Builds a new LatLng on every call, so latLng must be non-null by the time the item is
        // placed.
        return new LatLng(latLng.getLatitude(), latLng.getLongitude());
    }

    @Override
    public String getSnippet() {
        return snippet == null || snippet.length() == 0
                ? ""
                : snippet;
    }

    @Override
    public String getTitle() {
        return title == null || title.length() == 0
                ? ""
                : title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MarkerItem)) {
            return false;
        }
        MarkerItem other = (MarkerItem) o;
        return Objects.equals(latLng, other.latLng)
                && Objects.equals(title, other.title)
                && Objects.equals(snippet, other.snippet);
    }

    @Override
    public int hashCode() {
        // Combines the three fields with multiplier 31, using 0 for null, to match the
        // field-by-field test in equals.
        int result = (latLng != null ? latLng.hashCode() : 0) * 31;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        return result + (snippet != null ? snippet.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CycleMarker(latLng=" + latLng + ", mTitle=" + title + ", mSnippet=" + snippet + ")";
    }
}
