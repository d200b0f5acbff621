/*
 * Fills study rows from Study beans. convert shows the title of the first attachment, or an empty
 * name when there is none, and beside it shows that name's extension with a leading dot, taken
 * from getFileExtension.
 */
package com.soltebex.wxgeriatric_patient.news.adapter;


import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.BaseRecyclerAdapter;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.ViewHolder;
import com.soltebex.wxgeriatric_patient.news.model.Study;

import java.util.List;

public class StudyRecyclerAdapter extends BaseRecyclerAdapter<Study.NewsBean> {
    public StudyRecyclerAdapter(int layoutResId, List<Study.NewsBean> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(ViewHolder holder, Study.NewsBean article, int pos) {

        String fileName = "";
        TextSizeManager.getInstance().applySmallSize(holder.findView(R.id.tv_item_study));
        TextSizeManager.getInstance().applyExtraLargeSize(holder.findView(R.id.tv_item_study_file));
        // The bean is read from items by pos, not from the article argument; any null or empty
        // level along the way leaves fileName empty.
        Study.NewsBean newssBean = items.get(pos);
        if (newssBean != null) {
            Study.NewsBean.JsonBean json = newssBean.getJson();
            if (json != null) {
                List<Study.NewsBean.JsonBean.AttachsBean> attachs = json.getAttachs();
                if (attachs != null && attachs.size() > 0) {
                    Study.NewsBean.JsonBean.AttachsBean attachsBean = attachs.get(0);
                    if (attachsBean != null) {
                        fileName = attachsBean.getTitle();
                    }
                }
            }
        }
        holder.setText(R.id.tv_item_study, fileName);
        holder.setText(R.id.tv_item_study_file, "." +getFileExtension(fileName));

    }
    /**
     * Returns the text after the last dot: "report.v2.pdf" splits into three parts and gives
     * "pdf". A null name or a name with no dot gives an empty string, so the row then shows only
     * ".".
     */
    public String getFileExtension(String fileName) {
        String extendName = "";
        if (fileName != null) {
            String[] s = fileName.split("\\.");
            if (s.length>1) {
                extendName = s[s.length - 1];
            }
        }
        return extendName;
    }
}
