package com.soltebex.wxgeriatric_patient.common.view;

/**
 * a simple retry listener
 */
public interface OnRetryListener {
    /**
     * do retry request
     */
    void onRetry();
}
