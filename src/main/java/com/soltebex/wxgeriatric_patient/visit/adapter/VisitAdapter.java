/*
 * Binds each Visit.VisitsBean to a list row. The check time and user name go into their text
 * views, the isconfirmed code picks the status label's text and color, and six row views get the
 * small text size on every bind. VisitActivity supplies the layout id and the list when it builds
 * this adapter.
 */
package com.soltebex.wxgeriatric_patient.visit.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.visit.model.Visit;

import java.util.List;

public class VisitAdapter extends BaseRecyclerAdapter<Visit.VisitsBean> {

    public VisitAdapter(int layoutId, List<Visit.VisitsBean> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, Visit.VisitsBean item) {
        // Date and name are set on every bind, so a recycled row always shows the current item's
        // values.
        holder.setText(R.id.tv_adapter_visit_date, item.getCheck_time());
        holder.setText(R.id.tv_adapter_visit_expert, item.getUser_name());
        // 0 is unconfirmed, 1 confirmed, 3 and 4 both show as visited, and 5 as cannot attend. Any
        // other value clears the status label, so a recycled row keeps no earlier status.
        switch (item.getIsconfirmed()) {
            // Case 0 takes its color from a resource, while case 1 uses plain red from Color.
            case 0://未确认
                ((TextView) holder.getView(R.id.tv_adapter_visit_diagnosis)).setTextColor(ContextCompat.getColor(context, R.color.activity_visit_detail_text_orange));
                holder.setText(R.id.tv_adapter_visit_diagnosis, "未确认");
                break;
            case 1://已确认
                ((TextView) holder.getView(R.id.tv_adapter_visit_diagnosis)).setTextColor(Color.RED);
                holder.setText(R.id.tv_adapter_visit_diagnosis, "已确认");
                break;
            // The gray color resource is shared with case 5, so visited rows and cannot-attend
            // rows differ only by their text.
            case 3://已就诊
            case 4:
                ((TextView) holder.getView(R.id.tv_adapter_visit_diagnosis)).setTextColor(ContextCompat.getColor(context, R.color.activity_visit_detail_text_gray));
                holder.setText(R.id.tv_adapter_visit_diagnosis, "已就诊");
                break;
            case 5:
                ((TextView) holder.getView(R.id.tv_adapter_visit_diagnosis)).setTextColor(ContextCompat.getColor(context, R.color.activity_visit_detail_text_gray));
                holder.setText(R.id.tv_adapter_visit_diagnosis, "没法去");
                break;
            default:
                holder.setText(R.id.tv_adapter_visit_diagnosis, "");
                break;
        }
        // Sizes are applied on every bind, including to the fzsj, zj and zt views that this method
        // does not fill with text.
        TextSizeManager.getInstance().applySmallSize(holder.getView(R.id.tv_adapter_visit_date));
        TextSizeManager.getInstance().applySmallSize(holder.getView(R.id.tv_adapter_visit_fzsj));
        TextSizeManager.getInstance().applySmallSize(holder.getView(R.id.tv_adapter_visit_expert));
        TextSizeManager.getInstance().applySmallSize(holder.getView(R.id.tv_adapter_visit_diagnosis));
        TextSizeManager.getInstance().applySmallSize(holder.getView(R.id.tv_adapter_visit_zj));
        TextSizeManager.getInstance().applySmallSize(holder.getView(R.id.tv_adapter_visit_zt));
    }
}
