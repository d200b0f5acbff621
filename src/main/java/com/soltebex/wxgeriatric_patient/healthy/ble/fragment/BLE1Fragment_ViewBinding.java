/*
 * Wires the fragment's power-off, new-data and new-time buttons to its onClick through debouncing
 * listeners, and removes that wiring on unbind.
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltebex.wxgeriatric_patient.R;

public class BLE1Fragment_ViewBinding implements Unbinder {
    private BLE1Fragment target;

    private View viewPowerOff;
    private View viewNewData;
    private View viewNewTime;

    /**
     * findRequiredView throws if a button id is absent from source. The view references are kept
     * so that unbind can detach their listeners.
     */
    public BLE1Fragment_ViewBinding(final BLE1Fragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_ble1_power_off, "method 'onClick'");
        viewPowerOff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_ble1_new_data, "method 'onClick'");
        viewNewData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_ble1_new_time, "method 'onClick'");
        viewNewTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target marks the binding as spent, so unbind runs only once and a second call
        // throws.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing each listener leaves the views with no reference to the fragment.
        viewPowerOff.setOnClickListener(null);
        viewPowerOff = null;
        viewNewData.setOnClickListener(null);
        viewNewData = null;
        viewNewTime.setOnClickListener(null);
        viewNewTime = null;
    }
}
