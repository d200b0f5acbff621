/*
 * Wraps one IGateHost, created for the meter's service UUID, and drives it through a sequence:
 * initialize() starts the host and scans, and connect() links a device the host already knows or
 * waits for the scan to find it. The callbacks then carry the link through bonding and pairing and
 * broadcast each stage. address and waiting are shared between the public methods and the
 * callbacks, so a pending connection is completed inside onPacketReceived. Clients bind, call
 * initialize() before anything else, then use connect(), write() and disconnect().
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.server;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.soltebex.wxgeriatric_patient.healthy.ble.protocol.BleDeviceInfo;

import java.util.List;
import java.util.UUID;

import cn.soltefen.ble.IGateHost;
import cn.soltefen.ble.iGateCallBacks;

/**
 * Talks to the glucose meter through the IGateHost library: scans for the meter's service, connects,
 * discovers the services, enables the meter's notifications, writes frames and disconnects. Each step
 * is broadcast under the com.example.bluetooth.le actions; received data comes with EXTRA_DATA.
 */
public class BluetoothLeService extends Service {
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

    private final BleBinder binder = new BleBinder(this);
    /**
     * Created on the first initialize() and reused after that. connect, disconnect, write and
     * getSupportedGattServices use it without a null check, so they need initialize() to have run
     * first.
     */
    private IGateHost host;
    /**
     * The device asked for by connect(), or connected; null asks for the first meter the scan finds.
     */
    private String address;
    /**
     * connect() waits for the scan to find the device.
     */
    private boolean waiting;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Starts the host and its scan for devices that advertise the meter's service. False when
     * Bluetooth or BLE is missing or off.
     */
    public boolean initialize() {
        if (host == null) {
            host = new IGateHost(this, UUID.fromString(BleDeviceInfo.serviceUuid), callbacks, false);
        }
        // Starting can fail on any call, for example with Bluetooth off, and then no scan begins;
        // a later initialize() retries on the same host.
        if (!host.start(false)) {
            return false;
        }
        host.scan(false);
        return true;
    }

    /**
     * Connects a device the scan has found (true). Otherwise false, and the device (with null: the
     * first meter) is connected once the scan finds it.
     */
    public boolean connect(String address) {
        this.address = address;
        // When the host can't connect now, waiting becomes true and the scan is restarted only if
        // it is not already searching, so that onPacketReceived can finish the connection. A
        // direct connection stops the scan instead.
        waiting = !host.connect(address);
        if (!waiting) {
            host.stopScan();
        } else if (host.getState() != iGateCallBacks.iGateHostState.iGateHostStateSearching) {
            host.scan(false);
        }
        return !waiting;
    }

    public void disconnect() {
        // Clearing waiting first keeps a late scan packet from reconnecting the device that was
        // just dropped.
        waiting = false;
        host.disconnect(address);
    }

    /**
     * Sends a frame to the connected meter; false when no device is connected.
     */
    public boolean write(byte[] data) {
        return host.write(address, data);
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        return host.getServices(address);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a scan in progress is stopped here; disconnecting is left to the clients.
        if (host != null && host.getState() == iGateCallBacks.iGateHostState.iGateHostStateSearching) {
            host.stopScan();
        }
    }

    private void broadcast(String action, byte[] data) {
        Intent intent = new Intent(action);
        // Stage broadcasts carry no extra. Only data broadcasts attach EXTRA_DATA, which receivers
        // read with getByteArrayExtra.
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    private final iGateCallBacks callbacks = new iGateCallBacks() {
        @Override
        public void onPacketReceived(String macAddr, int rssi, byte[] data) {
            // the scan found a device that advertises the meter's service
            if (waiting && (address == null || address.equals(macAddr))) {
                // waiting is cleared before connecting, so later scan packets are ignored. With a
                // null address the first device that advertises wins, and its MAC becomes the
                // address used by write and disconnect.
                waiting = false;
                address = macAddr;
                host.stopScan();
                host.connect(macAddr);
            }
        }

        @Override
        public void onDeviceFound(String macAddr) {
            // linked: discover its services
            broadcast(ACTION_GATT_CONNECTED, null);
            host.bond(macAddr);
        }

        @Override
        public void onDeviceConnected(String macAddr) {
            // services discovered: notifications are enabled when the meter's data characteristic is there
            host.setPairing(macAddr, true);
            broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
        }

        @Override
        public void onDeviceReady(String macAddr) {
            Log.i("BluetoothLeService", "notifications enabled " + macAddr);
        }

        @Override
        public void onDeviceDisconnected(String macAddr) {
            broadcast(ACTION_GATT_DISCONNECTED, null);
        }

        @Override
        public void onDataReceived(String macAddr, byte[] data) {
            broadcast(ACTION_DATA_AVAILABLE, data);
        }

        @Override
        public void onDeviceData(BluetoothDevice device, byte[] data) {
        }

        @Override
        public void onAlertLevelRead(String macAddr, byte level) {
        }

        @Override
        public void onTxPowerRead(String macAddr, byte level) {
        }

        @Override
        public void onRssiRead(String macAddr, int rssi) {
        }

        @Override
        public void onHostStateChanged(iGateCallBacks.iGateHostState state) {
            Log.i("BluetoothLeService", "host " + state);
        }
    };
}
