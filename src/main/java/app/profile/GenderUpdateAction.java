/*
 * Success callback for a gender change on the profile screen. Given the server's response, it
 * hides the gender progress bar, stores the new gender in the fragment's session, shows a success
 * toast, and moves the tick mark to the chosen option. The value "m" selects the male tick; any
 * other value, including null, selects the female tick.
 */
package app.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelrozo.rodoapp.R;
import app.common.ServerResponse;
import com.pelrozo.rodoapp.account.ProfileFragment;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import es.dmoral.toasty.Toasty;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GenderUpdateAction extends Lambda implements Function1 {
    public final ProfileFragment profileFragment;
    /**
     * Gender value captured when the callback is built and written to the session on success.
     */
    public final String gender;

    public GenderUpdateAction(ProfileFragment profileFragment, String gender) {
        super(1);
        this.profileFragment = profileFragment;
        this.gender = gender;
    }

    @Override
    public Object invoke(Object o) {
        final ServerResponse it = (ServerResponse) o;
        if (it == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        ((ProgressBar) profileFragment.findCachedView(R.id.progressBarGender)).setVisibility(View.GONE);
        profileFragment.session.setGender(gender);
        FragmentActivity activity = profileFragment.getActivity();
        // A fragment detached when the response arrives has no activity and makes this callback
        // throw rather than return.
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Toasty.success(activity, "Gender updated successfully.", Toast.LENGTH_SHORT, true).show();
        if (Intrinsics.areEqual(gender, "m")) {
            ImageView genderMaleTick = (ImageView)profileFragment.findCachedView(R.id.genderMaleTick);
            // Each tick lookup is checked and throws at once if the cached view lookup returned
            // null.
            Intrinsics.checkExpressionValueIsNotNull(genderMaleTick, "genderMaleTick");
            genderMaleTick.setVisibility(View.VISIBLE);
            ImageView genderFemaleTick = (ImageView)profileFragment.findCachedView(R.id.genderFemaleTick);
            Intrinsics.checkExpressionValueIsNotNull(genderFemaleTick, "genderFemaleTick");
            genderFemaleTick.setVisibility(View.GONE);
        } else {
            ImageView genderMaleTick = (ImageView)profileFragment.findCachedView(R.id.genderMaleTick);
            Intrinsics.checkExpressionValueIsNotNull(genderMaleTick, "genderMaleTick");
            genderMaleTick.setVisibility(View.GONE);
            ImageView genderFemaleTick = (ImageView)profileFragment.findCachedView(R.id.genderFemaleTick);
            Intrinsics.checkExpressionValueIsNotNull(genderFemaleTick, "genderFemaleTick");
            genderFemaleTick.setVisibility(View.VISIBLE);
        }
        return Unit.INSTANCE;
    }
}
