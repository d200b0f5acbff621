package com.soltebex.wxgeriatric_patient.common.view;

/**
 * a simple callback listener that called after select page
 */
public interface OnSelectListener {
    /**
     * callback when select page
     *
     * @param position the select item position
     */
    void onSelect(int position);
}
