/*
 * Binds one row of the health indicator type list, showing only the indicator name.
 */
package com.soltebex.wxgeriatric_patient.healthy.adapter;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.healthy.model.HealthType;

import java.util.List;

/**
 * 指标列表的一行：指标名称
 */
public class HealthTypeAdapter extends BaseRecyclerAdapter<HealthType.HealthListBean> {

    /**
     * The layout passed in must contain tv_healthtype_name, the only view this adapter sets.
     */
    public HealthTypeAdapter(int layoutResId, List<HealthType.HealthListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, HealthType.HealthListBean item) {
        holder.setText(R.id.tv_healthtype_name, item.getName());
    }
}
