/*
 * Manages BLE discovery and per-device connections, reporting every event to an iGateCallBacks by
 * device address. start and startWithDevices look up the Bluetooth manager and adapter, and report
 * the first failed check through setState. On success they either scan or go idle. scan builds a
 * BleScanner whose matches reach ScanResultHandler, which fills foundDevices with GateDevice
 * objects. The shared DeviceCallbacks listener copies a device into connectedDevices when it
 * connects and removes it when it disconnects. Most per-device methods act only on
 * connectedDevices, while connect uses foundDevices. scan does nothing until a start call has set
 * started.
 */
package cn.soltefen.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import cn.soltefen.ble.iGateCallBacks.iGateDeviceState;
import cn.soltefen.ble.iGateCallBacks.iGateHostState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;

public class IGateHost {
	/**
	 * Only stores the arguments; the manager and adapter are looked up later by start or
	 * startWithDevices, and connectAuto is passed to each GateDevice created.
	 */
	public IGateHost(Context c, UUID serviceUuid, iGateCallBacks l, boolean connectAuto){
		super();
		context = c;
		callbacks = l;
		uuid = serviceUuid;
		autoConnect = connectAuto;
	}
	public iGateHostState getState() {
		return hostState;
	}
	/**
	 * Uses the adapter cached by start; start assigns it before the power check, so a start that
	 * fails with PoweredOff still leaves it set for this call.
	 */
	public void enableBluetooth() {
		if(!bluetoothAdapter.isEnabled())
			bluetoothAdapter.enable();
	}
	/**
	 * The checks run in order (manager, adapter, BLE feature, power), and the first failure sets
	 * its host state and returns false.
	 */
	public boolean start(boolean connectOnFound) {
		searchIdle = connectOnFound;
		
		// Initialize a Bluetooth manager and adapter
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				setState(iGateHostState.iGateHostStateBluetoothUnsupported);
				return false;
			}
		}
		if (bluetoothAdapter == null) {
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
		if (bluetoothAdapter == null) {
			setState(iGateHostState.iGateHostStateUnknown);
			return false;
		}
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			setState(iGateHostState.iGateHostStateBleUnsupported);
			return false;
		}
		if (!bluetoothAdapter.isEnabled()) {
			setState(iGateHostState.iGateHostStatePoweredOff);
			return false;
		} 
		// Must be set before scan below, which returns at once while started is false.
		started = true;
		boolean alreadyConnected = false;
		// Asks the system for the real GATT state of each tracked device. Any device still
		// connected is reported through onDeviceDisconnected, and this skips both scanning and the
		// Idle state.
		for(Map.Entry<String, GateDevice> e : connectedDevices.entrySet()) {
			GateDevice tmpDevice = e.getValue();
			if (BluetoothProfile.STATE_CONNECTED == bluetoothManager.getConnectionState(tmpDevice.getDevice(),
											 BluetoothProfile.GATT)) {
				Log.i("iGate", e.getKey() + " already connected");
				callbacks.onDeviceDisconnected(tmpDevice.getDevice().getAddress());
				alreadyConnected = true;
			}
		}
		// Example: with connectOnFound true and no device still connected, scan(true) runs and
		// stops at the first matching device to connect it.
		if (!alreadyConnected) {
			if (connectOnFound) {
				scan(connectOnFound);
			} else {
				setState(iGateHostState.iGateHostStateIdle);
			}
		}
		return true;
	}
	/**
	 * Same checks and flow as start, but first takes in system GATT connections whose address is
	 * in devices; a null set skips that step.
	 */
	public boolean startWithDevices(boolean connectOnFound, Set<String> devices) {
		searchIdle = connectOnFound;
		
		// Initialize a Bluetooth manager and adapter
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				setState(iGateHostState.iGateHostStateBluetoothUnsupported);
				return false;
			}
		}
		if (bluetoothAdapter == null) {
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
		if (bluetoothAdapter == null) {
			setState(iGateHostState.iGateHostStateUnknown);
			return false;
		}
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			setState(iGateHostState.iGateHostStateBleUnsupported);
			return false;
		}
		if (!bluetoothAdapter.isEnabled()) {
			setState(iGateHostState.iGateHostStatePoweredOff);
			return false;
		} 
		started = true;
		if(null!=devices) {
			List<BluetoothDevice> conned = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
			for(BluetoothDevice device : conned) {
				// Addresses outside the given set or already tracked are skipped, so no device is
				// added twice.
				if(!devices.contains(device.getAddress())) continue;
				if(connectedDevices.containsKey(device.getAddress())) continue;
				Log.i("iGate", device.getAddress() + " connect back");
				GateDevice gd = new GateDevice(context, uuid, device, this.connectOnFound,
						listener, autoConnect);
				connectedDevices.put(device.getAddress(), gd);
				callbacks.onDeviceFound(device.getAddress());
			}
		}

		boolean alreadyConnected = false;
		for(Map.Entry<String, GateDevice> e : connectedDevices.entrySet()) {
			GateDevice tmpDevice = e.getValue();
			if (BluetoothProfile.STATE_CONNECTED == bluetoothManager.getConnectionState(tmpDevice.getDevice(),
											 BluetoothProfile.GATT)) {
				Log.i("iGate", e.getKey() + " already connected");
				callbacks.onDeviceDisconnected(tmpDevice.getDevice().getAddress());
				alreadyConnected = true;
			}
		}
		if (!alreadyConnected) {
			if (connectOnFound) {
				scan(connectOnFound);
			} else {
				setState(iGateHostState.iGateHostStateIdle);
			}
		}
		return true;
	}
	/**
	 * Only addresses seen since the last scan can connect, because scan clears foundDevices.
	 * Clearing disconnectRequested makes a later drop report Idle instead of Disconnected.
	 */
	public boolean connect(String deviceAddress) {
		// Check if deviceAddress is valid
		if (foundDevices.containsKey(deviceAddress)) {
			GateDevice device = foundDevices.get(deviceAddress);
			device.connect();
			disconnectRequested = false;
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Starts service discovery on a connected device; when services are ready, the listener
	 * reports onDeviceConnected.
	 */
	public boolean bond(String deviceAddress) {
		// Check if deviceAddress is valid
		if (connectedDevices.containsKey(deviceAddress)) {
			GateDevice device = connectedDevices.get(deviceAddress);
			Log.i("iGate", "bond service ");
			device.discoverServices();
			return true;
		} else {
			return false;
		}
	}
	public boolean continueBonding(String deviceAddress) {
		// Check if deviceAddress is valid
		if (connectedDevices.containsKey(deviceAddress)) {
			GateDevice device = connectedDevices.get(deviceAddress);
			Log.i("iGate", "continue bonding service ");
			device.retryNotifySetup();
			return true;
		} else {
			return false;
		}
	}
	/**
	 * The flag is set even for an unknown address, so the next time connectedDevices empties, the
	 * host reports Disconnected instead of Idle.
	 */
	public void disconnect(String deviceAddress) {
		disconnectRequested = true;
		if (connectedDevices.containsKey(deviceAddress)) {
			GateDevice device = connectedDevices.get(deviceAddress);
			device.disconnect();
		}
	}

	// Public method used to send data to a connected remote peer
	public boolean write(String deviceAddress, byte[] data) {
		// True means the data was handed to GateDevice.sendData, not that the peer received it.
		if (connectedDevices.containsKey(deviceAddress)) {
			GateDevice device = connectedDevices.get(deviceAddress);
			device.sendData(data);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The started parameter hides the host's started field; only the device's flag changes here.
	 */
	public void setPairing(String deviceAddress, boolean started) {
		if (connectedDevices.containsKey(deviceAddress)) {
			GateDevice device = connectedDevices.get(deviceAddress);
			device.setStarted(started);
		} else {
			Log.i("iGate", "set pair for disconnect device?");
		}
	}
	
	/**
	 * Three outcomes: a connected device gives its own state, a device found but not connected
	 * gives Idle, and any other address gives Unknown.
	 */
	public iGateDeviceState getDeviceState(String deviceAddress) {
		if (connectedDevices.containsKey(deviceAddress)) {
			GateDevice device = connectedDevices.get(deviceAddress);
			return device.getState();
		} else {
			if(foundDevices.containsKey(deviceAddress)) {
				return iGateDeviceState.iGateDeviceStateIdle;
			}
			return iGateDeviceState.iGateDeviceStateUnknown;
		}
	}
	
	/**
	 * Services of a connected device found by its last discovery; empty otherwise.
	 */
	public List<BluetoothGattService> getServices(String deviceAddress) {
		GateDevice device = connectedDevices.get(deviceAddress);
		// For a known device the GateDevice's own list is returned, not a copy.
		return device == null || device.services == null ? new ArrayList<BluetoothGattService>() : device.services;
	}
	public String getDeviceName(String deviceAddress) {
		String retVal = null;
		if (connectedDevices.containsKey(deviceAddress)) {
			GateDevice device = connectedDevices.get(deviceAddress);
			retVal = device.getName();
		}
		return retVal;
	}
	/**
	 * Each scan empties foundDevices, so every match makes a new GateDevice. The scanner is built
	 * once, with the adapter and uuid current at that time, and is reused afterwards.
	 */
	public void scan(boolean stopOnFound) {
		if (!started) return;
		foundDevices.clear();
		connectOnFound = stopOnFound;
		if (scanner == null) {
			scanner = BleScanner.create(bluetoothAdapter, uuid, scanResultHandler);
		}
		scanner.startScan();
		setState(iGateHostState.iGateHostStateSearching);
	}
	/**
	 * When scanTimeout is true, any pending timer is cancelled and a new one fires ScanTimeoutTask
	 * after 5000 ms. A device found first cancels it in ScanResultHandler.
	 */
	public void scanWithTimeout(boolean stopOnFound, boolean scanTimeout){
		if(started){
			this.scanTimeout = scanTimeout;
					
			if(this.scanTimeout){
				scan(stopOnFound);
				if(null!=timer) timer.cancel();
				timer = new Timer();
				scanTimeoutTask = new ScanTimeoutTask(this);
				timer.schedule(scanTimeoutTask, 5000);
			}else{
				scan(stopOnFound);
			}
		}
	}
	public void stopScan() {
		scanner.stopScan();
		setState(iGateHostState.iGateHostStateSearchStopped);
	}
	/**
	 * Every transition passes through here, so callbacks receive each change, including a repeat
	 * of the current state.
	 */
	void setState(iGateHostState state) {
		hostState = state;
		callbacks.onHostStateChanged(hostState);
	}

	//===========================================================================================

	iGateHostState hostState = iGateHostState.iGateHostStateInit;
	private ScanResultHandler scanResultHandler = new ScanResultHandler(this);
	/**
	 * One listener is shared by every GateDevice; it turns device events into address-keyed host
	 * callbacks.
	 */
	DeviceCallbacks listener = new DeviceCallbacks() {
		public void onConnected(BluetoothDevice d) {
			Log.i("iGate", String.format("connected device's name is %s", d.getName()));
			// Devices taken in by startWithDevices are already present and keep their entry. A
			// device connected from a scan gets the same GateDevice object that foundDevices
			// holds.
			if(!connectedDevices.containsKey(d.getAddress())){
				connectedDevices.put(d.getAddress(), foundDevices.get(d.getAddress()));
			}
			// Connection is reported as onDeviceFound; onDeviceConnected waits until services are
			// ready.
			callbacks.onDeviceFound(d.getAddress());
		}

		public void onServicesReady(BluetoothDevice d) {
			callbacks.onDeviceConnected(d.getAddress());
		}

		public void onAllNotifiesEnabled(BluetoothDevice device) {
			callbacks.onDeviceReady(device.getAddress());
		}

		public void onDisconnected(BluetoothDevice d) {
			connectedDevices.remove(d.getAddress());
			callbacks.onDeviceDisconnected(d.getAddress());
			// The host state changes only when the last device leaves. disconnectRequested decides
			// between Disconnected and Idle.
			if (connectedDevices.isEmpty()) {
				if (disconnectRequested) {
					setState(iGateHostState.iGateHostStateDisconnected);
				} else {
					setState(iGateHostState.iGateHostStateIdle);
				}
			}
		}

		public void onDataReceived(BluetoothDevice d, byte[] data) {
			callbacks.onDataReceived(d.getAddress(), data);
		}

		public void onRssiRead(BluetoothDevice d, int rssi) {
			callbacks.onRssiRead(d.getAddress(), rssi);
		}

		public void onAlertLevelRead(BluetoothDevice d, byte alertLevel) {
			callbacks.onAlertLevelRead(d.getAddress(), alertLevel);
		}

		public void onTxPowerRead(BluetoothDevice d, byte txPower) {
			callbacks.onTxPowerRead(d.getAddress(), txPower);
		}

		@Override
		public void onCtrDataReceived(BluetoothDevice d, byte[] data) {
			// Unlike the other forwards, this one passes the BluetoothDevice itself, not its
			// address.
			callbacks.onDeviceData(d, data);			
		}

	};
	Context context = null;
	UUID uuid;
	/**
	 * The constructor always overwrites this default.
	 */
	boolean autoConnect = true;

	// Callback methods invoked on host and device events
	iGateCallBacks callbacks = null;

	//######################## start ble ##################################    
	private BluetoothManager bluetoothManager = null;
	BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Gates scan and scanWithTimeout; set by a successful start, and cleared by ScanTimeoutTask.
	 */
	boolean started = false;
	BleScanner scanner = null;

	//########################## end ble ####################################

	private boolean searchIdle = false;
	/**
	 * Set by each scan call; ScanResultHandler reads it to decide whether to stop and connect, and
	 * passes it to each new GateDevice.
	 */
	boolean connectOnFound = false;

	/**
	 * Held so that a new timeout or a found device can cancel the pending task.
	 */
	Timer timer;
	ScanTimeoutTask scanTimeoutTask;
	private boolean scanTimeout = false;
	//----------------------------------------------------------------------------
	Map<String, GateDevice> foundDevices = new HashMap<String, GateDevice>();
	/**
	 * Keyed by device address.
	 */
	Map<String, GateDevice> connectedDevices = new HashMap<String, GateDevice>();
	private static Handler handler = new Handler();
	/**
	 * Set by disconnect and cleared by connect; read only when the last connected device drops.
	 */
	boolean disconnectRequested = false;


}
