package com.pelrozo.rodoapp.home;

import app.common.FullScreenDialog;
import app.common.ServerResponse;
import app.ride.api.RideService;
import app.ride.viewmodel.RideViewModel;
import app.common.UiHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.pelrozo.rodoapp.R;
import com.pelrozo.rodoapp.offline.OfflineBookingActivity;
import com.pelrozo.rodoapp.scanner.ScannerActivity;

import es.dmoral.toasty.Toasty;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;

/**
 * The start of Home's ride sheet: how many cycles are near the rider (the count that Home
 * publishes), a button that scans a cycle's code (ScannerActivity) and starts the ride on that
 * cycle from the last location fix, and one that opens offline booking. The ride screen takes over
 * when the ride server sends the ride's data.
 */
public final class StartRideFragment extends Fragment {

    /** The request of ScannerActivity, which answers with the cycle's number in "cycle_id". */
    public static final int SCAN_CYCLE = 1;

    public final String logTag = StartRideFragment.class.getSimpleName();
    /** The start request, cancelled with the view. */
    public Call<?> startRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_ride, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView cycleCount = view.findViewById(R.id.textCycleCount);
        RideViewModel rideData = new ViewModelProvider(requireActivity()).get(RideViewModel.class);
        rideData.getCycleCount().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                cycleCount.setText(getResources().getQuantityString(R.plurals.ride_cycles_nearby, count, count));
            }
        });
        view.findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(requireContext(), ScannerActivity.class), SCAN_CYCLE);
            }
        });
        view.findViewById(R.id.btnOffline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireContext(), OfflineBookingActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_CYCLE && resultCode == Activity.RESULT_OK && data != null) {
            startRide(data.getStringExtra("cycle_id"));
        }
    }

    /** POST rides/start for the cycle; on an error the server's message is shown. */
    private void startRide(String cycleId) {
        final FragmentActivity activity = requireActivity();
        final FullScreenDialog progressDialog = new FullScreenDialog(activity, getString(R.string.ride_starting));
        progressDialog.show();
        startRequest = RideService.instance.startRide(cycleId, Home.Refs.getLastLocation(), false, new Function1<ServerResponse, Unit>() {
            @Override
            public Unit invoke(ServerResponse response) {
                progressDialog.dismiss();
                Toasty.success(activity, String.valueOf(response.getMessage()), Toast.LENGTH_SHORT, true).show();
                return Unit.INSTANCE;
            }
        }, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable error) {
                progressDialog.dismiss();
                UiHelper.logError(error, logTag);
                UiHelper.showError(error, activity, Toast.LENGTH_SHORT, true);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (startRequest != null && startRequest.isExecuted()) {
            startRequest.cancel();
        }
        super.onDestroyView();
    }
}
