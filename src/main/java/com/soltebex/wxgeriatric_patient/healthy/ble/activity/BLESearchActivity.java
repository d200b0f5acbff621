/*
 * Scans for BLE devices, lists them, and connects to the one the user taps through a bound
 * BluetoothLeService. Because scanning starts as true, the first onResume starts a scan. It ends
 * after SCAN_PERIOD or when the title action is pressed, and that action toggles the scan and
 * clears the list on each restart. GATT events arrive as broadcasts that are registered in
 * onResume and unregistered in onPause. When services are discovered, the device is accepted only
 * if it offers the service and characteristic from BleDeviceInfo: its address is then saved to
 * AppCache and the screen finishes with result 10. Otherwise the service disconnects, and the user
 * can pick another device.
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.common.manager.LoadingDialog;
import com.soltebex.wxgeriatric_patient.healthy.ble.adapter.DeviceListAdapter;
import com.soltebex.wxgeriatric_patient.healthy.ble.protocol.BleDeviceInfo;
import com.soltebex.wxgeriatric_patient.healthy.ble.server.BleBinder;
import com.soltebex.wxgeriatric_patient.healthy.ble.server.BluetoothLeService;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 蓝牙收索
 */
public class BLESearchActivity extends mBaseTxTitleActivity {

    /**
     * hasTargetCharacteristic compares both UUIDs by their string form.
     */
    private static final UUID SERVICE_UUID =
            UUID.fromString(BleDeviceInfo.serviceUuid);

    private static final UUID CHARACTERISTIC_UUID =
            UUID.fromString(BleDeviceInfo.characteristicUuid);

    /**
     * Shows "正在连接..." while a connection is pending. Either a disconnect or the
     * services-discovered broadcast dismisses it.
     */
    LoadingDialog loadingDialog;
    TextView actionButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blesearch;
    }

    @Override
    protected String getTitleText() {
        // The label starts as the stop text because the first onResume begins a scan.
        actionButton = getRightTextView();
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setText(getString(R.string.action_search_ble_stop));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A restart empties the list, so devices have to be found again to reappear.
                if (!scanning) {
                    actionButton.setText(getString(R.string.action_search_ble_stop));
                    devices.clear();
                    deviceAdapter.notifyDataSetChanged();
                    setScanning(true);
                } else {
                    actionButton.setText(getString(R.string.action_search_ble_start));
                    setScanning(false);
                }
            }
        });

        return "搜索蓝牙";
    }

    @Override
    public void initViews() {
        // Below API 18 the check is skipped and bluetoothAdapter is never set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            checkBleSupport();
        }
        // Creates progressDialog before onResume runs, because setScanning calls showProgress and
        // dismissProgress on it.
        showLoadingDialog();

        deviceAdapter = new DeviceListAdapter(this, devices);
        listView = findViewById(R.id.lv_main);
        listView.setAdapter(deviceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped row is kept in selectedIndex so the services-discovered broadcast
                // knows which address to save. The connecting dialog is shown only when connect
                // returns true.
                selectedIndex = position;
                final BluetoothDevice device = devices.get(position);
                if (device == null) {
                    return;
                }
                if (leService.connect(devices.get(selectedIndex).getAddress())) {
                    loadingDialog.show();
                }
            }
        });


    }

    @Override
    public void initData() {
        // Binding is asynchronous, so leService stays null until onServiceConnected runs.
        bindService(new Intent(this, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    //判断设备是否支持蓝牙功能。
    private void checkBleSupport() {
        //FEATURE_BLUETOOTH_LE --  用于蓝牙低能耗连接的可用功能。
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "设备不支持BLE", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        //从您的应用程序中获取针对蓝牙全局服务的参考操作设备的蓝牙适配器Android平台。
        // 所有的蓝牙活动都需要BluetoothAdapter。
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        //获得一个BluetoothAdapter是所有蓝牙活动的第一步。
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "设备不支持蓝牙",
                    Toast.LENGTH_SHORT).show();
            return;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the current state. On the first resume, scanning is true and a scan starts.
        // After a pause, onPause has set it false, so resuming does not scan again until the user
        // asks.
        setScanning(scanning);
        registerReceiver(gattReceiver, createGattIntentFilter());
    }

    /**
     * Starting while a scan runs stops the old one first, so the callback is not registered twice.
     * Each start posts a timeout that ends the scan after SCAN_PERIOD (10000 ms = 10 s); starting
     * or stopping drops the timeout of the scan before.
     */
    private void setScanning(boolean enable) {
        scanTimeout.removeCallbacksAndMessages(null);
        if (enable) {
            if (scanning) {
                bluetoothAdapter.stopLeScan(scanCallback);
            }
            scanTimeout.postDelayed(new Runnable() {
                public void run() {
                    scanning = false;
                    bluetoothAdapter.stopLeScan(scanCallback);
                    dismissProgress();
                    actionButton.setText(getString(R.string.action_search_ble_start));
                }
            }, SCAN_PERIOD);
            showProgress();
            scanning = true;
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            if (!scanning) {
                return;
            }
            scanning = false;
            bluetoothAdapter.stopLeScan(scanCallback);
            dismissProgress();
            actionButton.setText(getString(R.string.action_search_ble_start));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the scan, drops any connection, and unregisters the receiver, undoing what
        // onResume and a tap set up.
        setScanning(false);
        leService.disconnect();
        unregisterReceiver(gattReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in initData.
        unbindService(serviceConnection);
    }

    private static final long SCAN_PERIOD = 10000;
    private final Handler scanTimeout = new Handler();
    private ListView listView;
    BluetoothAdapter bluetoothAdapter;
    private ProgressDialog progressDialog = null;
    /**
     * Shared by reference with deviceAdapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    ArrayList<BluetoothDevice> devices = new ArrayList();
    /**
     * Starts true so that the first onResume begins scanning.
     */
    boolean scanning = true;
    /**
     * Position in devices of the last row tapped.
     */
    int selectedIndex;
    DeviceListAdapter deviceAdapter;
    BluetoothLeService leService;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            leService = ((BleBinder) service).getService();
            // If the service cannot initialize, the screen closes.
            if (!leService.initialize()) {
                finish();
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
            leService = null;
        }
    };

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        // Prepares the "正在连接..." dialog. Nothing shows it until a tap whose connect returns true.
        loadingDialog.getOrCreateDialog("", "正在连接...", false, null);

        if (progressDialog == null) {
            // Created with cancelable set to false, then setCancelable(true) lets the user dismiss
            // it. The null check keeps a single instance.
            progressDialog = ProgressDialog.show(this, "搜索", "正在扫描设备...",
                    true, false);
            progressDialog.setCancelable(true);
        }
    }

    public void showProgress() {
        progressDialog.show();
    }

    public void dismissProgress() {
        progressDialog.dismiss();
    }

    //收索回调
    BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // devices is also read by the list adapter, so results are moved onto the UI thread
            // before the list changes.
            runOnUiThread(new Runnable() {
                public void run() {
                    Log.e("BluetoothDevice:", device.getAddress());
                    // The shared flag is reset on every result. A device already listed under the
                    // same address is not added again, so repeated advertisements give one row
                    // each.
                    deviceFound = false;
                    for (BluetoothDevice dev : devices) {
                        if (TextUtils.equals(dev.getAddress(), device.getAddress())) {
                            deviceFound = true;
                        }
                    }
                    if (!deviceFound) {
                        devices.add(device);
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };
    boolean deviceFound = false;

    /**
     * Returns true only if a discovered service and one of its characteristics both match the
     * UUIDs from BleDeviceInfo. It returns false when the service is missing or lacks that
     * characteristic.
     */
    final boolean hasTargetCharacteristic() {
        for (BluetoothGattService gattService : leService.getSupportedGattServices()) {
            if (gattService.getUuid().toString().equals(SERVICE_UUID.toString())) {
                for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                    if (gattCharacteristic.getUuid().toString().equals(CHARACTERISTIC_UUID.toString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A connect alone does nothing here; the decision waits for service discovery. These
            // action strings must match those in createGattIntentFilter.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // Hides the connecting dialog so another device can be chosen.
                loadingDialog.dismiss();
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                if (hasTargetCharacteristic()) {
                    ToastUtil.show("设备连接成功");
                    // selectedIndex points at the device tapped before connect was called.
                    AppCache.getInstance(context).saveBleDeviceAddress(devices.get(selectedIndex).getAddress());
                    // BLEDeviceActivity treats result 10 as a verified connection and shows its
                    // fragment.
                    BLESearchActivity.this.setResult(10);
                    finish();
                } else {
                    ToastUtil.show("设备连接错误");
                    // Rejects a device that lacks the expected characteristic, and the user stays
                    // on this screen.
                    leService.disconnect();
                }
                dismissProgress();
                loadingDialog.dismiss();
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                Log.e("通知", "数据通知");
            }
        }
    };

    private static IntentFilter createGattIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }
}
