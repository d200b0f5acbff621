/*
 * Grid adapter that shows small previews of a question's images. Each URL is rewritten to a
 * thumbnail address built from its file name. The address goes to the shared ImageLoader together
 * with a loading drawable. QuestsAdapter creates one of these for each row's picture grid.
 */
package com.soltebex.wxgeriatric_patient.question.adapter;

import android.content.Context;
import android.view.View;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.ImageLoader;
import com.soltebex.wxgeriatric_patient.question.other.BaseListAdapter;
import com.soltebex.wxgeriatric_patient.question.other.ViewHolder;

import java.util.List;

/**
 * 问题中的图片缩略图适配器
 */

public class ThumbPictureAdapter extends BaseListAdapter<String> {
    public ThumbPictureAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grid_item_picture;
    }

    @Override
    protected void initHolder(ViewHolder holder, View view) {
        // Only the picture view is looked up, so no delete icon is bound, unlike
        // PictureGridAdapter.
        holder.icon = view.findViewById(R.id.iv_picture);
    }

    @Override
    public void bindView(ViewHolder holder, String url, int position) {
        // 图片路径转为缩略图路径
        // Takes the text after the last slash, so x/y/img.png gives name=img.png. A URL without a
        // slash is used whole.
        int name_index = url.lastIndexOf("/") + 1;
        String thumbNail = "https://thumbs.example/pu/thumb.php?name=" + url.substring(name_index);

        // The thumbnail address and R.drawable.tx_loading are passed to loadWithError for the
        // cell's picture view.
        ImageLoader.getInstance().loadWithError(context, holder.icon, thumbNail, R.drawable.tx_loading);
    }

    @Override
    public int getCount() {
        // The count is the list size. QuestsAdapter creates this adapter only for a non-empty
        // image list, so rows reach the grid with at least one cell.
        return items.size();
    }
}
