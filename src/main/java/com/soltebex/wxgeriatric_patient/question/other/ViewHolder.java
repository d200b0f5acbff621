/*
 * Mutable holder of widget references for a recycled list row; each adapter's initHolder fills
 * only the fields its layout has, and the rest stay null.
 */
package com.soltebex.wxgeriatric_patient.question.other;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

    public ImageView avatar;
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView time;
    public GridView gridView;
    public CheckBox checkBox;
    public CheckBox selectBox;

}
