/*
 * Switches a frame layout between its XML content and three state views it inflates itself.
 * onFinishInflate records the XML children as content, then adds the error, empty and loading
 * views. setViewState shows the views of one state and hides the rest.
 */
package com.alviria.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alviria.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多状态View: CONTENT shows the children from XML; ERROR, EMPTY and LOADING show a view of their
 * own instead.
 */
public class MultiStateView extends FrameLayout {
    public static final int CONTENT = 0;
    public static final int ERROR = 1;
    public static final int EMPTY = 2;
    public static final int LOADING = 3;

    private final List<View> mContentViews = new ArrayList<>();
    private View mErrorView;
    private View mEmptyView;
    private View mLoadingView;
    private int mViewState = CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are recorded before the state views are added, so only the XML children count
        // as content.
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot false uses this parent's layout params but returns the view
        // itself, which is then added explicitly.
        mErrorView = inflater.inflate(R.layout.view_state_error, this, false);
        mEmptyView = inflater.inflate(R.layout.view_state_empty, this, false);
        mLoadingView = inflater.inflate(R.layout.view_state_loading, this, false);
        addView(mErrorView);
        addView(mEmptyView);
        addView(mLoadingView);
        // Applies any state set before inflation finished, when the state views didn't yet exist.
        setViewState(mViewState);
    }

    /**
     * A value other than the four constants hides every view.
     */
    public void setViewState(int state) {
        mViewState = state;
        for (View content : mContentViews) {
            content.setVisibility(state == CONTENT ? VISIBLE : GONE);
        }
        // Before onFinishInflate the state views are null, so only the content views change and
        // the state is kept for later.
        if (mErrorView != null) {
            mErrorView.setVisibility(state == ERROR ? VISIBLE : GONE);
            mEmptyView.setVisibility(state == EMPTY ? VISIBLE : GONE);
            mLoadingView.setVisibility(state == LOADING ? VISIBLE : GONE);
        }
    }
}
