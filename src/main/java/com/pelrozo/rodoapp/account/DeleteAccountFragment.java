/*
 * Shows the delete-account layout and wires only its back arrow, which pops one step off the
 * navigation stack. Views are found through a per-fragment map from id to View. The map is filled
 * lazily while the view exists and emptied in onDestroyView, so a recreated view never receives
 * references from the old one.
 */
package com.pelrozo.rodoapp.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pelrozo.rodoapp.R;

import androidx.navigation.fragment.NavHostFragment;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteAccountFragment extends Fragment {

    /**
     * Null until the first lookup; keys are view ids, values the views found under getView().
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A null inflater throws through checkNotNullParameter instead of returning a null view.
        if (inflater != null) {
            return inflater.inflate(R.layout.fragment_delete_account, container, false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            super.onViewCreated(view, savedInstanceState);
            ((ImageView) findCachedView(R.id.back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    NavHostFragment.findNavController(DeleteAccountFragment.this).navigateUp();
                }
            });
            return;
        }
        Intrinsics.checkNotNullParameter(null, "view");
        throw null;
    }

    /**
     * Returns the cached view for id, or searches under getView() and caches the result. It
     * returns null whenever no view exists, for example after onDestroyView. An id that is not
     * found is stored as null, so the next call searches again.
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

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is torn down so that the next view starts with a fresh map.
        clearViewCache();
    }
}
