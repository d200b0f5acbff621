/*
 * ListView adapter over a list of news beans that inflates item_fragment_news rows and reuses them
 * through NewsViewHolder tags. Each row gets its text sizes from TextSizeManager, then shows the
 * title, the time, a read count and an optional first image.
 */
package com.soltebex.wxgeriatric_patient.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.news.model.News;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private List<News.NewsBean> newsList;
    private Context context;

    public NewsAdapter(Context context, List<News.NewsBean> newsList) {
        this.newsList = newsList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int id) {

        // The position itself serves as the id.
        return id;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        NewsViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fragment_news, null);
            // the holder stores itself as the view's tag
            viewHolder = new NewsViewHolder(convertView);
        } else
            viewHolder = (NewsViewHolder) convertView.getTag();

        // Sizes are applied again on every bind, so recycled rows get them too.
        TextSizeManager.getInstance().applyExtraLargeSize(viewHolder.title);
        TextSizeManager.getInstance().applyExtraSmallSize(viewHolder.time);
        TextSizeManager.getInstance().applyExtraSmallSize(viewHolder.browse);


        News.NewsBean article = newsList.get(pos);
        viewHolder.title.setText(article.getTitle());
        viewHolder.time.setText(article.getSummary());
        // The time view ends up showing the article time, because this call replaces the summary
        // set just above.
        viewHolder.time.setText(article.getTime());
        viewHolder.browse.setText(article.getBrowse()+" 阅读");
        // Rows without images hide the picture with GONE, so it takes no space; otherwise only the
        // first image's src is loaded.
        if(article.getImg()==null||article.getImg().size()==0)
            viewHolder.picture.setVisibility(View.GONE);
        else{
            viewHolder.picture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadRoundedDefault(context,viewHolder.picture,article.getImg().get(0).getSrc());
        }
        return convertView;
    }
}
