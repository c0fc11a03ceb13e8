/*
 * Builds a dialog without a title from a fixed layout and hands control to the caller once its
 * views exist. The caller's OnLoadSuccess fills in the title, the description and the buttons
 * through the setters. The description and cancel views become visible only when they are set.
 */
package com.alviria.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alviria.view.R;

/**
 * 通用对话框: a title, an optional description, a confirm and an optional cancel button. The
 * texts and buttons are set from OnLoadSuccess, which runs once show() has built the views. The
 * buttons run their listener only; the caller dismisses.
 */
public class SimpleDialog extends Dialog {
    private final OnLoadSuccess mOnLoadSuccess;
    private TextView mTitle;
    private TextView mDescription;
    private TextView mConfirm;
    private TextView mCancel;

    public SimpleDialog(Context context, OnLoadSuccess onLoadSuccess) {
        super(context);
        // Not shown here; the setters work only after show() has run onCreate.
        mOnLoadSuccess = onLoadSuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_simple);
        mTitle = findViewById(R.id.dialog_title);
        mDescription = findViewById(R.id.dialog_description);
        mConfirm = findViewById(R.id.dialog_confirm);
        mCancel = findViewById(R.id.dialog_cancel);
        // Runs after every view field is assigned, so the caller's setters can't hit a null view.
        if (mOnLoadSuccess != null) {
            mOnLoadSuccess.onSuccess();
        }
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    /**
     * Links (ClickableSpans) in the description respond to taps.
     */
    public void setDescription(CharSequence description) {
        // Made visible only here; without a call it keeps its visibility from the layout.
        mDescription.setVisibility(View.VISIBLE);
        mDescription.setText(description);
        mDescription.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        mConfirm.setText(text);
        // Replaces any earlier listener, and nothing closes the dialog unless the listener does.
        mConfirm.setOnClickListener(listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        // Made visible only here, so a dialog without this call has no cancel from this class.
        mCancel.setVisibility(View.VISIBLE);
        mCancel.setText(text);
        mCancel.setOnClickListener(listener);
    }

    public interface OnLoadSuccess {
        void onSuccess();
    }
}
