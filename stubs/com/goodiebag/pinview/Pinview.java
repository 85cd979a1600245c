/*
 * Stand-in for Pinview (com.goodiebag:pinview), a PIN entry view that no registry here serves: a
 * row of one-digit boxes (attribute pinLength, default 4); typing a digit moves on to the next box,
 * and getValue gives the digits typed. Called members only.
 */
package com.goodiebag.pinview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Pinview extends LinearLayout {

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Only pinLength is read here; the library's other attributes, such as password, hint,
        // cursorVisible and pinWidth, are ignored.
        int attr = context.getResources().getIdentifier("pinLength", "attr", context.getPackageName());
        int pinLength = 4;
        if (attr != 0) {
            TypedArray values = context.obtainStyledAttributes(attrs, new int[] {attr});
            pinLength = values.getInt(0, pinLength);
            values.recycle();
        }
        for (int i = 0; i < pinLength; i++) {
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setEms(1);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int next = indexOfChild(box) + 1;
                    // Focus only moves forward here, while the library also moves it back to the
                    // previous box when a digit is deleted.
                    if (s.length() == 1 && next < getChildCount()) {
                        getChildAt(next).requestFocus();
                    }
                }
            });
            addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            value.append(((EditText) getChildAt(i)).getText());
        }
        return value.toString();
    }
}
