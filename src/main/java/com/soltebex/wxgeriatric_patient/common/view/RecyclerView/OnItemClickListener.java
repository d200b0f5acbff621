/*
 * Callback that receives a tapped row's view and its position.
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
