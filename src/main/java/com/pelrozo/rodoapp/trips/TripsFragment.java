package com.pelrozo.rodoapp.trips;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.SpacingItemDecoration;
import app.database.dao.TripDao;
import app.rides.api.RideRepository;
import app.trip.ui.TripAdapter;
import app.trip.ui.TripsSyncTask;

import com.pelrozo.rodoapp.App;
import com.pelrozo.rodoapp.R;

import kotlin.Unit;

/**
 * The trips list, the trips graph's start: the trips kept in Room at once, then the user's ride
 * history from the backend, saved in Room (TripsSyncTask) and shown. When the history can't be
 * had, the error is logged and the trips from Room stay.
 */
public final class TripsFragment extends Fragment {
    public final String tag = TripsFragment.class.getSimpleName();
    public TripAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trips, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.trip_spacing)));
        this.adapter = new TripAdapter(requireContext());
        recyclerView.setAdapter(this.adapter);

        TripDao tripDao = App.Companion.getDatabase().tripDao();
        this.adapter.setTrips(tripDao.getAll());
        // The trips are saved on a background thread; they are shown on the main one.
        Handler main = new Handler(Looper.getMainLooper());
        RideRepository.instance.fetchRideHistory(null, null,
                new TripsSyncTask(tripDao, trips -> {
                    main.post(() -> this.adapter.setTrips(trips));
                    return Unit.INSTANCE;
                }),
                error -> {
                    Log.e(this.tag, String.valueOf(error.getMessage()));
                    return Unit.INSTANCE;
                });
    }
}
