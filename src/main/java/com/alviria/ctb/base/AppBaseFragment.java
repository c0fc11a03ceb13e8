/*
 * Base fragment whose track method logs a named Umeng analytics event.
 */
package com.alviria.ctb.base;

import com.umeng.analytics.MobclickAgent;
import com.alviria.view.base.BaseFragment;

public class AppBaseFragment extends BaseFragment {

    /**
     * 统计点击信息
     */
    public void track(String name) {
        MobclickAgent.onEvent(getContext(), name);
    }
}
