/*
 * Callback that receives a long-pressed row's view and its position.
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
