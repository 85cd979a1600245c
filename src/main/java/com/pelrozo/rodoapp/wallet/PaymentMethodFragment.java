package com.pelrozo.rodoapp.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallet.payment.PaymentNavigation;
import app.wallet.payment.PaymentOptionAdapter;

import com.pelrozo.rodoapp.R;

/**
 * Payment cards screen, opened from the wallet's card button. It lists the saved cards with
 * PaymentOptionAdapter, which shows placeholder cards while there are none (no endpoint lists
 * saved cards), and Add card opens the add-card screen.
 */
public final class PaymentMethodFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_method, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back).setOnClickListener(v -> NavHostFragment.findNavController(this).navigateUp());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new PaymentOptionAdapter());
        view.findViewById(R.id.btnAddCard).setOnClickListener(v ->
                NavHostFragment.findNavController(this).navigate(PaymentNavigation.factory.toAddCardFragment()));
    }
}
