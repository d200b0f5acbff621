/*
 * Binds each PersonalList entry to a row layout given by the caller. The row shows the entry's
 * image resource and type text at the default text size.
 */
package com.soltebex.wxgeriatric_patient.main.adapter;

import android.widget.TextView;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.main.model.PersonalList;

import java.util.List;

public class PersonalListAdapter extends BaseRecyclerAdapter<PersonalList> {

    public PersonalListAdapter(int layoutResId, List<PersonalList> data) {
        super(layoutResId ,data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, PersonalList bean) {
        // getImageview supplies a drawable resource id and getType the label text.
        holder.setImageResource(R.id.iv_personalListAdapter,bean.getImageview());
        holder.setText(R.id.tv_personalListAdapter,bean.getType());

        TextView textView = holder.getView(R.id.tv_personalListAdapter);

        // The size is applied on every bind, so recycled rows also use the current default size.
        TextSizeManager.getInstance().applyDefaultSize(textView);
    }

}
