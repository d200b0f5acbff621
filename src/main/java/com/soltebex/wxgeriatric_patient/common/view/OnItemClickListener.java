/*
 * Callback that receives the int of a clicked item.
 */
package com.soltebex.wxgeriatric_patient.common.view;

public interface OnItemClickListener {
    void onItemClick(int i);
}
