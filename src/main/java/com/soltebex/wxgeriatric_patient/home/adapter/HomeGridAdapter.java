/*
 * Feeds a grid with one icon-and-label cell per HomeGridView. getView inflates item_fm_home only
 * when no recycled view is offered. The HomeItemHolder stored in each view's tag gives quick
 * access to the icon and label for rebinding.
 */
package com.soltebex.wxgeriatric_patient.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.manager.TextSizeManager;
import com.soltebex.wxgeriatric_patient.home.model.HomeGridView;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends BaseAdapter {
    private Context context;
    private List<HomeGridView> items = new ArrayList<>();

    public HomeGridAdapter(Context context, List<HomeGridView> items) {
        this.context = context;
        // The caller's list is kept by reference and not copied. Later changes to that list show
        // up after notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HomeItemHolder itemHolder;
        // A new view gets its holder here. The holder's constructor stores itself as the view's
        // tag, so the tag read below works for both new and recycled views.
        if (view == null) {
            view = View.inflate(context, R.layout.item_fm_home, null);
            itemHolder = new HomeItemHolder(view);
        }
        itemHolder= (HomeItemHolder) view.getTag();
        // Text size is applied on every bind, so a recycled cell picks up the current size setting
        // as well.
        TextSizeManager.getInstance().applyExtraSmallSize(itemHolder.text);
        itemHolder.icon.setImageResource(items.get(i).getImage());
        itemHolder.text.setText(items.get(i).getText());
        return view;
    }
}
