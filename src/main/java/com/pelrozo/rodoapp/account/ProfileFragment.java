/*
 * Fills the profile screen once its view exists and wires each control to its action. Every view
 * access goes through findCachedView, which memoizes findViewById results by id in viewCache until
 * onDestroyView clears them. A gender tap shows the gender progress bar and hands the request to
 * AccountRepository with handlers built around this fragment. A picked image comes back through
 * onActivityResult under requestImagePick.
 */
package com.pelrozo.rodoapp.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.account.api.AccountRepository;
import app.common.UserPrefs;
import app.profile.GenderUpdateAction;
import app.profile.ProfileErrorHandler;
import app.profile.ProfilePermissionHandler;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.karumi.dexter.Dexter;
import com.pelrozo.rodoapp.App;
import com.pelrozo.rodoapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The account graph's start: the user's name, email, phone and gender from the session, with the
 * photo. A gender choice is sent to the server (GenderUpdateAction, ProfileErrorHandler); the photo
 * asks for storage access (ProfilePermissionHandler) and shows the picked image; privacy opens
 * PrivacyFragment.
 */
public final class ProfileFragment extends Fragment {

    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    public HashMap viewCache;
    public final String logTag = ProfileFragment.class.getSimpleName();
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public final int requestImagePick = 1;
    public UserPrefs session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once per view creation; the email, phone and gender below all come from it.
        session = App.Companion.getPrefs();
        // The name comes from the signed-in account, as in Home's drawer header.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A missing user or an empty display name falls back to a fixed placeholder name.
        String name = user == null ? null : user.getDisplayName();
        ((TextView) findCachedView(R.id.textName)).setText(name == null || name.isEmpty() ? "Velora User" : name);
        ((TextView) findCachedView(R.id.textEmail)).setText(session.getEmail());
        ((TextView) findCachedView(R.id.textPhone)).setText(session.getPhone());
        showGender(session.getGender());
        findCachedView(R.id.genderMale).setOnClickListener(v -> updateGender("m"));
        findCachedView(R.id.genderFemale).setOnClickListener(v -> updateGender("f"));
        // Dexter checks the storage permission; ProfilePermissionHandler decides what follows a
        // grant or a denial.
        findCachedView(R.id.profileImage).setOnClickListener(v -> Dexter.withContext(getActivity())
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new ProfilePermissionHandler(this))
                .check());
        findCachedView(R.id.privacy).setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(R.id.privacyFragment));
    }

    /**
     * Passes null for the first two profile fields and the chosen code, "m" or "f"; the ticks are
     * not changed here, and GenderUpdateAction receives the gender.
     */
    private void updateGender(String gender) {
        findCachedView(R.id.progressBarGender).setVisibility(View.VISIBLE);
        AccountRepository.instance.updateProfile(null, null, gender,
                new GenderUpdateAction(this, gender), new ProfileErrorHandler(this));
    }

    private void showGender(String gender) {
        // Only "m" selects the male tick; any other value, null included, shows the female tick,
        // so exactly one tick is ever visible.
        findCachedView(R.id.genderMaleTick).setVisibility("m".equals(gender) ? View.VISIBLE : View.GONE);
        findCachedView(R.id.genderFemaleTick).setVisibility("m".equals(gender) ? View.GONE : View.VISIBLE);
    }

    /** The picked image is shown in the photo; the code has no endpoint to upload it to. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries a URI is decoded; a cancelled pick or empty data does
        // nothing.
        if (requestCode == requestImagePick && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the stream once decoding ends, whether or not it throws.
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                ((ImageView) findCachedView(R.id.profileImage)).setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                Log.e(logTag, e.getMessage());
            }
        }
    }

    /**
     * Looks a view up in the fragment's root on first request and serves it from the cache
     * afterwards. With no root it returns null and caches nothing, and a null lookup result is
     * looked up again on the next call, so only real views are reused.
     */
    public View findCachedView(int id) {
        HashMap cache = this.viewCache;
        if (cache == null) {
            cache = new HashMap();
            this.viewCache = cache;
        }
        View cachedView = (View) cache.get(id);
        if (cachedView == null) {
            View root = getView();
            if (root != null) {
                cachedView = root.findViewById(id);
                cache.put(id, cachedView);
            } else {
                return null;
            }
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views makes a recreated view look its children up afresh instead of
        // reusing the destroyed ones.
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
