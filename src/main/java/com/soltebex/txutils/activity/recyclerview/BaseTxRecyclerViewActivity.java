/*
 * Gives a titled activity a RecyclerView list. Subclasses supply the item layout, bind each item
 * in convert and fill dataList in loadData. initViews picks either a linear layout with dividers
 * or a grid, builds an adapter over dataList that forwards binding to convert, sets an empty view,
 * then calls loadData once.
 */
package com.soltebex.txutils.activity.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.txutils.R;
import com.soltebex.txutils.activity.base.BaseTxTitleActivity;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/** 带RecyclerView的基类Activity */
public abstract class BaseTxRecyclerViewActivity<T> extends BaseTxTitleActivity {

    protected RecyclerView recyclerView;

    /**
     * linearLayoutManager, gridLayoutManager 选其一
     */
    protected LinearLayoutManager linearLayoutManager;
    protected GridLayoutManager gridLayoutManager;
    /**
     * Holds 0 for linear or 1 for grid, the only values configureLayout accepts.
     */
    protected int layoutType = 0;

    private int spanCount = 2;


    public BaseRecyclerAdapter<T> adapter;
    protected View emptyView;

    public List<T> dataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return getDefaultLayoutId();
    }

    private int getDefaultLayoutId() {
        return R.layout.activity_base_tx_recycler_view;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.rv);
        // This is called before the layout manager is chosen. A subclass that overrides
        // setDefaultLayoutType to call configureLayout(1, 3) therefore gets a three-column grid.
        setDefaultLayoutType();
        if (layoutType == 0) {
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Only the linear layout gets dividers; the grid has none.
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        } else {
            gridLayoutManager = new GridLayoutManager(this, spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        adapter = new BaseRecyclerAdapter<T>(getItemLayoutId(), dataList) {
            @Override
            protected void convert(RecyclerViewHolder holder, T t) {
                BaseTxRecyclerViewActivity.this.convert(holder, t);
            }
        };
        adapter.setEmptyView(getEmptyView());
        recyclerView.setAdapter(adapter);

        // The first load starts here, at the end of initViews, so it runs before initData.
        loadData();
    }

    protected View getEmptyView() {
        if (emptyView == null) {
            // The content root only gives the inflated view fitting layout params; attachToRoot is
            // false, so nothing is added to it. If the root is missing, null is returned and
            // nothing is cached.
            ViewGroup viewRootGroup = findViewById(android.R.id.content);
            if (viewRootGroup == null) return null;
            emptyView = LayoutInflater.from(this).inflate(R.layout.tx_empty_view, viewRootGroup, false);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the empty view retries: the list is cleared and loadData runs again.
                    dataList.clear();
                    loadData();
                }
            });
        }
        return emptyView;
    }

    protected void setDefaultLayoutType() {
        configureLayout(0, 2);
    }

    // type: 0 为 LINEARLAYOUT, 1 为 GRIDLAYOUT
    protected void configureLayout(int type, int spanCount) {
        // spanCount is stored as given and is used only when type is 1.
        if (type != 0 && type != 1)
            throw new IllegalArgumentException(
                    "type must be one of LINEARLAYOUT and GRIDLAYOUT");
        this.layoutType = type;
        this.spanCount = spanCount;
    }

    protected abstract void loadData();

    @Override
    public void initData() {

    }

    protected abstract int getItemLayoutId();

    /**
     * 在继承该方法的子类做数据绑定
     */
    protected abstract void convert(RecyclerViewHolder holder, T t);
}
