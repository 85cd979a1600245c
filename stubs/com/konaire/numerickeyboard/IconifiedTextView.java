/*
 * Stand-in for IconifiedTextView of the numeric keyboard com.konaire.numerickeyboard, which no
 * registry here serves: the keypad's delete key, a plain TextView (the layout gives it its word).
 */
package com.konaire.numerickeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconifiedTextView extends TextView {

    public IconifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
