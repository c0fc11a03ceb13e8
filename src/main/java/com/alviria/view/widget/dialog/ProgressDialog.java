/*
 * Shows a progress layout with an optional message in a dialog without a title, as soon as it is
 * constructed.
 */
package com.alviria.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alviria.view.R;

/**
 * 加载中对话框. Callers never call show(), so the constructor shows it.
 */
public class ProgressDialog extends Dialog {
    private final String mMessage;

    public ProgressDialog(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        // Assigned before show(), because show() runs onCreate, which reads the message.
        mMessage = message;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        TextView message = findViewById(R.id.dialog_message);
        message.setText(mMessage);
        // A null or empty message hides the text view, leaving the rest of the layout.
        message.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
    }
}
