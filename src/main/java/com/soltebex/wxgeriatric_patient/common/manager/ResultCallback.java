/*
 * Callback that receives a result code and a data string; ResultDialog's button calls it.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

public interface ResultCallback {
    void onResult(int resultCode, String data);
}
