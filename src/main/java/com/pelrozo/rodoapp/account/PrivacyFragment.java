/*
 * Inflates the privacy layout and, once the view exists, attaches a PrivacyClickListener to each
 * of four controls with codes 0 to 3. Each control's action is therefore set by the code it was
 * given, not by a distinct listener class. Views come from a lazily filled map from id to View,
 * which is cleared when the view is destroyed.
 */
package com.pelrozo.rodoapp.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrozo.rodoapp.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyFragment extends Fragment {

    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (inflater != null) {
            return inflater.inflate(R.layout.fragment_privacy, container, false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            // super runs first, and the lookups below rely on getView(), which is non-null by now
            // because onCreateView returned the inflated layout.
            super.onViewCreated(view, savedInstanceState);
            ((TextView) findCachedView(R.id.contactSupport)).setOnClickListener(new PrivacyClickListener(0, this));
            ((TextView) findCachedView(R.id.deleteAccount)).setOnClickListener(new PrivacyClickListener(1, this));
            ((TextView) findCachedView(R.id.deletePayments)).setOnClickListener(new PrivacyClickListener(2, this));
            ((ImageView) findCachedView(R.id.back)).setOnClickListener(new PrivacyClickListener(3, this));
            return;
        }
        Intrinsics.checkNotNullParameter(null, "view");
        throw null;
    }

    /**
     * Returns the cached view for id, or searches under getView() and caches the result. It
     * returns null when no view exists, and an id that is not found is cached as null, so it is
     * searched again on the next call.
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

    /**
     * Only empties the map, so the next lookup repopulates it from whatever view exists then.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView so no view from the destroyed layout outlives it in
        // the map.
        clearViewCache();
    }
}
