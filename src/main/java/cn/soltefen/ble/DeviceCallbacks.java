/*
 * Events that a GATT connection reports to its listener: link up and down, services ready,
 * notification setup done, data and control frames received, and alert level, tx power and RSSI
 * values read.
 */
package cn.soltefen.ble;

import android.bluetooth.BluetoothDevice;

public interface DeviceCallbacks {

    public void onConnected(BluetoothDevice d);

    public void onDisconnected(BluetoothDevice d);

    public void onServicesReady(BluetoothDevice d);

    public void onAllNotifiesEnabled(BluetoothDevice d);

    public void onDataReceived(BluetoothDevice d, byte[] data);

    public void onCtrDataReceived(BluetoothDevice d, byte[] data);

    public void onAlertLevelRead(BluetoothDevice d, byte level);

    public void onTxPowerRead(BluetoothDevice d, byte level);

    public void onRssiRead(BluetoothDevice d, int rssi);
}
