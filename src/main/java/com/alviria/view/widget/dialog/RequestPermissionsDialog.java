/*
 * Shows a title and message in a dialog without a title bar as soon as it is constructed, with one
 * confirm button that closes it and then calls back.
 */
package com.alviria.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alviria.view.R;

/**
 * 权限说明对话框, shown before the system permission prompt. The constructor shows it; confirm
 * dismisses it and calls the listener.
 */
public class RequestPermissionsDialog extends Dialog {
    private final String mTitle;
    private final String mMessage;
    private final OnConfirmListener mListener;

    public RequestPermissionsDialog(Context context, String title, String message, boolean cancelable,
                                    OnConfirmListener listener) {
        super(context);
        // Title, message and listener are all set before show(), since show() runs onCreate, which
        // reads them.
        mTitle = title;
        mMessage = message;
        mListener = listener;
        setCancelable(cancelable);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_request_permissions);
        ((TextView) findViewById(R.id.dialog_title)).setText(mTitle);
        ((TextView) findViewById(R.id.dialog_message)).setText(mMessage);
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before calling back, so the listener runs with this dialog already
                // dismissed; a null listener only closes it.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
