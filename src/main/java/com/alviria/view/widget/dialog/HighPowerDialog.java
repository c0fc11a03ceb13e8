/*
 * Shows the high-power notice in a dialog without a title as soon as it is constructed. Its one
 * confirm button closes it and then calls back.
 */
package com.alviria.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alviria.view.R;

/**
 * 高耗电提示对话框. The constructor shows it; confirm dismisses it and calls the listener.
 */
public class HighPowerDialog extends Dialog {
    private final ClickListener mListener;

    public HighPowerDialog(Context context, boolean cancelable, ClickListener listener) {
        super(context);
        mListener = listener;
        setCancelable(cancelable);
        // show() runs onCreate, which reads mListener, so the listener is assigned first.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_high_power);
        findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and the listener runs after; with a null listener the
                // tap only closes it.
                dismiss();
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    public interface ClickListener {
        void onClick();
    }
}
