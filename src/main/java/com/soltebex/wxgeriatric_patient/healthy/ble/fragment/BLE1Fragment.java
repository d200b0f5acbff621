/*
 * Binds BluetoothLeService and registers for its data broadcasts in initData, then starts the host
 * and connects to getAddress() once the binding arrives. Button clicks build frames with
 * BleFrameCodec and write them through the bound service. Notification bytes collect in reply
 * until a whole frame is there, and that frame is handed on together with getDataType().
 * onDestroyView undoes the registration, the connection and the binding in turn. Subclasses change
 * only the address and the data type.
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_patient.R;
import com.soltebex.wxgeriatric_patient.common.fragment.BaseFragment;
import com.soltebex.wxgeriatric_patient.healthy.ble.activity.BleAllDataActivity;
import com.soltebex.wxgeriatric_patient.healthy.ble.protocol.BleFrameCodec;
import com.soltebex.wxgeriatric_patient.healthy.ble.server.BleBinder;
import com.soltebex.wxgeriatric_patient.healthy.ble.server.BluetoothLeService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Meter panel of the OGM-161: connects the first meter found, and its buttons write the meter's
 * command frames (power off, send the readings, set the clock). The readings frame opens
 * BleAllDataActivity.
 */
public class BLE1Fragment extends BaseFragment {

    /**
     * Set only by the service connection and cleared when the service goes away, so every use
     * checks it for null first.
     */
    BluetoothLeService leService;
    /**
     * Holds the text of a frame while its pieces arrive, and is emptied after each complete frame.
     */
    private final StringBuilder reply = new StringBuilder();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ble1;
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void initData() {
        IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_DATA_AVAILABLE);
        getActivity().registerReceiver(dataReceiver, filter);
        getActivity().bindService(new Intent(getActivity(), BluetoothLeService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The device to connect; null: the first meter found.
     */
    protected String getAddress() {
        return null;
    }

    /**
     * "type" of the readings for BleAllDataActivity: "1" fields one to a line.
     */
    protected String getDataType() {
        return "1";
    }

    public void onClick(View v) {
        // Any button other than the two ids checked sets the clock.
        byte[] frame;
        if (v.getId() == R.id.bt_ble1_power_off) {
            frame = BleFrameCodec.encodeText(BleFrameCodec.POWER_OFF);
        } else if (v.getId() == R.id.bt_ble1_new_data) {
            frame = BleFrameCodec.encodeEmpty();
        } else {
            // The clock text is ten digits (month, day, two-digit year, hour 0–23, minute),
            // formatted in the US locale so that it does not depend on the device's language.
            frame = BleFrameCodec.encodeText(BleFrameCodec.SET_TIME
                    + new SimpleDateFormat("MMddyyHHmm", Locale.US).format(new Date()));
        }
        // A missing service and a failed write, for example when no meter is linked yet, end in
        // the same toast.
        if (leService == null || !leService.write(frame)) {
            ToastUtil.show("设备未连接");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes initData in order: the receiver is unregistered, the meter is disconnected while
        // the service can still be reached, and then the binding is released.
        getActivity().unregisterReceiver(dataReceiver);
        if (leService != null) {
            leService.disconnect();
        }
        getActivity().unbindService(connection);
    }

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            leService = ((BleBinder) service).getService();
            // initialize() must run before connect(). When it fails, for example with Bluetooth
            // off, no connection is tried and nothing retries it later.
            if (leService.initialize()) {
                leService.connect(getAddress());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            leService = null;
        }
    };

    /**
     * Notifications carry a frame in pieces; the frame ends with its terminator.
     */
    private final BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each notification adds its bytes, decoded with the platform default charset.
            reply.append(new String(intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA)));
            // A piece ending in char 13 closes the frame. The collected text then goes to
            // BleAllDataActivity, the host activity's result becomes 10, and the buffer is cleared
            // for the next frame.
            if (reply.charAt(reply.length() - 1) == 13) {
                startActivity(new Intent(getActivity(), BleAllDataActivity.class)
                        .putExtra("type", getDataType()).putExtra("data", reply.toString()));
                getActivity().setResult(10);
                reply.setLength(0);
            }
        }
    };
}
