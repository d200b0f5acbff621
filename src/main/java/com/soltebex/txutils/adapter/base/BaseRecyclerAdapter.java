/*
 * Adapter that inflates one row layout for every item and lets subclasses fill each row in
 * convert. When an empty view is set and the list is empty, it reports one placeholder row of its
 * own view type instead. The list is held by reference, so changes made through getData show after
 * the usual notify calls.
 */
package com.soltebex.txutils.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.OnItemClickListener;

import java.util.List;

/**
 * 单一布局的列表适配器；列表为空时显示 emptyView（若已设置）
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Marks only the placeholder row, so it must differ from 0, the type of every normal row.
     */
    private static final int TYPE_EMPTY = -1;

    protected Context context;
    private final int layoutId;
    private final List<T> data;
    private View emptyView;
    private OnItemClickListener itemClickListener;

    public BaseRecyclerAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data;
    }

    protected abstract void convert(RecyclerViewHolder holder, T t);

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Example: with an empty view set and an empty list, getItemCount is 1 and position 0 has type
     * -1; without an empty view the count is 0.
     */
    private boolean showEmpty() {
        return emptyView != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showEmpty() ? TYPE_EMPTY : 0;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed from the parent on every creation so subclasses can use it in convert; it is
        // null before the first row is created.
        context = parent.getContext();
        if (viewType == TYPE_EMPTY) {
            return new RecyclerViewHolder(emptyView);
        }
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        convert(holder, data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reads the position at click time, not bind time, so moved rows report their
                    // current place; it can be -1 while layout is pending.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
