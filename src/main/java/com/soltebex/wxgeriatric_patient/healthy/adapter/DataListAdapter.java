/*
 * Binds one row of the full health-record list: the measured value and its time.
 */
package com.soltebex.wxgeriatric_patient.healthy.adapter;

import android.text.TextUtils;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.healthy.model.DataListAll;

import java.util.List;

/**
 * 全部记录的一行：数值（血压为 收缩压/舒张压）与测量时间
 */
public class DataListAdapter extends BaseRecyclerAdapter<DataListAll.DataListBean> {

    public DataListAdapter(int layoutResId, List<DataListAll.DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, DataListAll.DataListBean item) {
        // A row whose data is null or empty is treated as blood pressure and shown as
        // systolic/diastolic, for example "120/80"; any other row shows data as it is.
        holder.setText(R.id.tv_healthquery_data, TextUtils.isEmpty(item.getData())
                ? item.getPress_value() + "/" + item.getDias_value() : item.getData());
        holder.setText(R.id.tv_healthquery_time, item.getTime());
    }
}
