/*
 * Collects a UPI ID and, when the continue button is pressed, asks Razorpay to validate it before
 * moving on. Views are looked up through a per-fragment cache that is emptied in onDestroyView.
 * The check runs asynchronously. A valid ID is passed to UpiFragmentDirections as a JSON string
 * holding the method and the ID. An invalid ID or a failed check is logged and shown as an error
 * toast.
 */
package com.pelrozo.rodoapp.payment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.razorpay.Razorpay;
import com.razorpay.ValidateVpaCallback;
import com.pelrozo.rodoapp.R;

import app.adapter.UpiFragmentDirections;

import androidx.navigation.fragment.NavHostFragment;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpiFragment extends Fragment {
   public final String tag = UpiFragment.class.getSimpleName();
   /**
    * Raw map from boxed view id to the View found for it; created on the first lookup and emptied
    * when the view is destroyed.
    */
   public HashMap _$_findViewCache;

   public UpiFragment() {
      super();
   }

   /**
    * Returns the cached view for an id, or searches the current root view and caches what
    * findViewById returns. Before the view exists or after it is gone, getView is null, so this
    * returns null and caches nothing.
    */
   public View _$_findCachedViewById(int id) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(id);
      View rootView;
      if (view == null) {
         rootView = this.getView();
         if (rootView == null) {
            return null;
         }

         view = rootView.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }

   public void _$_clearFindViewByIdCache() {
      HashMap cache = this._$_findViewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_upi, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // One client is built per view creation and captured by the listener, so every press reuses
      // it.
      final Razorpay razorpay = new Razorpay(this.getActivity(), "YOUR_RAZORPAY_KEY_ID");
      FloatingActionButton continueButton = (FloatingActionButton)this._$_findCachedViewById(R.id.btnContinue);
      View.OnClickListener clickListener = new View.OnClickListener() {
         @Override
         public final void onClick(View clickedView) {
            TextInputLayout upiInput = (TextInputLayout)UpiFragment.this._$_findCachedViewById(R.id.input_upi);
            EditText editText = upiInput.getEditText();
            if (editText == null) {
               throw new NullPointerException();
            }

            // The text is sent exactly as typed, with no trimming, and an empty field is still
            // sent for validation.
            final String upiId = editText.getText().toString();
            // Each press starts its own asynchronous check, so repeated presses can each navigate
            // or report on their own.
            razorpay.isValidVpa(upiId, new ValidateVpaCallback() {
               @Override
               public void onResponse(boolean isValid) {
                  // An answer that comes after the fragment was detached is ignored.
                  if (UpiFragment.this.getActivity() == null) {
                     return;
                  }
                  try {
                     if (isValid) {
                        // Pass the UPI payment data on to the next screen
                        NavHostFragment.findNavController(UpiFragment.this).navigate(UpiFragmentDirections.Companion.toWebView((new JSONObject()).put("method", "upi").put("vpa", upiId).toString()));
                     } else {
                        Log.e(UpiFragment.this.tag, "Invalid UPI ID");
                        Activity activity = UpiFragment.this.getActivity();
                        if (activity == null) {
                           throw new NullPointerException();
                        }

                        Toasty.error(activity, "Invalid UPI ID", Toast.LENGTH_SHORT, true).show();
                     }
                  } catch (JSONException exception) {
                     // JSONObject.put declares JSONException, which the callback cannot declare,
                     // so it is rethrown unchanged rather than wrapped.
                     throw rethrow(exception);
                  }
               }

               @Override
               public void onFailure() {
                  Log.e(UpiFragment.this.tag, "Failed to verify UPI ID");
                  Activity activity = UpiFragment.this.getActivity();
                  if (activity == null) {
                     return;
                  }

                  Toasty.error(activity, "Failed to verify UPI ID", Toast.LENGTH_SHORT, true).show();
               }

               // Rethrows a checked exception without wrapping it
               @SuppressWarnings("unchecked")
               private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                  throw (T) thrown;
               }
            });
         }
      };
      continueButton.setOnClickListener(clickListener);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Drops cached views so a later view hierarchy is never served Views from the destroyed one.
      this._$_clearFindViewByIdCache();
   }
}
