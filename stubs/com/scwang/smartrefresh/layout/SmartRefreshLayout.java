// Stand-in for SmartRefreshLayout 1.x: a small pull-to-refresh layout around one content view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view. A drag down while the content is at its top moves the content down;
 * released past the header height (60dp) it refreshes, and the content stays down until
 * finishRefresh. A drag up released while the content is at its end loads more; with auto
 * load-more, so does any scroll of the content's RecyclerView that reaches its end.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int headerHeight;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private boolean pulling;
    private float downY;
    private float pullStartY;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View target = scrollTarget(getChildAt(0));
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && enableAutoLoadMore) {
                        loadMoreAtEnd();
                    }
                }
            });
        }
    }

    /** The view whose scrolling decides: the first RecyclerView in the content, else the content. */
    private static View scrollTarget(View view) {
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = scrollTarget(((ViewGroup) view).getChildAt(i));
                if (found instanceof RecyclerView) {
                    return found;
                }
            }
        }
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && enableRefresh && !refreshing && !loading && y - downY > touchSlop
                        && !scrollTarget(content).canScrollVertically(-1)) {
                    // The pull takes over the gesture: the content is told it was cancelled
                    pulling = true;
                    pullStartY = y;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    // The content follows the finger one to one, with no header view, where the
                    // library slows the pull by its drag rate and moves a header into view.
                    content.setTranslationY(Math.max(0, y - pullStartY));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationY() >= headerHeight) {
                        refreshing = true;
                        content.setTranslationY(headerHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh(this);
                        }
                    } else {
                        content.setTranslationY(0);
                    }
                    return true;
                }
                boolean handled = super.dispatchTouchEvent(ev);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - y > touchSlop) {
                    loadMoreAtEnd();
                }
                return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMoreAtEnd() {
        View target = scrollTarget(getChildAt(0));
        if (enableLoadMore && !noMoreData && !loading && !refreshing && loadMoreListener != null
                && target != null && !target.canScrollVertically(1)) {
            loading = true;
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    /** The outcome is not shown: there is no header to show it in. */
    @Override
    public void finishRefresh(boolean success) {
        // The content snaps back at once, where the library animates the header closed.
        refreshing = false;
        if (getChildAt(0) != null) {
            getChildAt(0).setTranslationY(0);
        }
    }

    @Override
    public void finishLoadMore() {
        finishLoadMore(true);
    }

    @Override
    public void finishLoadMore(boolean success) {
        // The success flag is ignored and nothing is shown, where the library's footer shows the
        // outcome.
        loading = false;
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }
}
