/*
 * Contract for a back-press handler: return true when the press was handled.
 */
package com.alviria.helper;

public interface  FragmentBackHandler {
    /**
     * 实现点击返回键,处理的事件。如果处理了返回True
     * @return
     */
    boolean onBackPressed();
}
