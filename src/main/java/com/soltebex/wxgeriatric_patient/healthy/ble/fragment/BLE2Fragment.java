/*
 * Same panel and flow as BLE1Fragment, but it connects to the address AppCache holds and passes
 * the readings on with type "2".
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.fragment;

import com.soltebex.wxgeriatric_patient.common.manager.AppCache;

/**
 * Meter panel of the OGM-112: the meter saved by BLESearchActivity; its readings come one record
 * to a line.
 */
public class BLE2Fragment extends BLE1Fragment {

    @Override
    protected String getAddress() {
        return AppCache.getInstance(getActivity()).getBleDeviceAddress();
    }

    @Override
    protected String getDataType() {
        return "2";
    }
}
