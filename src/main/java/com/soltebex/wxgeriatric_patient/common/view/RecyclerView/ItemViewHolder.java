/*
 * Holder type that marks a row as a data item, which bindViewHolder checks for before calling
 * convert.
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

import android.view.View;

class ItemViewHolder<T> extends ViewHolder {

    final BaseRecyclerAdapter adapter;

    public ItemViewHolder(BaseRecyclerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
