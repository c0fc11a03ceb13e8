/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by any registry): only the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view (from XML) with a text header above it and a text footer below it. A
 * pull down past the header height, with the content at its top, opens the header and calls
 * onRefresh; a pull up past the footer height, with the content at its end, opens the footer and
 * calls onLoadMore. finishRefresh/finishLoadMore close them after the given delay.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;
    private final TextView mHeader;
    private final TextView mFooter;
    private View mContent;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mDisableContentWhenRefresh;
    private boolean mDisableContentWhenLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    private float mDownY;
    private boolean mDragging;
    private boolean mPullingDown;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mFooterHeight = (int) (50 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are plain text views here; the library draws them with pluggable
        // RefreshHeader and RefreshFooter views.
        mHeader = createText(context);
        mFooter = createText(context);
        updateTexts();
    }

    private static TextView createText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF666666);
        return text;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        addView(mHeader);
        addView(mFooter);
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
    }

    public void setDisableContentWhenLoading(boolean disable) {
        mDisableContentWhenLoading = disable;
    }

    public RefreshState getState() {
        return mState;
    }

    /**
     * This goes straight from Refreshing to None. The library first passes through a finished
     * state before the header slides away.
     */
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Refreshing) {
                    moveTo(RefreshState.None, 0);
                }
            }
        }, delayed);
    }

    public void finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Loading) {
                    moveTo(RefreshState.None, 0);
                }
            }
        }, delayed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mContent != null) {
            // wrap_content (e.g. a list nested in a list row): as tall as the content.
            mContent.measure(exactWidth, heightMeasureSpec);
            height = resolveSize(mContent.getMeasuredHeight(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        if (mContent != null) {
            mContent.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        mHeader.measure(exactWidth, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooter.measure(exactWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Header and footer sit just outside the bounds; the spinner slides all three in.
        if (mContent != null) {
            mContent.layout(0, 0, width, height);
        }
        mHeader.layout(0, -mHeaderHeight, width, 0);
        mFooter.layout(0, height, width, height + mFooterHeight);
    }

    private boolean isContentDisabled() {
        return (mState == RefreshState.Refreshing && mDisableContentWhenRefresh)
                || (mState == RefreshState.Loading && mDisableContentWhenLoading);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isContentDisabled()) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            tryStartDrag(ev.getY());
        }
        return mDragging;
    }

    private void tryStartDrag(float y) {
        float dy = y - mDownY;
        if (mDragging || mState != RefreshState.None || Math.abs(dy) <= mTouchSlop || mContent == null) {
            return;
        }
        if (dy > 0 && mEnableRefresh && !canScroll(mContent, -1)) {
            mPullingDown = true;
        } else if (dy < 0 && mEnableLoadMore && !canScroll(mContent, 1)) {
            mPullingDown = false;
        } else {
            return;
        }
        mDragging = true;
        mDownY = y;
    }

    /** Whether the view, or a shown view inside it (the list in a state view), can still scroll. */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isContentDisabled()) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                tryStartDrag(ev.getY());
                if (mDragging) {
                    int offset = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                    if (mPullingDown) {
                        offset = Math.max(0, Math.min(offset, 2 * mHeaderHeight));
                        moveTo(offset >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh, offset);
                    } else {
                        offset = Math.min(0, Math.max(offset, -2 * mFooterHeight));
                        moveTo(-offset >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad, offset);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            moveTo(RefreshState.Refreshing, mHeaderHeight);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (mState == RefreshState.ReleaseToLoad) {
            moveTo(RefreshState.Loading, -mFooterHeight);
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            }
        } else {
            moveTo(RefreshState.None, 0);
        }
    }

    /**
     * The offset is set at once; the library animates the content, header and footer into place.
     */
    private void moveTo(RefreshState state, int spinner) {
        // spinner: offset of the content, positive while the header shows, negative for the footer.
        mState = state;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        mHeader.setTranslationY(spinner);
        mFooter.setTranslationY(spinner);
        updateTexts();
    }

    private void updateTexts() {
        mHeader.setText(mState == RefreshState.Refreshing ? "正在刷新…"
                : mState == RefreshState.ReleaseToRefresh ? "释放立即刷新" : "下拉刷新");
        mFooter.setText(mState == RefreshState.Loading ? "正在加载…"
                : mState == RefreshState.ReleaseToLoad ? "释放立即加载" : "上拉加载更多");
    }
}
