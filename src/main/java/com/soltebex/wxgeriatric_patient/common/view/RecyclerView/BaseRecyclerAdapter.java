/*
 * Base RecyclerView adapter that lays out an optional header row, the data items, an optional
 * footer row, and a single placeholder row when the list is empty. getItemCount and
 * getItemViewType agree on that layout. onCreateViewHolder hands the type code to
 * createItemViewHolder, which inflates the matching view or reuses a cached one. onBindViewHolder
 * passes only ItemViewHolder rows to the subclass's convert, with the index shifted back past the
 * header. Click listeners are stored on the adapter and read by the bind and empty-row listener
 * classes when a click happens, so they can be set or replaced after binding.
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.wxgeriatric_patient.R;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected int layoutId;
    protected Context context;
    protected List<T> items;
    private View headerView;
    private View footerView;
    /**
     * Package-private so EmptyClickListener and EmptyLongClickListener can pass it to their
     * callbacks.
     */
    View emptyView;
    /**
     * Stays 0 or 1: setHeaderView alone raises headerCount, and only hideFooter and showFooter
     * change footerCount.
     */
    private int headerCount = 0;
    private int footerCount = 0;
    private boolean showEmpty = true;
    /**
     * These package-private listeners are read at click time by the Bind and Empty listener
     * classes, so while one is null the matching clicks do nothing.
     */
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    OnItemClickListener emptyClickListener;
    OnItemLongClickListener emptyLongClickListener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * context is not set here; createItemViewHolder takes it from the parent, so it is null until
     * the first holder has been created.
     */
    public BaseRecyclerAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEmptyClickListener(OnItemClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    /**
     * 获取item的个数
     */
    @Override
    public int getItemCount() {
        // Example: with a header, three items and the footer shown, the count is 3 + 1 + 1 = 5.
        // With no items the count is 1 if showEmpty is true and 0 otherwise, and the header and
        // footer are not counted.
        if (items == null || items.size() == 0) {
            return showEmpty ? 1 : 0;
        }
        return items.size() + footerCount + headerCount;
    }

    /**
     * View type codes: -1 for the empty row, 2 for the header, 1 for the footer, 0 for an item.
     * createItemViewHolder must use the same codes.
     */
    @Override
    public int getItemViewType(int position) {
        if (showEmpty && (items == null || items.size() == 0)) {
            return -1;
        }
        // headerCount is never above 1, so position 0 is the only one that can be the header.
        if (position < headerCount && headerView != null) {
            return 2;
        }
        // The footer is always the last row, so this relies on getItemCount() including footerCount.
        if (footerCount != 0 && position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    /**
     * Create a view holder in onCreateViewHolder
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is cached here so subclasses can use it in convert, which runs only
        // after a holder exists.
        context = parent.getContext();
        // 根据类型判断使用的layout
        if (viewType == -1) {
            // The empty and footer views are inflated once and then reused by every later holder
            // of that type.
            if (emptyView == null) emptyView = LayoutInflater.from(context).inflate(R.layout.tx_empty_view, parent, false);
            setupEmptyView();
            return new ViewHolder(emptyView);
        } else if (viewType == 2) {
            return new ViewHolder(headerView);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // ItemViewHolder marks data rows so bindViewHolder can tell them apart from header,
            // footer and empty rows, which use the plain ViewHolder.
            return new ItemViewHolder<>(this, view);
        } else if (viewType == 1) {
            if (footerView == null) footerView = LayoutInflater.from(context).inflate(R.layout.em_listview_footer_view, parent, false);
            return new ViewHolder(footerView);
        }
        return null;
    }

    /**
     * Bind view holder in onBindViewHolder
     */
    public void bindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Example: with a header, adapter position 3 maps to items index 2, and that index is
            // also what the click listeners report.
            int realPosition = holder.getAdapterPosition() - headerCount;
            convert(holder, items.get(realPosition), realPosition);
            // Listeners are rebuilt on every bind so the captured index matches the row's current
            // item. The long-click listener is attached only together with the click listener.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new BindClickListener(this, holder, realPosition));
                holder.itemView.setOnLongClickListener(new BindLongClickListener(this, holder, realPosition));
            }
        }
    }

    public boolean isHeaderOrFooter(int position) {
        // Example: with one header and four items, positions 0 and 5 or more return true and
        // positions 1 to 4 return false.
        return position < headerCount || position > headerCount + items.size() - 1;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // This method does not call notifyDataSetChanged, so the header row appears only after the
        // next change notification.
        headerCount = 1;
    }

    public void hideFooter() {
        footerCount = 0;
        notifyDataSetChanged();
    }

    public void showFooter() {
        footerCount = 1;
        notifyDataSetChanged();
    }

    private void setupEmptyView() {
        emptyView.setOnClickListener(new EmptyClickListener(this));
        emptyView.setOnLongClickListener(new EmptyLongClickListener(this));
    }

    public int getHeaderCount() {
        return headerCount;
    }
}
