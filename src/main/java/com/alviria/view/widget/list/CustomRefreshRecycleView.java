/*
 * Wraps a RecyclerView inside a SmartRefreshLayout and a MultiStateView inflated from one layout,
 * and relays pull-to-refresh and load-more events to its own two listener interfaces. An adapter
 * data observer rechecks the item count on each full change, insert or removal, and switches the
 * state view between EMPTY and CONTENT. A scroll listener marks the adapter as scrolling while the
 * list moves and rebinds every item once it stops. setAdapter must run before the empty check or
 * the scroll flag has any effect.
 */
package com.alviria.view.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.alviria.view.R;
import com.alviria.view.widget.MultiStateView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomRefreshRecycleView extends FrameLayout
        implements com.scwang.smartrefresh.layout.listener.OnRefreshListener,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {

    public static final int PAGE_SIZE = 10;

    /**
     * Source retention means these values are checked only by lint. At runtime they are plain ints
     * passed on to MultiStateView.
     */
    @IntDef({CONTENT, ERROR, EMPTY, LOADING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewState {
    }

    public static final int CONTENT = 0;
    public static final int ERROR = 1;
    public static final int EMPTY = 2;
    public static final int LOADING = 3;
    /**
     * Delay in milliseconds before a refresh closes itself. It is 500 unless setLoadTime changes
     * it.
     */
    private int loadTime = 500;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private MultiStateView mStateView;
    private BaseAdapter mAdapter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public CustomRefreshRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this frame as root attaches the layout's children to it, so lookups on
        // the returned view find them.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_refresh_recycle_view_layout, this);
        initView(view);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mStateView = view.findViewById(R.id.multiStateView);
        initRecyclerView();
        initRefreshLayout();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addOnScrollListener(new ScrollListener());
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // The list ignores touches while a refresh or load-more is in progress.
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setDisableContentWhenLoading(true);
    }

    public void setEnableLoadMore(boolean isLoadMore) {
        mRefreshLayout.setEnableLoadMore(isLoadMore);
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mRefreshLayout.setEnableRefresh(enableRefresh);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("parameter can not be null");
        }
        mAdapter = adapter;
        // The observer moves off the old adapter so that its later changes no longer flip the
        // state view.
        RecyclerView.Adapter oldAdapter = mRecyclerView.getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mRecyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mObserver);
        // Sets the first state at once, since the observer only reacts to later changes.
        checkIfEmpty();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            throw new IllegalArgumentException("parameter can not be null");
        }
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setLoadMoreListenerListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Range-changed and moved notices are not handled because they leave the item count unchanged.
     */
    private RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }

    };

    private void checkIfEmpty() {
        if (mAdapter != null) {
            setState(mAdapter.getItemCount() == 0 ? EMPTY : CONTENT);
        }
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {

        // Tracks scrolling in the adapter and refreshes items once scrolling stops
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mAdapter != null) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The full rebind is laid out on a later pass, after the flag below is already
                    // false.
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setScrolling(false);
                } else {
                    mAdapter.setScrolling(true);
                }
            }
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
        // The footer closes 1000 ms later whether or not the listener has finished.
        // finishMoreLoading closes it at once.
        mRefreshLayout.finishLoadMore(1000);
    }

    public void finishRefreshing() {
        mRefreshLayout.finishRefresh(0);
    }

    public void finishMoreLoading() {
        mRefreshLayout.finishLoadMore(0);
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    public void finishLoading() {
        // Only acts while the header or footer is open, and then closes both with no delay.
        if (mRefreshLayout.getState().isOpening) {
            finishMoreLoading();
            finishRefreshing();
        }
    }

    public void setState(@ViewState int state) {
        mStateView.setViewState(state);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
        // Closes the header after loadTime ms, 500 by default, regardless of what the listener is
        // still doing.
        mRefreshLayout.finishRefresh(loadTime);
    }

    public void setLoadTime(int loadTime) {
        this.loadTime = loadTime;
    }

    @Override
    public void setBackgroundColor(int color) {
        mRecyclerView.setBackgroundColor(color);
    }


    public interface OnRefreshListener {

        void onRefresh();

    }

    public interface OnLoadMoreListener {

        void onLoadMore();

    }

}
