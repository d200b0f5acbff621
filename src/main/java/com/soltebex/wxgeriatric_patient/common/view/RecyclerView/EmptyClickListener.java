/*
 * Click handler for the empty placeholder row that reports the adapter's empty view and position 0
 * to the empty-row click listener, if one is set.
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final BaseRecyclerAdapter adapter;

    EmptyClickListener(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.emptyClickListener != null) {
            adapter.emptyClickListener.onItemClick(adapter.emptyView, 0);
        }
    }
}
