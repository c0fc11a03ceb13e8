/*
 * A radio button that also carries a farmland id and a farmland group id, both -1 until set. The
 * ids are only stored and returned here and do not change how the button behaves.
 */
package com.alviria.ctb.business.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class LandRadioButton extends AppCompatRadioButton {

    public LandRadioButton(Context context) {
        super(context);
    }

    public LandRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private long mFarmlandId = -1;

    private long mFarmlandGroupId = -1;

    public long getFarmlandId() {
        return mFarmlandId;
    }

    public void setFarmlandId(long farmlandId) {
        this.mFarmlandId = farmlandId;
    }

    public long getFarmlandGroupId() {
        return mFarmlandGroupId;
    }

    public void setFarmlandGroupId(long farmlandGroupId) {
        this.mFarmlandGroupId = farmlandGroupId;
    }
}
