/*
 * Lists the users who praised a post, one row per LoveBean, on the list_item_praise layout:
 * initHolder maps the row's image and name views into the holder, and bindView fills them with
 * each item's avatar and name.
 */
package com.soltebex.wxgeriatric_patient.question.adapter;

import android.content.Context;
import android.view.View;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.question.model.Praise;
import com.soltebex.wxgeriatric_patient.question.other.BaseListAdapter;
import com.soltebex.wxgeriatric_patient.question.other.ViewHolder;

import java.util.List;

public class PraiseAdapter extends BaseListAdapter<Praise.LoveBean> {


    public PraiseAdapter(Context context, List<Praise.LoveBean> list) {
        super(context, list);

    }

    @Override
    public void bindView(ViewHolder holder, Praise.LoveBean item, int position) {
        ImageLoader.getInstance().loadAvatar(context, holder.icon, item.getAvatar());
        holder.title.setText(item.getName());
        // The text size follows the shared TextSizeManager setting and is applied again on each
        // bind.
        TextSizeManager.getInstance().applySmallSize(holder.title);
    }

    @Override
    protected void initHolder(ViewHolder holder, View convertView) {
        holder.icon = convertView.findViewById(R.id.iv_image);
        holder.title = convertView.findViewById(R.id.tv_name);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.list_item_praise;
    }
}
