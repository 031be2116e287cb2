// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by the Maven registry.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Pull-to-refresh over its content view (moved into a SwipeRefreshLayout), calling its listener. */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final SwipeRefreshLayout swipe;
    private OnRefreshListener listener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyRefresh();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (content != null) {
            removeView(content);
            swipe.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(swipe, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void notifyRefresh() {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        swipe.setRefreshing(false);
        return this;
    }

    /**
     * Ignored, unlike SmartRefreshLayout, where it marks the load-more footer as having no more
     * data.
     */
    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        swipe.setEnabled(enabled);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (swipe.isRefreshing()) {
            return false;
        }
        swipe.setRefreshing(true);
        // Like the library, the listener is called a moment later, so callers may set it after.
        post(new Runnable() {
            @Override
            public void run() {
                notifyRefresh();
            }
        });
        return true;
    }
}
