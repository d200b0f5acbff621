/*
 * Generic base for ListView adapters that recycles row views through a ViewHolder kept in each
 * view's tag. Subclasses supply the layout id, wire the holder's widgets once per new view in
 * initHolder, and write each item's data into the holder in bindView, which runs on every getView
 * call.
 */
package com.soltebex.wxgeriatric_patient.question.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<V> extends BaseAdapter {

    protected List<V> items;
    protected Context context;
    private LayoutInflater inflater;

    public BaseListAdapter(Context context, List<V> items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected abstract void initHolder(ViewHolder holder, View view);

    public abstract void bindView(ViewHolder holder, V value, int position);

    protected abstract int getLayoutId();

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null here, and getCount reports zero, so the list shows no rows.
        return items ==null ? null : items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    public View buildView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A layout id of zero or less falls back to createEmptyView, which returns null unless
            // a subclass overrides it.
            if (getLayoutId() > 0) {
                view = inflater.inflate(getLayoutId(),
                        parent, false);
            } else {
                view = createEmptyView();
            }
            initHolder(holder, view);
            view.setTag(holder);
        } else {
            // A recycled view already carries the holder set in the branch above, so initHolder is
            // skipped and only bindView refreshes its content.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        bindView(holder, items.get(position), position);
        return view;
    }

    public View createEmptyView() {
        return null;
    }
}
