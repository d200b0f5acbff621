/*
 * Caches a grid cell's icon and label views, and stores itself as the cell view's tag so the
 * adapter can fetch it on reuse.
 */
package com.soltebex.wxgeriatric_patient.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.wxgeriatric_patient.R;

class HomeItemHolder {
    ImageView icon;
    TextView text;

    HomeItemHolder(View view) {
        icon = view.findViewById(R.id.iv_item_image);
        text = view.findViewById(R.id.tv_item_txt);
        view.setTag(this);
    }
}
