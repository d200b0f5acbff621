/*
 * Implements a SwipeRefreshLayout that owns a RecyclerView and drives a LoadingCallback. A pull to
 * refresh calls onLoadStart. Scrolling down to the last item calls onLoadFinish, but only after
 * setCanLoadMore(true). After that, setLoading(true) shows the adapter footer and blocks more
 * triggers until the caller calls setLoading(false).
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 下拉刷新、滑到底部加载更多的列表
 * <p>下拉时回调 {@link LoadingCallback#onLoadStart()}，滑到最后一行时回调 {@link LoadingCallback#onLoadFinish()}
 */
public class LoadSwipeRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private final RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private LoadingCallback callback;
    /**
     * Defaults to false, so load-more stays off until it is enabled.
     */
    private boolean canLoadMore;
    /**
     * Guards against firing load-more again while one load is still running; only setLoading
     * clears it.
     */
    private boolean loading;

    public LoadSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public LoadSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // A linear manager is the default; setGridNumb swaps in a GridLayoutManager, which extends
        // LinearLayoutManager, so the cast in onScrolled still holds.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // Triggers only on a downward scroll when no refresh or load is running and the
                // last item is visible; for example, with 20 items, last visible position 19
                // matches 20 - 1.
                if (dy > 0 && canLoadMore && !loading && !isRefreshing() && callback != null
                        && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                    // The flag is set before the callback so further scroll events during the load
                    // do not call it again.
                    setLoading(true);
                    callback.onLoadFinish();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (callback != null) {
            callback.onLoadStart();
        }
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setOnLoadRefreshListener(LoadingCallback callback) {
        this.callback = callback;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * 加载更多时在列表底部显示 footer
     */
    public void setLoading(boolean loading) {
        // If no adapter has been set yet, only the flag changes and no footer is shown.
        this.loading = loading;
        if (adapter != null) {
            if (loading) {
                adapter.showFooter();
            } else {
                adapter.hideFooter();
            }
        }
    }

    /**
     * @param width 分割线宽度(px)
     */
    public void setLinerWidth(int width) {
        // Each call adds another divider decoration on top of any earlier ones.
        recyclerView.addItemDecoration(new DividerItemDecoration(width, Color.LTGRAY));
    }

    public void setGridNumb(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
