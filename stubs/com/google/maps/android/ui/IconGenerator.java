/*
 * Stand-in for maps-utils (com.google.maps.android:android-maps-utils), whose served build needs
 * the Google Maps SDK that can't be had here: a marker icon drawn as a bitmap from a text on a
 * background (the text centred, at least as big as the background's own size).
 */
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class IconGenerator {

    private final TextView textView;

    public IconGenerator(Context context) {
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // as if in a parent: a laid-out TextView asks its LayoutParams when its text changes
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBackground(Drawable background) {
        textView.setBackground(background);
    }

    public void setTextAppearance(int resid) {
        textView.setTextAppearance(resid);
    }

    public Bitmap makeIcon(CharSequence text) {
        textView.setText(text);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(unspecified, unspecified);
        int width = Math.max(1, textView.getMeasuredWidth());
        int height = Math.max(1, textView.getMeasuredHeight());
        textView.layout(0, 0, width, height);
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        textView.draw(new Canvas(icon));
        return icon;
    }
}
