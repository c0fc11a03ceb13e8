/*
 * Base Activity that hides the window title, inflates a layout chosen by subclasses and offers a
 * title bar whose optional back button finishes the activity. showTitleBar relies on views found
 * in onCreate, so call it only afterwards.
 */
package com.bytedance.mtesttools.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.tools.R;

public class BaseActivity2 extends Activity {

    ImageView backView;
    TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android refuses window features once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        backView = findViewById(R.id.back_view);
        titleView = findViewById(R.id.title);
    }

    /**
     * Overriding layouts need back_view and title ids, or the lookups in onCreate leave null
     * fields.
     */
    protected int getLayoutId() {
        return R.layout.ttt_activity_base;
    }

    public void showTitleBar(String title, boolean showBack) {
        if (showBack) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            backView.setVisibility(View.GONE);
        }
        titleView.setText(title);
    }

}
