/*
 * Scans with the Lollipop BluetoothLeScanner, forwarding each result whose record passes
 * matchesUuid, together with its RSSI and raw record bytes.
 */
package cn.soltefen.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.UUID;

class LollipopScanner extends BleScanner {

	BluetoothLeScanner scanner = null;

	public LollipopScanner(BluetoothAdapter a, UUID deviceUuid, ScanListener l) {
		super(a, deviceUuid, l);
	}

	@Override
	public void startScan() {
		if (adapter.isEnabled()) {
			// Fetched only while the adapter is on, then reused for later scans and for stopScan.
			if (scanner == null) {
				scanner = adapter.getBluetoothLeScanner(); 
			}
			scanner.startScan(scanCallback);
		}
	}

	@Override
	public void stopScan() {
		if (adapter.isEnabled()) {
			scanner.stopScan(scanCallback);
		}
	}

	private ScanCallback scanCallback = new ScanCallback() {
		public void onScanResult(int callbackType, ScanResult result) {
			byte[] bytes = result.getScanRecord().getBytes();
			if (matchesUuid(bytes)) {
				listener.onDeviceFound(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
			}
		}
	};

}
