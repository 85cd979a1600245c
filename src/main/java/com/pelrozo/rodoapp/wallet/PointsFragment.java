/*
 * Shows the user's points, a fixed list of three rules and a redeem button. onViewCreated first
 * shows the points stored in preferences, then asks AccountRepository for the profile and shows
 * the server value when it differs. The redeem button calls WalletRepository.claimPoints behind a
 * full-screen progress dialog; on success it sets the points to 0 on screen, in the points field
 * and in preferences. The points field, progressDialog and the two stored calls are shared by the
 * callbacks and onDestroy, which dismisses the dialog and cancels any call that has executed.
 * Views come from a cache that onDestroyView clears.
 */
package com.pelrozo.rodoapp.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelrozo.rodoapp.R;
import app.account.api.AccountRepository;
import app.common.FullScreenDialog;
import app.common.ServerResponse;
import app.common.UserPrefs;
import app.profile.UserData;
import app.common.UiHelper;
import app.wallet.api.WalletRepository;

import com.google.android.material.button.MaterialButton;
import com.pelrozo.rodoapp.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

import es.dmoral.toasty.Toasty;

public final class PointsFragment extends Fragment {

    /**
     * The class's simple name, used as the log tag when the profile refresh fails.
     */
    public final String tag;
    public final UserPrefs pointsStore;
    public HashMap viewCache;
    /**
     * Stays null until onViewCreated reads the stored value, and the redeem button ignores taps
     * while it is null. The refresh and a successful redeem update it.
     */
    public Integer points;
    /**
     * The claim call, which onDestroy cancels.
     */
    public Call<?> redeemTask;
    /** The points refresh, which onDestroy cancels too. */
    public Call<?> refreshTask;
    /**
     * Replaced on each redeem. While it is showing, it also keeps the button from starting a
     * second redeem.
     */
    public FullScreenDialog progressDialog;

    public PointsFragment() {
        String simpleName = this.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "this.javaClass.simpleName");
        this.tag = simpleName;
        this.pointsStore = App.Companion.getPrefs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) _$_findCachedViewById(R.id.back)).setOnClickListener(new PointsClickListener(0, this));
        // The stored value and the profile refresh are loaded only when the fragment has an
        // activity. Without one, points stays null and redeem does nothing.
        if (getActivity() != null) {
            points = pointsStore.getPoints();
            TextView textViewPoint = (TextView) _$_findCachedViewById(R.id.textViewPoint);
            Intrinsics.checkExpressionValueIsNotNull(textViewPoint, "textViewPoint");
            textViewPoint.setText(String.valueOf(points));

            // Shows the points from the server when they differ from the stored ones.
            class PointsLoadHandler extends Lambda implements Function1 {

                @Override
                public Object invoke(Object result) {
                    UserData userData = (UserData) result;
                    if (userData == null) {
                        Intrinsics.checkNotNullParameter(null, "it");
                        throw null;
                    }
                    int newPoints = userData.getPoints();
                    Integer known = points;
                    // The view is updated only on a change. For example, stored 40 and server 55
                    // show 55, while equal values leave the view untouched.
                    if (known == null || known.intValue() != newPoints) {
                        points = userData.getPoints();
                        TextView textViewPoint = (TextView) _$_findCachedViewById(R.id.textViewPoint);
                        Intrinsics.checkExpressionValueIsNotNull(textViewPoint, "textViewPoint");
                        textViewPoint.setText(String.valueOf(points));
                        return Unit.INSTANCE;
                    } else {
                        return Unit.INSTANCE;
                    }
                }

                public PointsLoadHandler() {
                    super(1);
                }
            }

            class PointsLoadErrorHandler extends Lambda implements Function1 {

                @Override
                public Object invoke(Object result) {
                    Throwable throwable = (Throwable) result;
                    if (throwable == null) {
                        Intrinsics.checkNotNullParameter(null, "it");
                        throw null;
                    }
                    Log.e(tag, String.valueOf(throwable.getMessage()));
                    return Unit.INSTANCE;
                }

                public PointsLoadErrorHandler() {
                    super(1);
                }
            }

            refreshTask = AccountRepository.instance
                    .fetchProfile(false, new PointsLoadHandler(), new PointsLoadErrorHandler());
        }

        List<String> tips = new ArrayList<>();
        tips.add("1. 5 points is equivalent to ₹ 1.");
        tips.add("2. If you violate Rodo policy, then points will be deducted based on "
                + "the violations.");
        tips.add("3. If your points go below -100 then your account will be banned.");
        // Unlike the block above, the rules list needs an activity. A null activity throws
        // NullPointerException here.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // simple_list_item_1 shows each rule string as one row of text.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, tips);
        ListView listView = (ListView) _$_findCachedViewById(R.id.listView);
        Intrinsics.checkExpressionValueIsNotNull(listView, "listView");
        listView.setAdapter(adapter);
        ((MaterialButton) _$_findCachedViewById(R.id.btnRedeem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Points have not been loaded, or a redeem is still running, so the tap is ignored.
                if (points == null || progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                if (points == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                // Fewer than 50 points shows an info toast and starts no request. For example, 49
                // is refused and exactly 50 goes on to redeem.
                if (points.intValue() < 50) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Toasty.info(activity, "Points must be greater than 50 to redeem!", Toast.LENGTH_SHORT, true).show();
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                    // A new dialog is made on each tap that starts a redeem, and the handlers and
                    // onDestroy use it.
                    progressDialog = new FullScreenDialog(activity, "Redeeming your points...");
                    if (progressDialog != null) {
                        Dialog dialog = progressDialog;
                        if (dialog != null) {
                            dialog.show();
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    class RedeemSuccessHandler extends Lambda implements Function1 {

                        @Override
                        public Object invoke(Object result) {
                            ServerResponse response = (ServerResponse) result;
                            if (response == null) {
                                Intrinsics.checkNotNullParameter(null, "it");
                                throw null;
                            } else {
                                Dialog dialog = progressDialog;
                                if (dialog != null) {
                                    dialog.dismiss();
                                    FragmentActivity activity = PointsFragment.this.getActivity();
                                    if (activity == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }

                                    // The server message is shown as the success toast. A null
                                    // message throws before the points are reset.
                                    String message = response.getMessage();
                                    if (message == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    Toasty.success(activity, message, Toast.LENGTH_SHORT, true).show();

                                    TextView textViewPoint = (TextView) _$_findCachedViewById(R.id.textViewPoint);
                                    Intrinsics.checkExpressionValueIsNotNull(textViewPoint, "textViewPoint");

                                    // The text, the points field and the stored preference are reset
                                    // to 0.
                                    textViewPoint.setText(String.valueOf(0));
                                    points = 0;
                                    // commit writes the key synchronously. The local state becomes
                                    // 0 whatever was claimed, so 120 points show 0 until the next
                                    // profile refresh.
                                    pointsStore.editor.putInt(pointsStore.keyPoints, 0).commit();
                                    return Unit.INSTANCE;
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                        }

                        public RedeemSuccessHandler() {
                            super(1);
                        }
                    }
                    class RedeemErrorHandler extends Lambda implements Function1 {

                        @Override
                        public Object invoke(Object result) {
                            Throwable throwable = (Throwable) result;
                            if (throwable != null) {
                                // The dialog from this tap is dismissed first, and then UiHelper
                                // shows the error, so the button works again for a retry.
                                if (progressDialog != null) {
                                    Dialog dialog = progressDialog;
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        FragmentActivity activity = PointsFragment.this.getActivity();
                                        if (activity == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        UiHelper.showError(throwable, activity, Toast.LENGTH_SHORT, true);
                                        return Unit.INSTANCE;
                                    } else {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                Intrinsics.checkNotNullParameter(null, "it");
                                throw null;
                            }

                        }

                        public RedeemErrorHandler() {
                            super(1);
                        }
                    }
                    // Each redeem replaces the stored call, so onDestroy can cancel only the most
                    // recent one.
                    redeemTask = WalletRepository.instance
                            .claimPoints(new RedeemSuccessHandler(), new RedeemErrorHandler());
                }
            }
        });
        ((TextView) _$_findCachedViewById(R.id.textViewIssue)).setOnClickListener(new PointsClickListener(1, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        // attachToRoot is false because the fragment manager attaches the view to the container.
        return inflater.inflate(com.pelrozo.rodoapp.R.layout.fragment_points, container, false);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed only when it is showing, so that it does not outlive the
        // fragment.
        if (progressDialog != null) {
            Dialog dialog = progressDialog;
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog = progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        if (redeemTask != null) {
            Call<?> call = redeemTask;
            if (call == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Cancellation happens only when isExecuted() returns true for the stored call.
            if (call.isExecuted()) {
                redeemTask.cancel();
            }
        }
        // The profile refresh follows the same rule: it is cancelled only once isExecuted()
        // returns true.
        if (refreshTask != null && refreshTask.isExecuted()) {
            refreshTask.cancel();
        }

        super.onDestroy();
    }

    // Looks a view up once and keeps it for later calls until the view is destroyed.
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // Ids are boxed to Integer keys. A cached null counts as a miss and is looked up again.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Before the view exists, or after it is destroyed, null is returned and nothing
                // is cached.
                return null;
            }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cached views after the view is destroyed, so a recreated view is searched
        // afresh.
        _$_clearFindViewByIdCache();
    }
}
