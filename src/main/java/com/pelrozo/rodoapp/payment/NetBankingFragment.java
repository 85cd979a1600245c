/*
 * Lists the banks of net banking that PaymentFragment hands on as the argument banks_json (the
 * billing SDK's bank code -> name object), each with its logo from the SDK, and narrows them by the
 * typed search. A tap on a bank goes on to the checkout through NetBankingClickListener.
 */
package com.pelrozo.rodoapp.payment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.razorpay.Razorpay;
import com.pelrozo.rodoapp.R;

import app.adapter.BankAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetBankingFragment extends Fragment {

   public NetBankingFragment() {
      super();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_net_banking, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // This instance is used here only to look up each bank's logo URL by its code.
      Razorpay razorpay = new Razorpay(this.requireActivity(), "YOUR_RAZORPAY_KEY_ID");
      ArrayList<Bank> banks = new ArrayList<>();
      try {
         // Text that does not parse as a JSON object throws JSONException, which is rethrown below
         // as IllegalArgumentException, so the fragment fails instead of showing an empty list.
         JSONObject banksJson = new JSONObject(this.requireArguments().getString("banks_json"));
         Iterator<String> codes = banksJson.keys();
         while (codes.hasNext()) {
            // Each key is a bank code and its value the display name; for example, key "ABCD" with
            // value "Some Bank" becomes Bank("ABCD", "Some Bank", the logo URL for "ABCD").
            String code = codes.next();
            banks.add(new Bank(code, banksJson.getString(code), razorpay.getBankLogoUrl(code)));
         }
      } catch (JSONException exception) {
         throw new IllegalArgumentException("banks_json is not a JSON object of bank names", exception);
      }

      // The adapter gets the full list, and its filter decides which banks are shown.
      final BankAdapter adapter = new BankAdapter(this.requireContext(), banks);
      RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
      recyclerView.setAdapter(adapter);

      // The TextInputLayout in the layout must contain an EditText, or getEditText gives nothing
      // to attach the watcher to.
      EditText search = ((TextInputLayout) view.findViewById(R.id.input_search)).getEditText();
      search.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public void afterTextChanged(Editable s) {
            // Each edit refilters with the whole current text of the field, not just the changed
            // characters.
            adapter.getFilter().filter(s.toString());
         }
      });
   }
}
