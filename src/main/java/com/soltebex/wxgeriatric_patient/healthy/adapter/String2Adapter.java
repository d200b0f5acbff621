/*
 * Binds one row of a health detail list, showing a String2 label next to its value.
 */
package com.soltebex.wxgeriatric_patient.healthy.adapter;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.healthy.model.String2;

import java.util.List;

/**
 * 详情列表的一行：名称与数值
 */
public class String2Adapter extends BaseRecyclerAdapter<String2> {

    /**
     * The layout passed in must contain tv_healthdetail_label and tv_healthdetail_value.
     */
    public String2Adapter(int layoutResId, List<String2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, String2 item) {
        holder.setText(R.id.tv_healthdetail_label, item.getLabel());
        holder.setText(R.id.tv_healthdetail_value, item.getValue());
    }
}
