/*
 * Inflates the custom_gps_view layout into this ConstraintLayout and shows a three-segment
 * satellite signal indicator. Callers drive it through setSatelliteNum, which recolours the
 * segments and shows or hides the tip text by satellite count.
 */
package com.alviria.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alviria.view.R;

/**
 * 自定义卫星信号View
 */

public class CustomGpsView extends ConstraintLayout {
    private TextView mTipText;   //文字描述
    private View mGps1;  //第一格信号
    private View mGps2;  //第二格信号
    private View mGps3;  //第三格信号

    public CustomGpsView(Context context) {
        super(context);
        init(context);
    }

    public CustomGpsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**========================init 方法集合======================================================**/

    private void init(Context context) {
        // Passing this as the root attaches the inflated children directly to this view, so
        // initView can find them on this; initView must run after this inflate.
        LayoutInflater.from(context).inflate(R.layout.custom_gps_view,this);
        initView(this);
    }

    private void initView(View view) {
        mTipText = view.findViewById(R.id.tip_text);
        mGps1 = view.findViewById(R.id.gps_1);
        mGps2 = view.findViewById(R.id.gps_2);
        mGps3 = view.findViewById(R.id.gps_3);
    }


    /**
     * 根据传入的卫星数实现UI上的逻辑
     */
    public void setSatelliteNum(int num) {
        // Three bands: below 10 (negative values included) colours only the first segment and
        // shows the tip; 10 to 19 lights two segments; 20 or more lights all three. For example,
        // 15 gives two segments in color_4aa568 and the third in color_e0e0e0.
        if (num < 10) {
            mTipText.setVisibility(VISIBLE);
            mGps1.setBackgroundResource(R.color.color_ff2d00);
            mGps2.setBackgroundResource(R.color.color_e0e0e0);
            mGps3.setBackgroundResource(R.color.color_e0e0e0);

        } else {
            // INVISIBLE rather than GONE keeps the tip text's space, so the layout does not shift
            // between bands.
            mTipText.setVisibility(INVISIBLE);
            if (num < 20) {
                mGps1.setBackgroundResource(R.color.color_4aa568);
                mGps2.setBackgroundResource(R.color.color_4aa568);
                mGps3.setBackgroundResource(R.color.color_e0e0e0);
            } else {
                mGps1.setBackgroundResource(R.color.color_4aa568);
                mGps2.setBackgroundResource(R.color.color_4aa568);
                mGps3.setBackgroundResource(R.color.color_4aa568);

            }
        }
    }
}
