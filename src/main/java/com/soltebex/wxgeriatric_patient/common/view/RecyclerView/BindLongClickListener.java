/*
 * Long-press handler for a data row. It forwards the captured item index to the adapter's
 * long-click listener, read at press time, and returns false so the press is not marked as
 * consumed.
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

import android.view.View;

class BindLongClickListener implements View.OnLongClickListener {

    final BaseRecyclerAdapter adapter;
    final ViewHolder holder;
    final int position;

    BindLongClickListener(BaseRecyclerAdapter adapter, ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onItemLongClick(holder.itemView, position);
        }
        return false;
    }
}
