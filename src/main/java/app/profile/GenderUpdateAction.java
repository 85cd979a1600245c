package app.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.ViewIds;
import app.common.ServerResponse;
import com.pelrozo.rodoapp.account.ProfileFragment;
import androidx.fragment.app.FragmentActivity;
import app.collections.e_2;
import app.collections.f_2;

import es.dmoral.toasty.Toasty;

public final class GenderUpdateAction extends f_2 implements l.h.a.b {
    public final ProfileFragment profileFragment;
    public final String gender;

    public GenderUpdateAction(ProfileFragment profileFragment, String gender) {
        super(1);
        this.profileFragment = profileFragment;
        this.gender = gender;
    }

    /**
     * Success path: runs only after the server replied, and hides the gender progress bar first.
     */
    @Override
    public Object a(Object obj) {
        final ServerResponse it = (ServerResponse) obj;
        if (it == null) {
            e_2.a("it");
            throw null;
        }
        ((ProgressBar) profileFragment.findCachedView(ViewIds.progressBarGender)).setVisibility(View.GONE);
        // The new gender is saved before the activity check, so it is stored even if the toast
        // below throws.
        profileFragment.session.setGender(gender);
        FragmentActivity activity = profileFragment.getActivity();
        if (activity == null) {
            e_2.a();
            throw null;
        }
        Toasty.success(activity, "Gender updated successfully.", 0, true).show();
        // Only "m" shows the male tick. Any other value, null included, shows the female tick
        // instead.
        if (e_2.a((Object) gender, (Object) "m")) {
            ImageView genderMaleTick = (ImageView)profileFragment.findCachedView(ViewIds.genderMaleTick);
            e_2.a(genderMaleTick, "genderMaleTick");
            genderMaleTick.setVisibility(View.VISIBLE);
            ImageView genderFemaleTick = (ImageView)profileFragment.findCachedView(ViewIds.genderFemaleTick);
            e_2.a(genderFemaleTick, "genderFemaleTick");
            genderFemaleTick.setVisibility(View.GONE);
        } else {
            ImageView genderMaleTick = (ImageView)profileFragment.findCachedView(ViewIds.genderMaleTick);
            e_2.a(genderMaleTick, "genderMaleTick");
            genderMaleTick.setVisibility(View.GONE);
            ImageView genderFemaleTick = (ImageView)profileFragment.findCachedView(ViewIds.genderFemaleTick);
            e_2.a(genderFemaleTick, "genderFemaleTick");
            genderFemaleTick.setVisibility(View.VISIBLE);
        }
        return l.e_2.a;
    }
}
