/*
 * Shows the device screen, which holds one of two fragments chosen by the Bluetooth model saved in
 * AppCache. initViews checks for BLE and an adapter, and on Android 6 and later asks for coarse
 * location. Each onResume then either asks for Bluetooth to be turned on or calls showFragment.
 * For the second model with no saved device address, showFragment first opens BLESearchActivity
 * and adds the fragment only after that screen returns result 10. The title action opens
 * DeviceIntroduceActivity and passes mode as "key_1".
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.base.mBaseTxTitleActivity;
import com.soltebex.wxgeriatric_patient.common.manager.AppCache;
import com.soltebex.wxgeriatric_patient.healthy.ble.fragment.BLE1Fragment;
import com.soltebex.wxgeriatric_patient.healthy.ble.fragment.BLE2Fragment;
import com.soltebex.wxgeriatric_patient.setting.activity.DeviceIntroduceActivity;
import com.soltebex.wxgeriatric_patient.setting.activity.SettingActivity;

public class BLEDeviceActivity extends mBaseTxTitleActivity {

    /**
     * Set once by showFragment. While it is non-null, later calls return at once, so repeated
     * resumes never add a second fragment.
     */
    private Fragment fragment;
    /**
     * Stays null when the device lacks BLE or has no adapter, and onResume then skips everything.
     */
    private BluetoothAdapter bluetoothAdapter;//蓝牙适配器

    @Override
    protected String getTitleText() {
        // Builds the right-hand title action as a side effect. The click reads mode when it
        // happens, so it sends 1 only once BLE2Fragment has been shown.
        TextView tvAction = getRightTextView();
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText("说明");
        tvAction.setTextColor(Color.WHITE);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BLEDeviceActivity.this,
                        DeviceIntroduceActivity.class).putExtra("key_1", mode));
            }
        });
        return "设备交互";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bledevice;
    }

    @Override
    public void initViews() {

        checkBluetooth();
        // BLE scans need location permission from Android 6 on. The request uses code 1, and its
        // answer goes to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show("设备的正常使用需要的使用蓝牙权限，请允许");
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }


    }

    @Override
    public void initData() {

    }

    private void showFragment() {
        if (fragment != null) {
            return;
        }
        // The saved model is matched against the first two entries of
        // SettingActivity.DEVICE_MODELS. Any other value only shows a toast and leaves fragment
        // null, so the next onResume tries again.
        String bleModel = AppCache.getInstance(this).getBleModel();
        if (bleModel.equals(SettingActivity.DEVICE_MODELS[0])) {
            fragment = new BLE1Fragment();
        } else if (bleModel.equals(SettingActivity.DEVICE_MODELS[1])) {
            // The second model needs a saved address. Without one, the search opens with request
            // code 10 and fragment stays null until onActivityResult calls this method again.
            if (TextUtils.isEmpty(AppCache.getInstance(this).getBleDeviceAddress()))
                startActivityForResult(new Intent(this, BLESearchActivity.class), 10);
            else {
                fragment = new BLE2Fragment();
                mode = 1;
            }
        } else {
            ToastUtil.show("未绑定设备");
        }
        // Nothing is added when no fragment was chosen, for example while the search screen is
        // still open.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_ble_device, fragment).commit();
        }
    }

    private void checkBluetooth() {
        // Each early return leaves bluetoothAdapter null, which onResume treats as nothing to
        // show.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "设备不支持BLE", Toast.LENGTH_SHORT).show();
            return;
        }

        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    //蓝牙功能开启状态
    @Override
    protected void onResume() {
        super.onResume();
        // Without BLE or an adapter checkBluetooth has said so and there is nothing to show.
        if (bluetoothAdapter == null) {
            return;
        }
        //使用默认蓝牙适配器，进行提示打开蓝牙
        if (!bluetoothAdapter.isEnabled()) {
            // Request code 1 is also the permission request code; a declined prompt closes this
            // screen. The fragment appears on the next onResume after Bluetooth is on.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        } else {
            showFragment();
        }
    }

    /**
     * Stays 0 for BLE1Fragment or when no fragment has been shown yet.
     */
    int mode = 0;//显示 BLE2Fragment 时为 1

    //设备搜索，选择设备返回这里。
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is both the request code and the result code BLESearchActivity sets after a verified
        // connection. Any other result closes this screen, as does declining to turn Bluetooth on.
        if (requestCode == 10) {
            if (resultCode == 10) {//10是决策码，结果码是设备正常连接。
                showFragment();
            } else {
                finish();
            }
        } else if (requestCode == 1 && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A request cut short, as when the screen is rebuilt under the prompt, comes back with
        // empty arrays; the answer to the prompt still follows.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Running initViews again repeats the Bluetooth check. The permission branch is
                // skipped now because the permission is granted.
                initViews();
                Log.i("MainActivity", "coarse location permission granted");
            } else {
                ToastUtil.show("设备权限未通过允许，设备功能无法正常使用。");
            }
        }
    }

}
