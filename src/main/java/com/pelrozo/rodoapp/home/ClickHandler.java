/*
 * Dispatches a click to one of three actions by the int code given at construction, casting the
 * untyped target to whatever that action needs. Code 0 expects a SheetToggleViewModel. Codes 1 and
 * 2 expect a RideStartedFragment and use its host activity. A wrong code/target pairing is only
 * detected when the view is clicked.
 */
package com.pelrozo.rodoapp.home;

import com.pelrozo.rodoapp.R;
import app.common.ShareHelper;
import app.home.ride.SheetToggleViewModel;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelrozo.rodoapp.App;
import com.pelrozo.rodoapp.wallet.WalletActivity;

// type 0 sets the slider flag, 1 opens the wallet, 2 sends a help message.
public final class ClickHandler implements View.OnClickListener {
    /**
     * Read on every click to pick the branch; any value other than 0, 1 or 2 falls to the default
     * case.
     */
    public final int type;
    /**
     * Kept as Object, so a target of the wrong class fails with a ClassCastException at click
     * time, not at construction.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch(this.type) {
            case 0:
                SheetToggleViewModel viewModel = (SheetToggleViewModel)this.target;
                viewModel.getToggle().setValue(true);
                break;
            case 1:
                RideStartedFragment fragment = (RideStartedFragment)this.target;
                // The extra is the String "true", not a boolean, so it reaches WalletActivity as a
                // String extra.
                Intent intent = new Intent(fragment.getActivity(), WalletActivity.class).putExtra("action_add_money", "true");
                fragment.startActivity(intent);
                break;
            case 2:
                // getActivity() is null once the fragment is detached, and this branch then throws
                // instead of building the message.
                FragmentActivity activity = ((RideStartedFragment)target).getActivity();
                if (activity == null) {
                    throw new NullPointerException();
                }
                StringBuilder builder = new StringBuilder()
                        .append("I have an issue with my current trip.\nLock ID : ");
                // The lock ID is whatever textCycle shows at tap time. The lock id observer
                // also writes into that view.
                TextView cycleText = (TextView)((RideStartedFragment)this.target)._$_findCachedViewById(R.id.textCycle);
                String message = builder.append(cycleText.getText()).append("\nUID : ")
                        .append(App.Companion.getPrefs().getUid())
                        .append("\n\nMy issue is ...").toString();
                // The help text, newlines included, is encoded into the link's text parameter.
                ShareHelper.Companion.openUrl(activity, "https://api.whatsapp.com/send?phone=910000000000&text=" + Uri.encode(message));
                break;
            default:
                // Any unknown code ends the click with a NullPointerException.
                throw null;
        }
    }

    public ClickHandler(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }
}
