/*
 * Feeds the scanned Bluetooth devices to a ListView, showing each device's name, or "未知设备" when it
 * has none. It reads the caller's list directly, so the caller must call notifyDataSetChanged
 * after every change.
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltebex.wxgeriatric_patient.R;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {
    private ArrayList<BluetoothDevice> devices = new ArrayList();
    private Context context;

    public DeviceListAdapter(Context context, ArrayList<BluetoothDevice> devices) {
        this.context = context;
        // Keeps the caller's list reference, which replaces the empty list from the field
        // initializer.
        this.devices = devices;
    }

    public int getCount() {
        return this.devices.size();
    }

    public Object getItem(int position) {
        return this.devices.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        // New rows are inflated and their views stored in a DeviceViewHolder tag. Recycled rows
        // reuse those views without looking them up again.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.listitem_device, null);
            holder = new DeviceViewHolder(this);
            holder.addressView = convertView.findViewById(R.id.device_address);
            holder.nameView = convertView.findViewById(R.id.device_name);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        String name = this.devices.get(position).getName();
        if (name == null || name.length() <= 0) {
            holder.nameView.setText("未知设备");
        } else {
            holder.nameView.setText(name);
        }
        // The address view is hidden on every row, so rows show only names.
        holder.addressView.setVisibility(View.GONE);
        return convertView;
    }
}
