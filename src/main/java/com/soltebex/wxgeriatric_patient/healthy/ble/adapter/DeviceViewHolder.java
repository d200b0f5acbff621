/*
 * Holds the name and address views of one device row. DeviceListAdapter stores it in the row's tag
 * so recycled rows need no further view lookups.
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.adapter;

import android.widget.TextView;

class DeviceViewHolder {
    final DeviceListAdapter adapter;
    TextView addressView;
    TextView nameView;

    DeviceViewHolder(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
