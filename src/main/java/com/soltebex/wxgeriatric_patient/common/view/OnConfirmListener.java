package com.soltebex.wxgeriatric_patient.common.view;

/**
 * a simple confirm listener
 */
public interface OnConfirmListener {

    /**
     * confirmation listener
     */
    void onConfirm();
}
