/*
 * Long-press counterpart for the empty row: it reports the empty view with position 0 to the
 * empty-row long-click listener and returns false.
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

import android.view.View;

class EmptyLongClickListener implements View.OnLongClickListener {

    final BaseRecyclerAdapter adapter;

    EmptyLongClickListener(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.emptyLongClickListener != null) {
            adapter.emptyLongClickListener.onItemLongClick(adapter.emptyView, 0);
        }
        return false;
    }
}
