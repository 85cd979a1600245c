package com.pelrozo.rodoapp.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.pelrozo.rodoapp.R;
import app.wallet.PointsNavigation;

import com.google.android.material.textfield.TextInputLayout;
import com.pelrozo.rodoapp.payment.PaymentActivity;

import es.dmoral.toasty.Toasty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// Handles the clicks of AddBalanceFragment; the index tells which view was clicked.
public final class AddBalanceClickListener implements View.OnClickListener {

    /**
     * The index selects the click action. 0 is back, 1 is pay, 2 to 4 add 100, 200 or 500 to the
     * field, and 5 opens points. Any other value throws NullPointerException on click.
     */
    public final int index;
    /**
     * Every case casts this to AddBalanceFragment, so only that fragment may be passed.
     */
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                Activity activity = ((AddBalanceFragment) owner).getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                // If the screen was opened with "action_add_money", back closes the whole
                // activity. Otherwise the navigation call below handles back within the activity.
                if (activity.getIntent().hasExtra("action_add_money")) {
                    Activity activity1 = ((AddBalanceFragment) owner).getActivity();
                    if (activity1 != null) {
                        activity1.finish();
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    NavHostFragment.findNavController((AddBalanceFragment) owner).navigateUp();
                }
                break;
            case 1:
                TextInputLayout input_money = (TextInputLayout) ((AddBalanceFragment)
                        owner)._$_findCachedViewById(R.id.input_money);
                Intrinsics.checkExpressionValueIsNotNull(input_money, "input_money");
                EditText editText = input_money.getEditText();
                if (editText == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(editText, "input_money.editText!!");
                String str = editText.getText().toString();
                // toIntOrNull gives null for empty text, letters, decimals such as "10.5" and
                // values beyond the Int range. Each of these shows the amount message instead of
                // opening payment.
                Integer amount1 = StringsKt.toIntOrNull(str);
                if (amount1 == null) {
                    FragmentActivity activity2 = ((AddBalanceFragment) owner).getActivity();
                    if (activity2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Toasty.error(activity2, "Please add some proper amount", Toast.LENGTH_SHORT, true).show();
                } else {
                    FragmentActivity activity2 = ((AddBalanceFragment) owner).getActivity();
                    if (activity2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intent intent = new Intent(activity2, PaymentActivity.class);
                    // The amount is sent as an int extra, so the payment screen must read it as
                    // int.
                    intent.putExtra("amount", amount1.intValue());
                    intent.putExtra("rodo_wallet", false);
                    AddBalanceFragment fragment = (AddBalanceFragment) owner;
                    // Started through the fragment with its request code, so the result returns to
                    // the fragment's onActivityResult.
                    fragment.startActivityForResult(intent, fragment.requestCode);
                }
                break;
            case 2:
                TextInputLayout input_money1 = (TextInputLayout) ((AddBalanceFragment)
                        owner)._$_findCachedViewById(R.id.input_money);
                Intrinsics.checkExpressionValueIsNotNull(input_money1, "input_money");
                EditText editText1 = input_money1.getEditText();
                if (editText1 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Intrinsics.checkExpressionValueIsNotNull(editText1, "input_money.editText!!");
                    String str1 = editText1.getText().toString();
                    Integer amount = StringsKt.toIntOrNull(str1);
                    int amval;
                    // An empty or unparsable field counts as 0. Tapping +100 on an empty field
                    // gives "100", and on "250" gives "350".
                    if (amount == null) {
                        amval = 0;
                    } else {
                        amval = amount.intValue();
                    }
                    TextInputLayout input_money2 = (TextInputLayout) ((AddBalanceFragment)
                            owner)._$_findCachedViewById(R.id.input_money);
                    Intrinsics.checkExpressionValueIsNotNull(input_money2, "input_money");
                    EditText editText2 = input_money2.getEditText();
                    if (editText2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Int addition wraps on overflow: 2147483600 + 100 becomes -2147483596.
                    editText2.setText(String.valueOf(amval + 100));
                    // The break sits inside the else, and the if branch always throws, so no path
                    // falls into case 3.
                    break;
                }
            case 3:
                TextInputLayout input_money3 = (TextInputLayout) ((AddBalanceFragment)
                        owner)._$_findCachedViewById(R.id.input_money);
                Intrinsics.checkExpressionValueIsNotNull(input_money3, "input_money");
                EditText editText3 = input_money3.getEditText();
                if (editText3 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Intrinsics.checkExpressionValueIsNotNull(editText3, "input_money.editText!!");
                    String str2 = editText3.getText().toString();
                    Integer amount = StringsKt.toIntOrNull(str2);
                    int amval;
                    // Same rule as +100: unparsable text counts as 0, so "50" becomes "250".
                    if (amount == null) {
                        amval = 0;
                    } else {
                        amval = amount.intValue();
                    }
                    TextInputLayout input_money4 = (TextInputLayout) ((AddBalanceFragment)
                            owner)._$_findCachedViewById(R.id.input_money);
                    Intrinsics.checkExpressionValueIsNotNull(input_money4, "input_money");
                    EditText editText4 = input_money4.getEditText();
                    if (editText4 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    editText4.setText(String.valueOf(amval + 200));
                    break;
                }
            case 4:
                TextInputLayout input_money5 = (TextInputLayout) ((AddBalanceFragment)
                        owner)._$_findCachedViewById(R.id.input_money);
                Intrinsics.checkExpressionValueIsNotNull(input_money5, "input_money");
                EditText editText5 = input_money5.getEditText();
                if (editText5 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Intrinsics.checkExpressionValueIsNotNull(editText5, "input_money.editText!!");
                    String str3 = editText5.getText().toString();
                    Integer amount = StringsKt.toIntOrNull(str3);
                    int amval;
                    // Same rule: unparsable text counts as 0, so an empty field becomes "500".
                    if (amount == null) {
                        amval = 0;
                    } else {
                        amval = amount.intValue();
                    }
                    TextInputLayout input_money6 = (TextInputLayout) ((AddBalanceFragment)
                            owner)._$_findCachedViewById(R.id.input_money);
                    Intrinsics.checkExpressionValueIsNotNull(input_money6, "input_money");
                    EditText editText6 = input_money6.getEditText();
                    if (editText6 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    editText6.setText(String.valueOf(amval + 500));
                    break;
                }
            case 5:
                // Opens the points screen through the fragment's navigation.
                NavHostFragment.findNavController((AddBalanceFragment) owner).navigate(PointsNavigation.factory.toPointsFragment());
                break;
            default:
                throw null;
        }
    }

    public AddBalanceClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }
}
