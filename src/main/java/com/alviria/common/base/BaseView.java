/*
 * View contract in a presenter–view pairing: it receives its presenter of type T, shows or hides a
 * loading state, and displays a message string.
 */
package com.alviria.common.base;

public interface BaseView<T> {

    void setPresenter(T presenter);


    /**
     * 显示loading
     */
    void showLoading();

    void hideLoading();

    void showMessage(String msg);
}
