/*
 * Activity with a single button that triggers the loading-dialog hook. The dialog is built lazily
 * and reused through one field until hideLoadingDialog dismisses it and drops the reference.
 */
package com.alviria.ctb.business;

import android.os.Bundle;
import android.view.View;

import com.alviria.cmy.R;
import com.alviria.ctb.base.AppBaseActivity;
import com.alviria.view.widget.dialog.HighPowerDialog;

public class DemoActivity extends AppBaseActivity {

    /**
     * Created on the first request and set back to null after dismissal, so a later request builds
     * a new dialog.
     */
    private HighPowerDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
            }
        });
    }

    @Override
    protected void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (mLoading == null) {
            mLoading = new HighPowerDialog(this, true, new HighPowerDialog.ClickListener() {
                @Override
                public void onClick() {

                }
            });
        }
    }

    @Override
    protected void hideLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        // Dismisses only a dialog that is currently showing; otherwise the field is kept as it is.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            mLoading = null;
        }
    }
}
