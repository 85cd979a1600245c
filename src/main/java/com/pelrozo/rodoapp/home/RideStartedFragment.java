/*
 * Runs the screen for a ride in progress. When the view is created it fills the wallet and fare
 * labels from stored prefs and binds live ride values from activity-scoped view models to text
 * views. It also wires the pause/resume, end ride, add money and help controls. The paused field
 * is the shared state: the pausedState observer writes it, the pause button reads it, and a
 * successful resume or end clears it. Network calls go through service singletons. Their Call
 * handles are kept so onDestroyView can cancel them before the per-id view cache is cleared.
 */
package com.pelrozo.rodoapp.home;

import app.common.FullScreenDialog;
import app.common.ServerResponse;
import app.common.UserPrefs;
import app.home.ride.EndRide;
import app.home.ride.RideStartedDirections;
import app.home.ride.SheetToggleViewModel;
import app.ride.viewmodel.RideViewModel;
import app.account.api.AccountRepository;
import app.ride.api.RideService;
import app.profile.UserData;
import app.common.UiHelper;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.button.MaterialButton;
import com.pelrozo.rodoapp.App;
import com.pelrozo.rodoapp.R;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;


public final class RideStartedFragment extends Fragment {

    /**
     * Used as the log tag for both Log.e and UiHelper.logError.
     */
    public final String tag;
    /**
     * Maps boxed view ids to looked-up views for the current view only; created lazily and emptied
     * in onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Taken once when the fragment object is built, so App's prefs must be available before the
     * fragment is constructed.
     */
    public final UserPrefs store;
    /**
     * Holds only the latest resume or end call. Starting a new one drops the reference to the
     * previous call, so onDestroyView can cancel only that last one.
     */
    public Call<?> activeRequest;
    /** The settings refresh that onViewCreated starts, cancelled in onDestroyView. */
    public Call<?> refreshRequest;
    /**
     * Mirrors the latest pausedState value, and a successful resume or end sets it to false
     * locally. The pause button branches on it: resume when true, an info toast when false.
     */
    public boolean paused;

    public RideStartedFragment() {
    tag = RideStartedFragment.class.getSimpleName();
        // getPrefs() runs during construction, not on attach.
        store = App.Companion.getPrefs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                              Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ride_started, container, false);
    }

    @Override
    public void onDestroyView() {
        // isExecuted() is true once the call has been started, so a null or never-started call is
        // skipped.
        if (activeRequest != null && activeRequest.isExecuted()) {
            activeRequest.cancel();
        }
        // The profile refresh is cancelled the same way, so its success callback does not write
        // into a label of a destroyed view.
        if (refreshRequest != null && refreshRequest.isExecuted()) {
            refreshRequest.cancel();
        }

        super.onDestroyView();

        // Runs after super so the map no longer holds views of the destroyed layout. Without it, a
        // recreated view would get stale references from the cache.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView walletBalance = (TextView)_$_findCachedViewById(R.id.walletBalance);
        // The (int) cast drops the fraction, so a stored balance of 49.75 shows "₹49 in wallet".
        // The next line shows the stored fare and falls back to 5 when keyFare has never been set.
        walletBalance.setText("₹" + (int) store.getWalletBalance() + " in wallet");

        ((TextView)_$_findCachedViewById(R.id.textFareData)).setText("Fare for 15 min is Rs. " + store.prefs.getInt(store.keyFare, 5));

        FragmentActivity activity = getActivity();
        // If the fragment has no activity, all observers and the handle click are skipped, but the
        // buttons below are still wired.
        if (activity != null) {
            // Built on the activity, so these view models are the instances any other component
            // gets from the same activity's provider, and they outlive this view.
            ViewModelProvider activityViewModelProvider = new ViewModelProvider(activity);
            SheetToggleViewModel sheetToggle = activityViewModelProvider.get(SheetToggleViewModel.class);
            RideViewModel rideData = activityViewModelProvider.get(RideViewModel.class);
            // Distance values go to type 0, which writes them into textDistance. Duration values
            // go to type 1, which writes elapsed time into textDuration. Both must emit Long
            // values.
            rideData.getDistance().observe(getViewLifecycleOwner(), new ValueObserver<>(0, this));
            // Observed with the view lifecycle owner, so updates stop when the view is destroyed;
            // a fare of 25 shows "Rs. 25".
            rideData.getFare().observe(getViewLifecycleOwner(), new Observer<Integer>() {

                @Override
                public final void onChanged(Integer it) {
                    TextView textFare = (TextView)RideStartedFragment.this._$_findCachedViewById(R.id.textFare);
                    textFare.setText("Rs. " + it);
                }
            });
            rideData.getDuration().observe(getViewLifecycleOwner(), new ValueObserver<>(1, this));
            rideData.getLockId().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public final void onChanged(String message) {
                    TextView textCycle = (TextView)RideStartedFragment.this._$_findCachedViewById(R.id.textCycle);
                    textCycle.setText(message);
                }
            });

            // Written on every view creation, overwriting whatever distance the shared sheet
            // toggle held before.
            sheetToggle.getDistance().setValue((float)60);

            LinearLayout handleView = (LinearLayout)this._$_findCachedViewById(R.id.handleView);
            // A tap on the handle sets the sheet toggle to true through ClickHandler type 0.
            handleView.setOnClickListener(new ClickHandler(0, sheetToggle));

            // The new value goes into the paused field before the labels change, so the pause
            // button's next click acts on the same state the labels show.
            rideData.getPausedState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public final void onChanged(Boolean it) {
                    paused = it;
                    // Reads the field just assigned above, through the static accessor.
                    if (isPaused(RideStartedFragment.this)) {
                        MaterialButton button = (MaterialButton)_$_findCachedViewById(R.id.btnPauseResume);
                        button.setText("Resume Ride");
                        TextView handleMessage = (TextView)_$_findCachedViewById(R.id.handleBareText);
                        handleMessage.setText("Ride Paused");
                    } else {
                        MaterialButton button = (MaterialButton)_$_findCachedViewById(R.id.btnPauseResume);
                        button.setText("Pause Ride");
                        TextView handleMessage = (TextView)_$_findCachedViewById(R.id.handleBareText);
                        handleMessage.setText("Ride Started");
                    }
                }
            });
        }

        // The refresh runs whether or not an activity was present above. On success it saves the
        // profile into prefs and replaces the stored-balance text with the fresh balance. On
        // failure it only logs, and the label keeps the value from prefs.
        refreshRequest = AccountRepository.instance.fetchProfile(false, new Function1() {
            @Override
            public Object invoke(Object o) {
                UserData userData = (UserData) o;
                RideStartedFragment.this.store.saveUserData(userData);
                TextView walletBalance = (TextView)RideStartedFragment.this._$_findCachedViewById(R.id.walletBalance);
                // Same truncating format as the initial label, so the text changes only if the
                // integer part of the balance changed.
                walletBalance.setText("₹" + (int) userData.getBalance() + " in wallet");
                return Unit.INSTANCE;
            }
        }, new Function1() {
            @Override
            public Object invoke(Object o) {
                Throwable error = (Throwable) o;
                Log.e(RideStartedFragment.this.tag, String.valueOf(error.getMessage()));
                return Unit.INSTANCE;
            }
        });

        // Only resuming goes through the server here; pausing is not sent from the app.
        MaterialButton btnPauseResume = (MaterialButton)_$_findCachedViewById(R.id.btnPauseResume);
        btnPauseResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RideStartedFragment fragment = RideStartedFragment.this;
                if (fragment.paused) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity == null) {
                        throw new NullPointerException();
                    }

                    // The dialog is shown before the request and closed in both callbacks, so it
                    // stays up until the service replies or fails.
                    final FullScreenDialog progressDialog = new FullScreenDialog(activity, "Resuming your ride...");
                    progressDialog.show();
                    // Replaces any earlier handle in activeRequest, so onDestroyView can cancel
                    // only this newest call.
                    RideStartedFragment.this.activeRequest = RideService.instance.resumeRide(new Function1() {
                        @Override
                        public Object invoke(Object o) {
                            ServerResponse response = (ServerResponse) o;
                            progressDialog.dismiss();
                            String code = response.getCode();
                            // Any code other than "success" shows the server's message as an error
                            // and leaves paused and the labels unchanged, so the user can tap
                            // again to retry.
                            if (!code.equals("success")) {
                                FragmentActivity current = RideStartedFragment.this.getActivity();
                                if (current == null) {
                                    throw new NullPointerException();
                                }
                                String message = response.getMessage();
                                if (message == null) {
                                    throw new NullPointerException();
                                }
                                Toasty.error(current, message, Toast.LENGTH_SHORT, true).show();
                            } else {
                                // On success the labels and the paused flag are updated at once.
                                // The UI does not wait for the pausedState observer to report the
                                // change.
                                FragmentActivity current = RideStartedFragment.this.getActivity();
                                if (current == null) {
                                    throw new NullPointerException();
                                }
                                Toasty.success(current, "Ride resumed successfully", Toast.LENGTH_SHORT, true).show();
                                MaterialButton button = (MaterialButton)RideStartedFragment.this._$_findCachedViewById(R.id.btnPauseResume);
                                button.setText("Pause Ride");
                                TextView handleMessage = (TextView)RideStartedFragment.this._$_findCachedViewById(R.id.handleBareText);
                                handleMessage.setText("Ride Started");
                                RideStartedFragment.this.paused = false;
                            }
                            return Unit.INSTANCE;
                        }
                    }, new Function1() {
                        @Override
                        public Object invoke(Object o) {
                            // A failed request also leaves paused true. The error is logged and
                            // then shown with UiHelper's formatting.
                            Throwable error = (Throwable) o;
                            progressDialog.dismiss();
                            UiHelper.logError(error, RideStartedFragment.this.tag);
                            FragmentActivity current = RideStartedFragment.this.getActivity();
                            if (current == null) {
                                throw new NullPointerException();
                            }
                            UiHelper.showError(error, current, Toast.LENGTH_SHORT, true);
                            return Unit.INSTANCE;
                        }
                    });
                } else {
                    // When not paused the button only shows a hint, because the ride is paused
                    // from the cycle lock.
                    FragmentActivity activity = fragment.getActivity();
                    if (activity == null) {
                        throw new NullPointerException();
                    }
                    Toasty.info(activity, "Please push the trigger in the cycle lock to pause ride.", Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        final MaterialButton btnEndRide = (MaterialButton)_$_findCachedViewById(R.id.btnEndRide);
        btnEndRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = RideStartedFragment.this.getActivity();
                if (activity == null) {
                    throw new NullPointerException();
                }

                // Unlike the resume path, this runs regardless of the paused flag, so a paused
                // ride can be ended directly.
                final FullScreenDialog progressDialog = new FullScreenDialog(activity, "Finishing your ride...");
                progressDialog.show();
                // Also stored in activeRequest, replacing a pending resume call's handle if one is
                // still in flight.
                RideStartedFragment.this.activeRequest = RideService.instance.endRide(new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        EndRide result = (EndRide) o;
                        progressDialog.dismiss();
                        String code = result.getCode();
                        // Only "success" leaves this screen. "not-locked" and any unlisted code
                        // both fall to showing the server's message.
                        switch (code) {
                            case "not-locked": {
                                FragmentActivity current = RideStartedFragment.this.getActivity();
                                if (current == null) {
                                    throw new NullPointerException();
                                }
                                Toasty.error(current, result.getMessage(), Toast.LENGTH_SHORT, true).show();
                                return Unit.INSTANCE;
                            }
                            case "success": {
                                FragmentActivity current = RideStartedFragment.this.getActivity();
                                if (current == null) {
                                    throw new NullPointerException();
                                }
                                Toasty.success(current, "Ride ended successfully", Toast.LENGTH_SHORT, true).show();
                                // The next screen's arguments are the displayed strings, not raw
                                // numbers. After 725 seconds the duration passed is "12:05" and a
                                // fare of 25 is passed as "Rs. 25".
                                NavController navController = NavHostFragment.findNavController(RideStartedFragment.this);
                                RideStartedDirections.Factory directions = RideStartedDirections.factory;
                                String rideId = result.getRideId();
                                TextView distanceText = (TextView)RideStartedFragment.this._$_findCachedViewById(R.id.textDistance);
                                String distance = distanceText.getText().toString();
                                TextView durationText = (TextView)RideStartedFragment.this._$_findCachedViewById(R.id.textDuration);
                                String duration = durationText.getText().toString();
                                TextView fareText = (TextView)RideStartedFragment.this._$_findCachedViewById(R.id.textFare);
                                navController.navigate(directions.newAction(rideId, distance, duration, fareText.getText().toString()));
                                // Cleared after navigating, so the field does not stay true if
                                // this fragment instance is shown again.
                                RideStartedFragment.this.paused = false;
                                return Unit.INSTANCE;
                            }
                        }
                        FragmentActivity current = RideStartedFragment.this.getActivity();
                        if (current == null) {
                            throw new NullPointerException();
                        }
                        Toasty.error(current, result.getMessage(), Toast.LENGTH_SHORT, true).show();
                        return Unit.INSTANCE;
                    }
                }, new Function1() {
                    @Override
                    public Object invoke(Object o) {
                        Throwable error = (Throwable) o;
                        progressDialog.dismiss();
                        // String.valueOf turns a null error message into the text "null" rather
                        // than failing inside Log.e.
                        Log.e(RideStartedFragment.this.tag, String.valueOf(error.getMessage()));
                        FragmentActivity current = RideStartedFragment.this.getActivity();
                        if (current == null) {
                            throw new NullPointerException();
                        }
                        UiHelper.showError(error, current, Toast.LENGTH_SHORT, true);
                        return Unit.INSTANCE;
                    }
                });
            }
        });
        MaterialButton btnAddMoney = (MaterialButton)_$_findCachedViewById(R.id.btnAddMoney);
        // Type 1 opens the wallet screen from this fragment's activity with the add-money extra.
        btnAddMoney.setOnClickListener(new ClickHandler(1, this));
        ImageView btnHelp = (ImageView)this._$_findCachedViewById(R.id.btnHelp);
        // Type 2 builds the help message from this fragment's textCycle view at tap time.
        btnHelp.setOnClickListener(new ClickHandler(2, this));
    }

    /**
     * Static accessor used by the pausedState observer to read the flag it has just written.
     */
    public static final boolean isPaused(RideStartedFragment fragment) {
        return fragment.paused;
    }

    // Looks a view up once and keeps it by id until the view is destroyed.
    public View _$_findCachedViewById(int id) {
        // The map is created on first use, and again after a recreation only if it was never
        // created, since clearViewCache keeps the map.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed to an Integer key, so put and get use the same key type.
        View cached = (View)this.viewCache.get(id);
        // A missing entry and a stored null both lead to a fresh findViewById. An id absent from
        // the layout is looked up again on every call.
        if (cached == null) {
            View root = this.getView();
            // Before onCreateView returns or after the view is destroyed, no view exists, and the
            // method returns null without caching anything.
            if (root == null) {
                return null;
            }

            cached = root.findViewById(id);
            this.viewCache.put(id, cached);
        }

        return cached;
    }

    public void clearViewCache() {
        // Empties the existing map rather than dropping it, so the next lookup reuses the same
        // instance.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
