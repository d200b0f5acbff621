/*
 * Runs on the Timer thread when a scan times out: stops scanning only if still searching, then
 * disables the adapter and clears started.
 */
package cn.soltefen.ble;

import android.util.Log;

import cn.soltefen.ble.iGateCallBacks.iGateHostState;

import java.util.TimerTask;

class ScanTimeoutTask extends TimerTask {

	ScanTimeoutTask(IGateHost h) {
		host = h;
	}

	@Override
	public void run() {
		Log.i("iGate","scan timer 5s");
		if(host.hostState==iGateHostState.iGateHostStateSearching){
			host.scanner.stopScan();
		}
		host.bluetoothAdapter.disable();
		host.started = false;
	}
	final IGateHost host;
}
