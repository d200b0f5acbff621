/*
 * RecyclerView adapter that fills one questionnaire row per visit: patient name, type, a time and
 * feedback icon chosen by confirmation status, an avatar and a result line. Every bind also
 * applies text sizes from TextSizeManager to the name, type, content and time views.
 */
package com.soltebex.wxgeriatric_patient.questionnaire.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.questionnaire.model.Questionnaire;

import java.util.List;

public class QuestionnaireAdapter extends BaseRecyclerAdapter<Questionnaire.VisitsBean> {

    /**
     * Held for the avatar loader, which takes a Context along with the target view.
     */
    private Context context;

    public QuestionnaireAdapter(Context context, int layoutResId, List<Questionnaire.VisitsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, Questionnaire.VisitsBean item) {
        holder.setText(R.id.tv_questionnaire_name, item.getUser_name());
        holder.setText(R.id.tv_questionnaire_type, item.getType());
        //已反馈时显示反馈时间，否则显示发送时间
        if (item.getIsconfirmed() == 3){
            holder.setText(R.id.tv_questionnaire_time, item.getReconfirmed_time());
            holder.setImageResource(R.id.iv_questionnaire_confirm,R.mipmap.activity_questionnaire_feedback);
        }else {
            // Any isconfirmed value other than 3 lands here, showing the send time and the
            // unfeedback icon.
            holder.setText(R.id.tv_questionnaire_time, item.getSend_time());
            holder.setImageResource(R.id.iv_questionnaire_confirm,R.mipmap.activity_questionnaire_unfeedback);
        }
        ImageLoader.getInstance().loadAvatar(context, holder.getView(R.id.iv_questionnaire_avatar), item.getAvatar());
        // The phone icon is hidden on every row bound by this adapter.
        holder.setVisible(R.id.iv_questionnaire_tel, false);

        String content = item.getContent();
        // TextUtils.isEmpty covers both null and empty, so a missing result still renders as
        // 结果：暂无.
        holder.setText(R.id.tv_questionnaire_content, "结果："+(TextUtils.isEmpty(content) ? "暂无" : content));

        // Sizes are applied on each bind rather than once per view, so a recycled row is set again
        // instead of keeping the size from its last use.
        TextSizeManager.getInstance().applyLargeSize(holder.getView(R.id.tv_questionnaire_name));
        TextSizeManager.getInstance().applySmallSize(holder.getView(R.id.tv_questionnaire_type));
        TextSizeManager.getInstance().applySmallSize(holder.getView(R.id.tv_questionnaire_content));
        TextSizeManager.getInstance().applyExtraSmallSize(holder.getView(R.id.tv_questionnaire_time));
    }
}
