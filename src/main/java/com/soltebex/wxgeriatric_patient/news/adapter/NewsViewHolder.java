/*
 * Keeps the picture view and three text views of a news row, and sets itself as the row's tag,
 * which NewsAdapter reads back when it reuses a view.
 */
package com.soltebex.wxgeriatric_patient.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.wxgeriatric_patient.R;

class NewsViewHolder{
    ImageView picture;
    TextView title;
    TextView time;
    TextView browse;
    NewsViewHolder(View convertView) {
        picture = convertView.findViewById(R.id.iv_item_frgNews_pic);
        title = convertView.findViewById(R.id.tv_item_frgNews_title);
        time = convertView.findViewById(R.id.tv_item_frgNews_time);
        browse = convertView.findViewById(R.id.tv_item_frgNews_browse);
        convertView.setTag(this);
    }
}
