/*
 * A RecyclerView adapter for the list of trips. setTrips swaps the list and redraws it. For each
 * row, onBindViewHolder parses the source and destination JSON into coordinates, resolves them to
 * address lines and loads a static map of the path with Glide. It also fills in the date, times,
 * bill and rating, and attaches a TripClickListener that navigates to that trip. The two date
 * formats and the Glide request manager are created once per adapter and shared by all rows.
 */
package app.trip.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.location.LocationUtils;

import com.google.android.gms.maps.model.LatLng;
import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.trips.Trip;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class TripAdapter extends RecyclerView.Adapter {
    /**
     * Null until setTrips is called; a null or empty list yields zero rows.
     */
    public List<Trip> trips;
    /**
     * Day as two digits, short month name and four-digit year, in the device locale.
     */
    public final SimpleDateFormat tripDateFormat;
    /**
     * 12-hour clock with an AM/PM marker; for example, 14:05 local time shows as 02:05 PM.
     */
    public final SimpleDateFormat timeFormat;
    public final String tag;
    public final Context context;
    /**
     * Obtained through Glide.with(context), so image loads follow that context's lifecycle.
     */
    public final RequestManager glide;

    /**
     * Holds the child views of one row, looked up once when the row is inflated, so that binding
     * does not search the view tree again.
     */
    public static final class TripViewHolder extends RecyclerView.ViewHolder {

        public final ImageView tripMap;
        public final TextView tripSource;
        public final TextView tripDest;
        public final TextView sourceTime;
        public final TextView destTime;
        public final TextView tripDate;
        public final RatingBar tripRating;
        public final TextView tripBill;

        public TripViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkNotNullParameter(null, "view");
                throw null;
            }
            this.tripMap = (ImageView) view.findViewById(R.id.tripMap);
            this.tripSource = (TextView) view.findViewById(R.id.tripSource);
            this.tripDest = (TextView) view.findViewById(R.id.tripDest);
            this.sourceTime = (TextView) view.findViewById(R.id.sourceTime);
            this.destTime = (TextView) view.findViewById(R.id.destTime);
            this.tripDate = (TextView) view.findViewById(R.id.tripDate);
            this.tripRating = (RatingBar) view.findViewById(R.id.tripRating);
            this.tripBill = (TextView) view.findViewById(R.id.tripBill);
        }

        public final RatingBar getTripRating() {
            return this.tripRating;
        }
    }


    public TripAdapter(Context context) {
        super();
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }

        this.context = context;
        String simpleName = TripAdapter.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "this.javaClass.simpleName");
        this.tag = simpleName;
        this.tripDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        this.timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        RequestManager requestManager = Glide.with(this.context);
        Intrinsics.checkExpressionValueIsNotNull(requestManager, "Glide.with(context)");
        this.glide = requestManager;
    }

    /**
     * Keeps the given list reference without copying it. notifyDataSetChanged redraws every row,
     * so later edits to that list appear only after another notify.
     */
    public final void setTrips(List<Trip> trips) {
        this.trips = trips;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        Collection collection = this.trips;
        boolean hasTrips = false;
        // Null and empty lists both count as no trips and return 0, so onBindViewHolder is not
        // called while the list is null.
        if (collection != null && !collection.isEmpty()) {
            hasTrips = true;
        }
        if (hasTrips) {
            List<Trip> list = this.trips;
            if (list != null) {
                return list.size();
            }
            Intrinsics.throwNpe();
            throw null;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TripViewHolder tripViewHolder = (TripViewHolder) viewHolder;
        if (tripViewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
        List<Trip> list = this.trips;
        if (list != null) {
            Trip trip = list.get(position);
            try {
                // Source and destination are JSON strings with "lat" and "lng" numbers; each
                // string is parsed twice, once per coordinate.
                LatLng sourceLatLng = new LatLng(new JSONObject(trip.getSource()).getDouble("lat"), new JSONObject(trip.getSource()).getDouble("lng"));
                LatLng destLatLng = new LatLng(new JSONObject(trip.getDestination()).getDouble("lat"), new JSONObject(trip.getDestination()).getDouble("lng"));
                TextView sourceView = tripViewHolder.tripSource;
                Intrinsics.checkExpressionValueIsNotNull(sourceView, "holder.tripSource");
                // The address text is whatever getAddressLine returns for these coordinates.
                sourceView.setText(LocationUtils.Companion.getAddressLine(this.context, sourceLatLng));
                TextView destView = tripViewHolder.tripDest;
                Intrinsics.checkExpressionValueIsNotNull(destView, "holder.tripDest");
                destView.setText(LocationUtils.Companion.getAddressLine(this.context, destLatLng));
                // 360 and 200 are passed to the map URL builder as the image width and height.
                // landscape_default is shown while loading and again if the load fails.
                this.glide.load(LocationUtils.Companion.buildStaticMapUrl(this.context, 360, 200, trip.getPath(), sourceLatLng, destLatLng)).apply(new RequestOptions().placeholder(R.drawable.landscape_default).error(R.drawable.landscape_default)).into(tripViewHolder.tripMap);
            } catch (Exception e) {
                Log.e(this.tag, String.valueOf(e.getMessage()));
            }
            TextView dateView = tripViewHolder.tripDate;
            Intrinsics.checkExpressionValueIsNotNull(dateView, "holder.tripDate");
            // Start and end times are epoch milliseconds. The date comes from the start time only,
            // so a trip that crosses midnight shows the day it began.
            dateView.setText(this.tripDateFormat.format(new Date(trip.getStartTime())));
            TextView sourceTimeView = tripViewHolder.sourceTime;
            Intrinsics.checkExpressionValueIsNotNull(sourceTimeView, "holder.sourceTime");
            sourceTimeView.setText(this.timeFormat.format(new Date(trip.getStartTime())));
            TextView destTimeView = tripViewHolder.destTime;
            Intrinsics.checkExpressionValueIsNotNull(destTimeView, "holder.destTime");
            destTimeView.setText(this.timeFormat.format(new Date(trip.getEndTime())));
            TextView billView = tripViewHolder.tripBill;
            Intrinsics.checkExpressionValueIsNotNull(billView, "holder.tripBill");
            // The bill is appended after the rupee sign exactly as getBill returns it, with no
            // number formatting.
            billView.setText("₹" + trip.getBill());
            // Unrated trips are set to 0 because holders are recycled; without the else branch, a
            // row could keep the stars of the trip it showed before.
            if (trip.getRating() != null) {
                RatingBar ratingBar = tripViewHolder.getTripRating();
                Intrinsics.checkExpressionValueIsNotNull(ratingBar, "holder.tripRating");
                TripRating tripRating = trip.getRating();
                if (tripRating != null) {
                    ratingBar.setRating((float) tripRating.getRating());
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                RatingBar ratingBar = tripViewHolder.getTripRating();
                Intrinsics.checkExpressionValueIsNotNull(ratingBar, "holder.tripRating");
                ratingBar.setRating(0.0f);
            }
            // A new listener is attached on each bind and captures this trip, so a recycled holder
            // navigates to the trip it now shows.
            tripViewHolder.itemView.setOnClickListener(new TripClickListener(tripViewHolder, trip));
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            // With attachToRoot false, the RecyclerView adds the row itself, while passing the
            // parent still applies the row's layout parameters.
            View view = LayoutInflater.from(this.context).inflate(R.layout.layout_trip_item, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new TripViewHolder(view);
        }
        Intrinsics.checkNotNullParameter(null, "parent");
        throw null;
    }
}
