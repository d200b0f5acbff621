/*
 * Click handler for a data row. It captures the holder and item index at bind time and forwards
 * them to the adapter's item click listener, which it reads only when the click happens.
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

import android.view.View;

class BindClickListener implements View.OnClickListener {

    final BaseRecyclerAdapter adapter;
    final ViewHolder holder;
    final int position;

    BindClickListener(BaseRecyclerAdapter adapter, ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(holder.itemView, position);
        }
    }
}
