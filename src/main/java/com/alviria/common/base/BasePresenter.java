/*
 * Presenter contract with a create step and a destroy step, which callers invoke at the start and
 * end of its use.
 */
package com.alviria.common.base;

public interface BasePresenter {

    void create();
    void destroy();
}
