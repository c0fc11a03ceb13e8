/*
 * Shows a waiting message in a dialog without a title as soon as it is constructed. The caller can
 * change that message while the dialog is up.
 */
package com.alviria.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.alviria.view.R;

/**
 * 搜索卫星对话框, up while the walk waits for satellites. The constructor shows it.
 */
public class SearchSatelliteDialog extends Dialog {
    private final String mMessage;
    private TextView mText;

    public SearchSatelliteDialog(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        // Assigned before show(), since show() runs onCreate, which reads it.
        mMessage = message;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_search_satellite);
        mText = findViewById(R.id.dialog_message);
        // Without a message, the text from the layout stays.
        if (!TextUtils.isEmpty(mMessage)) {
            mText.setText(mMessage);
        }
    }

    public void setText(String text) {
        // mText is set in onCreate, which the constructor's show() has already run, so this works
        // right after construction.
        mText.setText(text);
    }
}
