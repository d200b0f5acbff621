/*
 * Binds each string of the list to the text view tv_item_popwindow of one row, so any layout
 * passed as layoutResId must contain that view.
 */
package com.soltebex.wxgeriatric_patient.healthy.adapter;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.wxgeriatric_patient.R;

import java.util.List;

/**
 * 弹出列表中的一行文字
 */
public class StringAdapter extends BaseRecyclerAdapter<String> {

    public StringAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, String text) {
        holder.setText(R.id.tv_item_popwindow, text);
    }
}
