/*
 * Shows the phone-entry screen and connects its three controls to PhoneEnterClickListener: kind 0
 * for the back image, 1 for Continue and 2 for the referral text. All click behaviour lives in
 * that listener. The fragment only inflates the layout and provides findCachedView so the listener
 * can reach the input fields.
 */
package com.pelrozo.rodoapp.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelrozo.rodoapp.R;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneEnterFragment extends Fragment {
   /**
    * Cache from view id to View, created lazily by findCachedView and cleared in onDestroyView.
    */
   public HashMap viewCache;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (inflater == null) {
         Intrinsics.checkNotNullParameter(null, "inflater");
         throw null;
      } else {
         // Inflated with attachToRoot false; the framework attaches the returned view to
         // container.
         return inflater.inflate(R.layout.fragment_phone_enter, container, false);
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      if (view == null) {
         Intrinsics.checkNotNullParameter(null, "view");
         throw null;
      } else {
         // Listeners are attached after the view exists because findCachedView returns null before
         // that.
         super.onViewCreated(view, savedInstanceState);
         ((ImageView)this.findCachedView(R.id.back)).setOnClickListener(new PhoneEnterClickListener(0, this));
         ((FloatingActionButton)this.findCachedView(R.id.btnContinue)).setOnClickListener(new PhoneEnterClickListener(1, this));
         ((TextView)this.findCachedView(R.id.textViewReferral)).setOnClickListener(new PhoneEnterClickListener(2, this));
      }
   }

   /**
    * Same lookup scheme as in OtpVerificationFragment: results are cached by id, and null is
    * returned when the fragment has no view yet or no longer has one.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing the cache here keeps views from the destroyed hierarchy from being returned after
      // the view is recreated.
      this.clearViewCache();
   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }
}
