/*
 * Shows the user's current offline cycle booking and lets them book, extend or return a cycle.
 * onViewCreated shows a full-screen progress dialog and asks OfflineRepository for the booking.
 * Its callbacks either fill the data panel (cycle number, OTP, time left) or show a toast saying
 * there is no booking. Each of the three buttons starts its own request or navigation, and
 * book-now and return put a fresh dialog into one shared slot that their callbacks dismiss. A
 * successful load sets cycleNo, which the extend button passes on. Views are looked up through
 * findCachedViewById, whose cache is emptied in onDestroyView.
 */
package com.pelrozo.rodoapp.offline;

import com.pelrozo.rodoapp.R;
import app.booking.BookingFragmentDirections;
import app.common.FullScreenDialog;
import app.offline.api.OfflineRepository;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.button.MaterialButton;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class OfflineBookedFragment extends Fragment {
    /**
     * Log tag used by every error callback below.
     */
    public final String tag = OfflineBookedFragment.class.getSimpleName();
    /**
     * Cycle number of the loaded booking. It stays -1 until a successful fetchOfflineData answer
     * sets it, and the extend button sends whatever value it holds at click time.
     */
    public int cycleNo = -1;

    /**
     * Static reader of cycleNo, used when building the cycle-number label; it returns the field as
     * it is, including the initial -1.
     */
    public static final int getCycleNo(OfflineBookedFragment fragment) {
        return fragment.cycleNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater is rejected through Intrinsics before any inflation happens.
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_offline_booked, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        super.onViewCreated(view, savedInstanceState);
        // ObjectRef gives the anonymous callbacks and listeners one mutable slot for the current
        // dialog; each book-now or return press overwrites it with a new dialog before its request
        // starts.
        final ObjectRef<FullScreenDialog> dialogRef = new ObjectRef<>();
        FragmentActivity activity = getActivity();
        // Without an attached activity the dialog cannot be built, so a null here ends in a
        // NullPointerException from Intrinsics.throwNpe.
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        dialogRef.element = new FullScreenDialog(activity, "Checking your offline bookings...");
        dialogRef.element.show();
        // Runs when the repository returns booking data. The dialog is dismissed first so that it
        // closes even when the answer is then dropped.
        Function1<OfflineData, Unit> successCallback = new Function1<OfflineData, Unit>() {
            @Override
            public Unit invoke(OfflineData it) {
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                dialogRef.element.dismiss();
                // An answer that arrives after the screen was left is dropped.
                if (getView() == null) {
                    return Unit.INSTANCE;
                }
                // Only the exact code "success" shows the data panel; any other code, null
                // included, goes to the toast branch, because areEqual compares nulls without
                // throwing.
                if (Intrinsics.areEqual(it.getCode(), "success")) {
                    LinearLayout emptyView = (LinearLayout) findCachedViewById(R.id.emptyView);
                    Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyView");
                    emptyView.setVisibility(View.GONE);
                    LinearLayout dataView = (LinearLayout) findCachedViewById(R.id.dataView);
                    Intrinsics.checkExpressionValueIsNotNull(dataView, "dataView");
                    dataView.setVisibility(View.VISIBLE);

                    //CycleNo
                    cycleNo = it.getCycleNo();
                    TextView textViewCycleNo = (TextView) findCachedViewById(R.id.textViewCycleNo);
                    Intrinsics.checkExpressionValueIsNotNull(textViewCycleNo, "textViewCycleNo");
                    textViewCycleNo.setText(new StringBuilder("Cycle Number : ").append(getCycleNo(OfflineBookedFragment.this)).toString());
                    //OTP
                    TextView textViewOTP = (TextView) findCachedViewById(R.id.textViewOTP);
                    Intrinsics.checkExpressionValueIsNotNull(textViewOTP, "textViewOTP");
                    textViewOTP.setText(new StringBuilder("OTP : ").append(it.getOtp()).toString());

                    //Time left
                    long timeLeftMillis = it.getEndTimestamp();
                    timeLeftMillis = Math.max(0L, timeLeftMillis - System.currentTimeMillis());
                    // Worked example: 90,061,000 ms left gives 90,061 s. Months = floor(90,061 /
                    // 2,592,000) = 0 and days = 1, leaving 3,661 s. Hours = 1, leaving 61 s, and
                    // minutes = 1. The day branch therefore shows "1" with "day left".
                    double seconds = (double) timeLeftMillis / 1000;
                    // A month is taken as 30 days, and days are not reduced by whole months. So 45
                    // days left gives monthsLeft 1 and daysLeft 45, and the month branch wins
                    // because it is tested first.
                    int monthsLeft = (int) Math.floor(seconds / (60 * 60 * 24 * 30));
                    double daysLeft = Math.floor(seconds / (60 * 60 * 24));
                    seconds = seconds - daysLeft * (60 * 60 * 24);
                    double hoursLeft = Math.floor(seconds / (60 * 60)) % 24;
                    seconds = seconds - hoursLeft * (60 * 60);
                    double minutesLeft = Math.floor(seconds / (60)) % 60;

                    // Only the largest nonzero unit is shown: its number goes in textViewTimeLeft
                    // and a fixed singular label in textViewLeft, whatever the number is.
                    if (monthsLeft > 0) {
                        TextView textViewTimeLeft = (TextView) findCachedViewById(R.id.textViewTimeLeft);
                        Intrinsics.checkExpressionValueIsNotNull(textViewTimeLeft, "textViewTimeLeft");
                        textViewTimeLeft.setText(String.valueOf(monthsLeft));
                        TextView textViewLeft = (TextView) findCachedViewById(R.id.textViewLeft);
                        Intrinsics.checkExpressionValueIsNotNull(textViewLeft, "textViewLeft");
                        textViewLeft.setText("month left");
                    } else if ((int) daysLeft > 0) {
                        TextView textViewTimeLeft = (TextView) findCachedViewById(R.id.textViewTimeLeft);
                        Intrinsics.checkExpressionValueIsNotNull(textViewTimeLeft, "textViewTimeLeft");
                        textViewTimeLeft.setText(String.valueOf((int) daysLeft));
                        TextView textViewLeft = (TextView) findCachedViewById(R.id.textViewLeft);
                        Intrinsics.checkExpressionValueIsNotNull(textViewLeft, "textViewLeft");
                        textViewLeft.setText("day left");
                    } else if ((int) hoursLeft > 0) {
                        TextView textViewTimeLeft = (TextView) findCachedViewById(R.id.textViewTimeLeft);
                        Intrinsics.checkExpressionValueIsNotNull(textViewTimeLeft, "textViewTimeLeft");
                        textViewTimeLeft.setText(String.valueOf((int) hoursLeft));
                        TextView textViewLeft = (TextView) findCachedViewById(R.id.textViewLeft);
                        Intrinsics.checkExpressionValueIsNotNull(textViewLeft, "textViewLeft");
                        textViewLeft.setText("hour left");
                    } else if ((int) minutesLeft > 0) {
                        TextView textViewTimeLeft = (TextView) findCachedViewById(R.id.textViewTimeLeft);
                        Intrinsics.checkExpressionValueIsNotNull(textViewTimeLeft, "textViewTimeLeft");
                        textViewTimeLeft.setText(String.valueOf((int) minutesLeft));
                        TextView textViewLeft = (TextView) findCachedViewById(R.id.textViewLeft);
                        Intrinsics.checkExpressionValueIsNotNull(textViewLeft, "textViewLeft");
                        textViewLeft.setText("minute left");
                    } else {
                        TextView textViewTimeLeft = (TextView) findCachedViewById(R.id.textViewTimeLeft);
                        Intrinsics.checkExpressionValueIsNotNull(textViewTimeLeft, "textViewTimeLeft");
                        textViewTimeLeft.setVisibility(View.GONE);
                        TextView textViewLeft = (TextView) findCachedViewById(R.id.textViewLeft);
                        textViewLeft.setTextColor(Color.RED);
                        textViewLeft = (TextView) findCachedViewById(R.id.textViewLeft);
                        Intrinsics.checkExpressionValueIsNotNull(textViewLeft, "textViewLeft");
                        textViewLeft.setText("No time left. Please renew or return the cycle");
                    }
                } else {
                    // The fragment still has its view here, so it has its activity. The other
                    // callbacks do nothing more when they find the fragment detached.
                    FragmentActivity context = getActivity();
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Toasty.info(context, "You don't have any offline booking yet!", Toast.LENGTH_SHORT, true).show();
                }
                return Unit.INSTANCE;
            }
        };
        // Failure path of the booking fetch. The dialog is closed and the message logged even when
        // the fragment is detached; the toast needs an activity and is skipped without one.
        // String.valueOf turns a null message into the text "null".
        Function1<Throwable, Unit> errorCallback =  new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable it) {
                if (it == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                dialogRef.element.dismiss();
                Log.e(tag, String.valueOf(it.getMessage()));
                FragmentActivity context = getActivity();
                if (context == null) {
                    return Unit.INSTANCE;
                }
                Toasty.error(context, String.valueOf(it.getMessage()), Toast.LENGTH_SHORT, true).show();
                return Unit.INSTANCE;
            }
        };
        // Starts the booking fetch; the buttons below are wired without waiting for its answer.
        OfflineRepository.INSTANCE.fetchOfflineData(successCallback, errorCallback);
        // During onViewCreated, getView() already returns the inflated view, so these lookups find
        // the buttons and fill the cache.
        MaterialButton btnBookNow = (MaterialButton) findCachedViewById(R.id.btnBookNow);
        btnBookNow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                // Puts a new dialog in the shared slot for this request; the callbacks below
                // dismiss whatever the slot holds when they run.
                dialogRef.element = new FullScreenDialog(activity, "Checking cycles availability...");
                dialogRef.element.show();
                Function1<CycleAvailable, Unit> successCallback = new Function1 <CycleAvailable, Unit>() {
                    @Override
                    public Unit invoke(CycleAvailable it) {
                        if (it == null) {
                            Intrinsics.checkNotNullParameter(null, "it");
                            throw null;
                        }
                        dialogRef.element.dismiss();
                        // After dismissing the dialog, a detached fragment stops here, because
                        // navigating from it needs it attached.
                        if (getActivity() == null) {
                            return Unit.INSTANCE;
                        }
                        NavController navController = NavHostFragment.findNavController(OfflineBookedFragment.this);
                        // Opens booking for the cycle the server reports as available, with false
                        // as the second argument; the extend button passes true instead.
                        navController.navigate(BookingFragmentDirections.Companion.create(it.getCycleNo(), false));
                        return Unit.INSTANCE;
                    }
                };
                // Same handling as the booking-fetch error callback: dismiss, log, and show a
                // toast only while attached.
                Function1<Throwable, Unit> errorCallback = new Function1<Throwable, Unit>() {
                    @Override
                    public Unit invoke(Throwable it) {
                        if (it == null) {
                            Intrinsics.checkNotNullParameter(null, "it");
                            throw null;
                        }
                        dialogRef.element.dismiss();
                        Log.e(tag, String.valueOf(it.getMessage()));
                        FragmentActivity context = getActivity();
                        if (context == null) {
                            return Unit.INSTANCE;
                        }
                        Toasty.error(context, String.valueOf(it.getMessage()), Toast.LENGTH_SHORT, true).show();
                        return Unit.INSTANCE;
                    }
                };
                OfflineRepository.INSTANCE.fetchCycleAvailable(successCallback, errorCallback);
            }
        });

        MaterialButton btnExtend = (MaterialButton) findCachedViewById(R.id.btnExtend);
        btnExtend.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Shows no dialog and makes no request: it navigates at once with the stored
                // cycleNo, which is still -1 if no booking has loaded successfully.
                NavController navController = NavHostFragment.findNavController(OfflineBookedFragment.this);
                navController.navigate(BookingFragmentDirections.Companion.create(cycleNo, true));
            }
        });

        MaterialButton btnReturn = (MaterialButton) findCachedViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                dialogRef.element = new FullScreenDialog(activity, "Creating return request...");
                dialogRef.element.show();
                Function1<OfflineReturn, Unit> successCallback = new Function1<OfflineReturn, Unit>() {
                    @Override
                    public Unit invoke(OfflineReturn it) {
                        if (it == null) {
                            Intrinsics.checkNotNullParameter(null, "it");
                            throw null;
                        }
                        dialogRef.element.dismiss();
                        FragmentActivity context = getActivity();
                        if (context == null) {
                            return Unit.INSTANCE;
                        }
                        // The return OTP appears only in this long toast; nothing on the panel
                        // keeps it.
                        Toasty.info(context, new StringBuilder("Return OTP : ").append(it.getOtp()).toString(), Toast.LENGTH_LONG, true).show();
                        return Unit.INSTANCE;
                    }
                };
                Function1<Throwable, Unit> errorCallback =  new Function1<Throwable, Unit>() {
                    @Override
                    public Unit invoke(Throwable it) {
                        if (it == null) {
                            Intrinsics.checkNotNullParameter(null, "it");
                            throw null;
                        }
                        dialogRef.element.dismiss();
                        Log.e(tag, String.valueOf(it.getMessage()));
                        FragmentActivity context = getActivity();
                        if (context == null) {
                            return Unit.INSTANCE;
                        }
                        Toasty.error(context, String.valueOf(it.getMessage()), Toast.LENGTH_SHORT, true).show();
                        return Unit.INSTANCE;
                    }
                };
                // Starts the return request; none of its callbacks touch the booking panel or
                // cycleNo.
                OfflineRepository.INSTANCE.returnCycle(successCallback, errorCallback);
            }
        });
    }

    /**
     * Lazily created map from view id (boxed Integer key) to View, filled by findCachedViewById.
     */
    public HashMap viewCache;

    // Looks up a view of this fragment by id, caching the result
    public View findCachedViewById(int id) {
        // A cached null counts as a miss, so an id that was not found is looked up again on the
        // next call. With no fragment view, the method returns null and caches nothing.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View contentView = (View) viewCache.get(id);
        if (contentView == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            contentView = root.findViewById(id);
            HashMap hashMap = viewCache;
            if (hashMap != null) {
                hashMap.put(id, contentView);
            }
        }
        return contentView;
    }

    /**
     * Empties the map rather than dropping it, so the next lookup refills it from the new view
     * hierarchy.
     */
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView drops the references to the old views, so a recreated
        // view is never served stale entries.
        clearViewCache();
    }
}
