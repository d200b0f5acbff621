/*
 * Pair of callbacks that mark the start and the end of a load.
 */
package com.soltebex.wxgeriatric_patient.common.view.RecyclerView;

public interface LoadingCallback {
    void onLoadStart();
    void onLoadFinish();
}
