/*
 * Fills each row of a BaseRecyclerAdapter from a news bean in the convert hook. It applies text
 * sizes from TextSizeManager, then sets the title, the time, a read count and the first image when
 * there is one.
 */
package com.soltebex.wxgeriatric_patient.news.adapter;


import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.BaseRecyclerAdapter;
import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.ViewHolder;
import com.soltebex.wxgeriatric_patient.news.model.News;

import java.util.List;

public class NewsRecyclerAdapter extends BaseRecyclerAdapter<News.NewsBean> {
    public NewsRecyclerAdapter(int layoutResId, List<News.NewsBean> items) {
        super(layoutResId, items);
    }
    @Override
    protected void convert(ViewHolder holder, News.NewsBean article, int pos) {

        TextSizeManager.getInstance().applyExtraLargeSize(holder.findView(R.id.tv_item_frgNews_title));
        TextSizeManager.getInstance().applyExtraSmallSize(holder.findView(R.id.tv_item_frgNews_time));
        TextSizeManager.getInstance().applyExtraSmallSize(holder.findView(R.id.tv_item_frgNews_browse));

        holder.setText(R.id.tv_item_frgNews_title,article.getTitle());
        holder.setText(R.id.tv_item_frgNews_time,article.getSummary());
        // This replaces the summary set just above, so the time view shows the article time.
        holder.setText(R.id.tv_item_frgNews_time,article.getTime());
        // The browse count is followed by the suffix 阅读; a count of 12 shows as "12 阅读".
        holder.setText(R.id.tv_item_frgNews_browse, article.getBrowse()+" 阅读");
        // A null or empty image list hides the picture view; otherwise only the first image's src
        // is loaded with loadRoundedDefault.
        if(article.getImg()==null||article.getImg().size()==0)
            holder.setVisible(R.id.iv_item_frgNews_pic,false);
        else {
            holder.setVisible(R.id.iv_item_frgNews_pic,true);
            ImageLoader.getInstance().loadRoundedDefault(context,
                    holder.findView(R.id.iv_item_frgNews_pic),
                    article.getImg().get(0).getSrc());
        }
    }
}
