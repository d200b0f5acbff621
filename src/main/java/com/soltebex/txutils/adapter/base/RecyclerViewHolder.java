/*
 * Row holder whose setters return the holder itself, so a subclass's convert can chain several
 * updates to child views in one statement.
 */
package com.soltebex.txutils.adapter.base;

import android.view.View;
import android.widget.ImageView;

import com.soltebex.wxgeriatric_patient.common.view.RecyclerView.ViewHolder;

/**
 * 列表行的 ViewHolder，按 id 查找并缓存子 View
 */
public class RecyclerViewHolder extends ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public RecyclerViewHolder setText(int id, CharSequence text) {
        super.setText(id, text);
        return this;
    }

    /**
     * The return type is inferred at the call site, so asking for the wrong view class fails with
     * ClassCastException there.
     */
    public <T extends View> T getView(int id) {
        return findView(id);
    }

    public RecyclerViewHolder setImageResource(int id, int resId) {
        // The view with this id must be an ImageView.
        ImageView view = findView(id);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }

    public int getItemPosition() {
        return getAdapterPosition();
    }
}
