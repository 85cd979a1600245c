/*
 * Handles two views of PointsFragment by index. Index 0 leaves the screen: it finishes the
 * activity when that was opened with the action_points extra and otherwise navigates up. Index 1
 * opens a WhatsApp send link, through ShareHelper, with a points-issue message that contains the
 * stored UID. Any other index throws NullPointerException.
 */
package com.pelrozo.rodoapp.wallet;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import app.common.ShareHelper;

import com.pelrozo.rodoapp.App;

import kotlin.jvm.internal.Intrinsics;

// Handles the clicks of PointsFragment; the index tells which view was clicked.
public final class PointsClickListener implements View.OnClickListener {

   /**
    * Set once in the constructor. onClick handles only 0 and 1.
    */
   public final int index;
   /**
    * Declared as Object, but cast to PointsFragment in both branches.
    */
   public final Object owner;

   @Override
   public final void onClick(View view) {
      switch (index) {
         case 0:
            Activity current = ((PointsFragment) owner).getActivity();
            if (current == null) {
               Intrinsics.throwNpe();
               throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(current, "activity!!");

            // The screen finishes the activity only when it was opened directly with the
            // action_points extra. Otherwise it is popped from the navigation graph.
            if (current.getIntent().hasExtra("action_points")) {
               Activity toFinish = ((PointsFragment) owner).getActivity();
               if (toFinish != null) {
                  toFinish.finish();
               } else {
                  Intrinsics.throwNpe();
                  throw null;
               }
            } else {
               NavHostFragment.findNavController((PointsFragment) owner).navigateUp();
            }
            break;
         case 1:
            FragmentActivity activity = ((PointsFragment) owner).getActivity();
            if (activity == null) {
               Intrinsics.throwNpe();
               throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");

            // The message is encoded into the link, with the stored UID on its own line so the
            // report names the account.
            StringBuilder url = new StringBuilder();
            url.append("https://api.whatsapp.com/send?phone=910000000000&");
            // Uri.encode escapes the spaces and newlines, so the whole message fits in the text
            // query parameter.
            url.append("text=").append(Uri.encode("I have an issue with my points.\n"
                    + "UID : " + App.Companion.getPrefs().getUid() + "\n"
                    + "\n" + "My issue is ..."));

            ShareHelper.Companion.openUrl(activity, url.toString());
            break;
         default:
            throw null;
      }
   }

   public PointsClickListener(int index, Object owner) {
      this.index = index;
      this.owner = owner;
   }
}
