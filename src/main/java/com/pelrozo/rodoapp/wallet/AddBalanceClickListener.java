/*
 * One listener class handles six views of AddBalanceFragment. The fragment creates one instance
 * per view with a fixed index and itself as owner, and onClick switches on that index. Index 0
 * leaves the screen, 1 starts PaymentActivity with the typed amount, 2 to 4 add 100, 200 or 500 to
 * the amount field, and 5 navigates to the points screen. Every branch casts the owner to
 * AddBalanceFragment, and an index outside 0 to 5 throws NullPointerException when the view is
 * clicked.
 */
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
     * Picks the branch in onClick and is set once in the constructor. Only the values 0 to 5 are
     * handled.
     */
    public final int index;
    /**
     * Declared as Object, but each branch casts it to AddBalanceFragment, so any other type fails
     * with ClassCastException on the first click.
     */
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                Activity activity = ((AddBalanceFragment) owner).getActivity();
                // A fragment that is not attached has no activity, and the click then ends in a
                // NullPointerException.
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                // If the activity was started with the action_add_money extra, the whole activity
                // is finished. Otherwise the fragment is popped from the navigation graph.
                if (activity.getIntent().hasExtra("action_add_money")) {
                    Activity toFinish = ((AddBalanceFragment) owner).getActivity();
                    if (toFinish != null) {
                        toFinish.finish();
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    NavHostFragment.findNavController((AddBalanceFragment) owner).navigateUp();
                }
                break;
            case 1:
                TextInputLayout amountInput = (TextInputLayout) ((AddBalanceFragment)
                        owner)._$_findCachedViewById(R.id.input_money);
                Intrinsics.checkExpressionValueIsNotNull(amountInput, "input_money");
                EditText amountField = amountInput.getEditText();
                if (amountField == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(amountField, "input_money.editText!!");
                String typed = amountField.getText().toString();
                // toIntOrNull returns null for empty text, non-digits or a value outside the int
                // range. For example, "" or "12a" shows the error toast, and "250" goes on to
                // payment with 250.
                Integer parsedAmount = StringsKt.toIntOrNull(typed);
                if (parsedAmount == null) {
                    FragmentActivity host = ((AddBalanceFragment) owner).getActivity();
                    if (host == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Toasty.error(host, "Please add some proper amount", Toast.LENGTH_SHORT, true).show();
                } else {
                    FragmentActivity host = ((AddBalanceFragment) owner).getActivity();
                    if (host == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // PaymentActivity receives the amount as an int extra and rodo_wallet set to
                    // false. Its result returns to the fragment's onActivityResult, which matches
                    // it by the fragment's requestCode.
                    Intent intent = new Intent(host, PaymentActivity.class);
                    intent.putExtra("amount", parsedAmount.intValue());
                    intent.putExtra("rodo_wallet", false);
                    AddBalanceFragment fragment = (AddBalanceFragment) owner;
                    fragment.startActivityForResult(intent, fragment.requestCode);
                }
                break;
            case 2:
                TextInputLayout input100 = (TextInputLayout) ((AddBalanceFragment)
                        owner)._$_findCachedViewById(R.id.input_money);
                Intrinsics.checkExpressionValueIsNotNull(input100, "input_money");
                EditText field100 = input100.getEditText();
                if (field100 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Intrinsics.checkExpressionValueIsNotNull(field100, "input_money.editText!!");
                    String text = field100.getText().toString();
                    // An empty or unparsable field counts as 0. Tapping add 100 on "" gives "100",
                    // and on "250" it gives "350".
                    Integer amount = StringsKt.toIntOrNull(text);
                    int current;
                    if (amount == null) {
                        current = 0;
                    } else {
                        current = amount.intValue();
                    }
                    // This second lookup goes through the fragment's view cache, so it returns the
                    // same view that was read above.
                    TextInputLayout inputToSet = (TextInputLayout) ((AddBalanceFragment)
                            owner)._$_findCachedViewById(R.id.input_money);
                    Intrinsics.checkExpressionValueIsNotNull(inputToSet, "input_money");
                    EditText fieldToSet = inputToSet.getEditText();
                    if (fieldToSet == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    fieldToSet.setText(String.valueOf(current + 100));
                    // The break sits in the else branch. The if branch always throws, so control
                    // never falls through into the next case.
                    break;
                }
            case 3:
                TextInputLayout input200 = (TextInputLayout) ((AddBalanceFragment)
                        owner)._$_findCachedViewById(R.id.input_money);
                Intrinsics.checkExpressionValueIsNotNull(input200, "input_money");
                EditText field200 = input200.getEditText();
                if (field200 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Intrinsics.checkExpressionValueIsNotNull(field200, "input_money.editText!!");
                    String text = field200.getText().toString();
                    Integer amount = StringsKt.toIntOrNull(text);
                    int current;
                    if (amount == null) {
                        current = 0;
                    } else {
                        current = amount.intValue();
                    }
                    TextInputLayout inputToSet = (TextInputLayout) ((AddBalanceFragment)
                            owner)._$_findCachedViewById(R.id.input_money);
                    Intrinsics.checkExpressionValueIsNotNull(inputToSet, "input_money");
                    EditText fieldToSet = inputToSet.getEditText();
                    if (fieldToSet == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    fieldToSet.setText(String.valueOf(current + 200));
                    break;
                }
            case 4:
                TextInputLayout input500 = (TextInputLayout) ((AddBalanceFragment)
                        owner)._$_findCachedViewById(R.id.input_money);
                Intrinsics.checkExpressionValueIsNotNull(input500, "input_money");
                EditText field500 = input500.getEditText();
                if (field500 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Intrinsics.checkExpressionValueIsNotNull(field500, "input_money.editText!!");
                    String text = field500.getText().toString();
                    Integer amount = StringsKt.toIntOrNull(text);
                    int current;
                    if (amount == null) {
                        current = 0;
                    } else {
                        current = amount.intValue();
                    }
                    TextInputLayout inputToSet = (TextInputLayout) ((AddBalanceFragment)
                            owner)._$_findCachedViewById(R.id.input_money);
                    Intrinsics.checkExpressionValueIsNotNull(inputToSet, "input_money");
                    EditText fieldToSet = inputToSet.getEditText();
                    if (fieldToSet == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    fieldToSet.setText(String.valueOf(current + 500));
                    break;
                }
            case 5:
                // Moves to the points screen through the navigation action that
                // PointsNavigation.factory returns.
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
