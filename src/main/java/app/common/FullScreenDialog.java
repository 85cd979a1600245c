/*
 * Shows a non-cancellable dialog that fills the screen over a transparent background and displays
 * one title text. The constructor applies a full-screen transparent theme and keeps the title.
 * onCreate sizes the window and copies the title into the layout's text view.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.pelrozo.rodoapp.R;

public final class FullScreenDialog extends Dialog {
    public  final String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay
        // ahead of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_rodo);
        Window window = this.getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            // The window covers the whole screen. A null window throws NullPointerException
            // instead.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window = this.getWindow();
            if (window == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                this.setCancelable(false);
                this.setCanceledOnTouchOutside(false);
                TextView textView = (TextView)this.findViewById(R.id.textView);
                Intrinsics.checkExpressionValueIsNotNull(textView, "textView");
                textView.setText(this.title);
            }
        }
    }

    public FullScreenDialog(Context mContext,String title) {
        super(mContext, R.style.AppTheme_FullScreenTransparentDialog);
        if (mContext == null) {
            Intrinsics.checkNotNullParameter(null, "mContext");
            throw null;
        } else {
            if (title == null) {
                Intrinsics.checkNotNullParameter(null, "title");
                throw null;
            } else {
                this.title = title;
            }
        }
    }
}
