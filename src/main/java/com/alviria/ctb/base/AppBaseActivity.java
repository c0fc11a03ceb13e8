/*
 * Base activity for the app that adds a track method, which records a named event with the Umeng
 * analytics agent.
 */
package com.alviria.ctb.base;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.alviria.common.base.BaseActivity;

public class AppBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 统计点击信息
     */
    public void track(String name) {
        // The event is logged under the given name against this activity's context.
        MobclickAgent.onEvent(getContext(), name);
    }
}
