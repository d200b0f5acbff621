/*
 * Scans with the pre-Lollipop startLeScan API and forwards only records that pass matchesUuid.
 */
package cn.soltefen.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.UUID;

class LegacyScanner extends BleScanner {

	public LegacyScanner(BluetoothAdapter a, UUID deviceUuid, ScanListener l) {
		super(a, deviceUuid, l);
	}

	@Override
	public void startScan() {
		// Both start and stop do nothing while the adapter is off.
		if (adapter.isEnabled()) {
			adapter.startLeScan(callback);
		}
	}

	@Override
	public void stopScan() {
		if (adapter.isEnabled()) {
			adapter.stopLeScan(callback);
		}
	}

	private BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
		public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
			if (matchesUuid(scanRecord)) {
				listener.onDeviceFound(device, rssi, scanRecord);
			}
		}

	};

}
