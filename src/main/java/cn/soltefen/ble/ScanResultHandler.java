/*
 * Turns scanner matches into GateDevice entries in the host's foundDevices, reporting each new
 * address once per scan. When connectOnFound is set, it stops scanning and connects to the first
 * match.
 */
package cn.soltefen.ble;

import android.bluetooth.BluetoothDevice;

import cn.soltefen.ble.iGateCallBacks.iGateHostState;

class ScanResultHandler implements ScanListener {

	final IGateHost host;
	ScanResultHandler(IGateHost h) {
		host = h;

	}
	@Override
	public void onDeviceFound(BluetoothDevice d, int rssi,
			byte[] scanRecord) {

		// Any match cancels a pending timeout, so ScanTimeoutTask will not run and turn the
		// adapter off.
		if(null!=host.timer) {
			host.timer.cancel();
			host.timer = null;
		}
		if (!host.foundDevices.containsKey(d.getAddress())) {
			GateDevice device = new GateDevice(host.context, host.uuid, d, host.connectOnFound,
											   host.listener, host.autoConnect);
			host.foundDevices.put(d.getAddress(), device);
			host.callbacks.onPacketReceived(d.getAddress(), rssi, scanRecord);
			if (host.connectOnFound) {
				host.stopScan();
				device.connect();
				host.setState(iGateHostState.iGateHostStateConnecting);
			}
		}

	}
	
}
