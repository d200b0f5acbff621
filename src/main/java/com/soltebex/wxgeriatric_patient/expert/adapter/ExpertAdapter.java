/*
 * Adapter for the sorted expert list that is also a SectionIndexer keyed by each expert's sort
 * letter, which ExpertActivity uses to scroll from the side bar.
 */
package com.soltebex.wxgeriatric_patient.expert.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.adapter.base.RecyclerViewHolder;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.expert.model.Expert;

import java.util.List;

public class ExpertAdapter extends BaseRecyclerAdapter<Expert.ExpertsBean> implements SectionIndexer {
    private Context context;

    public ExpertAdapter(Context context, int layoutId, List<Expert.ExpertsBean> items) {
        super(layoutId, items);
        this.context = context;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, Expert.ExpertsBean item) {
        ImageView imageView = holder.getView(R.id.iv_expert_avatar);
        ImageLoader.getInstance().loadBorderedDefault(context, imageView, item.getAvatar(), 3);
        holder.setText(R.id.tv_expert_name, item.getName());
        holder.setText(R.id.tv_expert_title, item.getTitle());
    }

    @Override
    public int getPositionForSection(int section) {
        // The scan runs from the top and returns the first match. It lands on the start of a
        // letter group because ExpertActivity sorts the list by letter before passing it in.
        List<Expert.ExpertsBean> items = getData();
        for (int i = 0; i < items.size(); i++) {
            Expert.ExpertsBean expert = items.get(i);
            // Sort letters are uppercase letters or "#", so section '#' matches the experts whose
            // pinyin did not start with A to Z.
            char firstChar = expert.getSortLetters().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the sort letter's character code, for example 'B' gives 66, which is the same
        // key getPositionForSection takes.
        return getData().get(position).getSortLetters().charAt(0);
    }
}
