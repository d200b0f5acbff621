/*
 * Receives scanned devices whose advertisement matched the service UUID.
 */
package cn.soltefen.ble;

import android.bluetooth.BluetoothDevice;

public interface ScanListener {

	public void onDeviceFound(BluetoothDevice d, int rssi, byte[] bytes);

}
