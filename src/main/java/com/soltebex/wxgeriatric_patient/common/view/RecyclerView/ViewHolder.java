/*
 * Holder that caches child views by id, so each id goes through findViewById at most once while it
 * is found, with chainable setters built on that cache.
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashSet;

public class ViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    private final SparseArray<View> viewCache = new SparseArray<>();
    private final LinkedHashSet<Integer> visibleIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> hiddenIds = new LinkedHashSet<>();

    public ViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public ViewHolder setText(int id, CharSequence value) {
        TextView view = findView(id);
        view.setText(value);
        return this;
    }

    public ViewHolder setVisible(int id, boolean visible) {
        View view = findView(id);
        // Hidden views are set to GONE, so they take up no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 此方法已经强转过类型,建议改为如下用法:findView(id);
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = viewCache.get(id);
        // An id that is not found is stored as null, which get cannot tell from a missing entry,
        // so it is searched for again on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            viewCache.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, for example in setText, not here.
        return (T) view;
    }
}
