/*
 * Grid adapter for pictures the user can remove. Each cell loads its URI with Glide and shows a
 * delete icon tagged with the cell's position. Tapping the icon removes that entry from the items
 * list and redraws the grid.
 */
package com.soltebex.wxgeriatric_patient.question.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.question.other.BaseListAdapter;
import com.soltebex.wxgeriatric_patient.question.other.ViewHolder;

import java.util.List;

/**
 * 可删除的图片网格适配器
 */

public class PictureGridAdapter extends BaseListAdapter<String> implements View.OnClickListener {
    public PictureGridAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grid_item_picture;
    }

    @Override
    protected void initHolder(ViewHolder holder, View view) {
        // The holder's avatar field carries the delete icon in this adapter.
        holder.icon = view.findViewById(R.id.iv_picture);
        holder.avatar = view.findViewById(R.id.iv_delete);
    }

    @Override
    public void bindView(ViewHolder holder, String uri, int position) {
        Glide.with(context).load(uri).centerCrop().into(holder.icon);
        holder.avatar.setVisibility(View.VISIBLE);
        // The position is stored on every bind because recycled cells change position. onClick
        // reads it back.
        holder.avatar.setTag(position);
        holder.avatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        // Casting the tag to int selects List.remove(int), so the entry is removed by index and
        // not by an equal string value.
        items.remove(index);
        notifyDataSetChanged();
    }
}
