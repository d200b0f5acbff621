/*
 * Wraps one Bluetooth LE GATT connection and relays its events to a DeviceCallbacks listener.
 * connect opens the handle, and gattCallback clears the stored characteristics on every link
 * change; after discovery it picks data, control, alert and tx power characteristics by UUID and
 * property. Without bonding it reports services ready at once. With bonding it usually schedules
 * ConnectTask on a 500 ms Timer, which reports the same event. setStarted or retryNotifySetup then
 * enable notifications one at a time, each successful descriptor write advancing step and starting
 * the next, until onAllNotifiesEnabled fires.
 */
package cn.soltefen.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.soltefen.ble.iGateCallBacks.iGateDeviceState;

import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class GateDevice {

	private Context            				    context;		

	BluetoothDevice  							device = null;
	/**
	 * Stays null until connect or discoverServices opens a handle, and is set back to null after a
	 * disconnect so the next connect opens a fresh one.
	 */
	BluetoothGatt 								gatt = null;
	UUID            					    	serviceUuid;
	boolean										connected = false;
	/**
	 * When true, every STATE_CONNECTED event starts service discovery on its own.
	 */
	boolean										discoverOnConnect = false;
	/**
	 * Set by setStarted, and forced true on older systems once the device is bonded after
	 * discovery.
	 */
	boolean										started = false;
	iGateDeviceState							state = iGateDeviceState.iGateDeviceStateIdle;

	/**
	 * The receive side of each pair is a characteristic with the READ property; its notifications
	 * are enabled and its changes are routed by reference in onCharacteristicChanged. The transmit
	 * side needs write without response and is written by sendData.
	 */
	BluetoothGattCharacteristic   	    		rxChar = null;
	BluetoothGattCharacteristic   	    		txChar = null;
	BluetoothGattCharacteristic   	    		ctrRxChar = null;
	BluetoothGattCharacteristic   	    		ctrTxChar = null;
	BluetoothGattCharacteristic   	    		immAlertChar = null;
	BluetoothGattCharacteristic   	    		linkLossChar = null;
	BluetoothGattCharacteristic   	    		txPowerChar = null;

    private BluetoothGattCharacteristic      pendingChar  = null;

	// index of the next notification to enable (0: data, 1: control)
	int											step;
    /**
     * Chooses the path after discovery: false reports onServicesReady at once; true goes through
     * the bond state checks and ConnectTask timers.
     */
    boolean                                     useBonding = true;
    /**
     * Counts retryNotifySetup calls since the last resetChars; on older systems with an unbonded
     * device the eleventh call proceeds regardless.
     */
    private int                                 connectAttempts = 0;

	List<BluetoothGattService> 				    services;
	DeviceCallbacks       						callbacks;
    ConnectTask                                 connectTask;
    /**
     * Each scheduling cancels the previous Timer and builds a new one, because a cancelled
     * java.util.Timer accepts no further tasks.
     */
    Timer                                       timer;

	/**
	 * Only stores settings; nothing talks to the device until connect or discoverServices is
	 * called.
	 */
	public GateDevice(Context c,
					  UUID serviceUuid,
					  BluetoothDevice theDevice,
					  boolean doDiscover,
					  DeviceCallbacks cb,
                      boolean bonding)
	{

		context = c;
		device = theDevice;
		callbacks = cb;
		this.serviceUuid = serviceUuid;
		this.discoverOnConnect = doDiscover;
		this.step = 0;
        this.useBonding = bonding;
        this.rxChar = null;
        this.ctrRxChar = null;

	}

	public BluetoothDevice getDevice() { return device; }

    /**
     * The first call after creation or a disconnect opens a handle, with autoConnect false, and it
     * returns true without knowing the outcome. Later calls reuse the handle through gatt.connect().
     */
    public boolean connect() {

        if(gatt != null) {
            return gatt.connect();
        } else
            gatt = device.connectGatt(context, false, gattCallback);

        return true;
    }

    /**
     * Does nothing without a handle; the result arrives as STATE_DISCONNECTED in gattCallback,
     * which closes and drops the handle.
     */
    public void disconnect()
    {
        if(gatt != null) gatt.disconnect();
    }

    /**
     * With no handle this opens a connection instead, and discovery then follows only if
     * discoverOnConnect is true.
     */
    public void discoverServices() {
        if(gatt != null) {
            Log.i("iGateDevice", "start discover service");
            gatt.discoverServices();
        }
        else
            gatt = device.connectGatt(context, false, gattCallback);
    }

    /**
     * Data is dropped without notice when no transmit characteristic was found or no handle
     * exists; the write type was set to no response during discovery.
     */
    public void sendData(byte[] data)
    {
        if(txChar != null && gatt != null) {
            txChar.setValue(data);
            gatt.writeCharacteristic(txChar);
        }
    }

	/**
	 * Starts the notification chain only when rxChar exists and step is still 0, so calls made
	 * after the first descriptor write succeeds do not restart it.
	 */
	public void setStarted(boolean yesOrNo)
	{
        this.started = yesOrNo;

        if(this.started && rxChar != null && this.step == 0) enableNextNotify();
	}

    /**
     * Bonded devices, Lollipop or newer systems, and non-bonding mode go straight to
     * enableNextNotify. Older systems with an unbonded device reschedule ConnectTask after 500 ms
     * instead, so the listener can call again. connectAttempts rises before the check, so calls 1
     * to 10 wait and call 11 proceeds.
     */
    public void retryNotifySetup()
    {

        connectAttempts++;

        if(useBonding) {

            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                enableNextNotify();
            } else {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    enableNextNotify();
                } else {
                    if (timer != null) timer.cancel();

                    if (connectAttempts > 10) {
                        enableNextNotify();
                    } else {
                        timer = new Timer();
                        connectTask = new ConnectTask(GateDevice.this);
                        timer.schedule(connectTask, 500);
                    }
                }
            }
        } else {

            enableNextNotify();
        }
    }

	/**
	 * Runs on every connection state change, so characteristics from an earlier link are never
	 * reused, and the step and attempt counters start again from 0.
	 */
	final void resetChars()
	{
		rxChar = null;
		txChar = null;
		ctrRxChar = null;
		ctrTxChar = null;
		immAlertChar = null;
		linkLossChar = null;
		txPowerChar = null;
		step = 0;
        connectAttempts = 0;
	}

    /**
     * step selects the work: 0 enables rxChar, 1 enables ctrRxChar if present, and anything else
     * reports completion. With no control characteristic, case 1 falls through to default, so
     * after the first successful write (step 0 then 1) onAllNotifiesEnabled fires; with one, it
     * fires at step 2.
     */
    final void enableNextNotify()
    {

        switch(step) {
            case 0:
                // Only issues the descriptor write; onDescriptorWrite advances step and calls back
                // here for the next one.
                setNotify( rxChar, true);
                break;
            case 1:
                if(ctrRxChar != null) {
                    setNotify( ctrRxChar, true);
                    break;
                }
                // no control characteristic: all enabled
            default:
                // all enabled
                callbacks.onAllNotifiesEnabled(device);
                break;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {

        	// Runs for both connect and disconnect events, before the new state is examined.
        	resetChars();
        	
            if (newState == BluetoothGatt.STATE_CONNECTED) {

                connected = true;
                state = iGateDeviceState.iGateDeviceStateConnected;
                callbacks.onConnected(device);

                if(discoverOnConnect) {
                    // Uses the stored handle, not the g argument.
                    gatt.discoverServices();
                }

            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                resetStep();
                // Drops any pending ConnectTask so it cannot report services ready for a link that
                // is gone.
                if(timer != null) timer.cancel();
                // close() frees the client held for this connection; the next connect opens a new one.
                gatt.close();
                gatt = null;
                connected = false;

                state = iGateDeviceState.iGateDeviceStateIdle;
                callbacks.onDisconnected(device);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {

        	Log.i("iGateDevice", "service discovered done");
        	
            // On a failed discovery nothing is stored and the listener is not told.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                // The previous discovery's list is emptied, then replaced with the handle's
                // current services.
                if(services != null && services.size() > 0) services.clear();

                if(gatt != null) services = gatt.getServices();
                for(BluetoothGattService s : services) {

                    // Inside the configured service, three UUIDs mark data and three mark control.
                    // A READ characteristic becomes the receive side; otherwise one with write
                    // without response becomes the transmit side. A later match replaces an
                    // earlier one.
                    if(s.getUuid().equals(serviceUuid)) {
                        List<BluetoothGattCharacteristic> chars = s.getCharacteristics();

                        for(BluetoothGattCharacteristic ch : chars) {

                            // UUID.equals compares values, so the upper case strings below parse
                            // to the same UUIDs as lower case ones would.
                            if(ch.getUuid().equals(UUID.fromString("00002a4d-0000-1000-8000-00805f9b34fb")) ||
                                    ch.getUuid().equals(UUID.fromString("81eb77bd-89b8-4494-8a09-7f83d986ddc7")) ||
                                    ch.getUuid().equals(UUID.fromString("803C3B1F-D300-1120-0530-33A62B7838C9"))) {
                                // data
                                if((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                                    rxChar = ch;
                                    Log.i("iGateDevice", "Rx char found");
                                } else if((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                                    txChar = ch;
                                    txChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                                    Log.i("iGateDevice", "Tx char found");
                                }
                            }
                            else if(ch.getUuid().equals(UUID.fromString("00002a4f-0000-1000-8000-00805f9b34fb")) ||
                                    ch.getUuid().equals(UUID.fromString("6c1cef07-3377-410e-b231-47f76c5a39e1")) ||
                                    ch.getUuid().equals(UUID.fromString("702C3B1F-5700-1120-0530-33A62B7838C9"))) {
                                // ctr
                                if((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                                    ctrRxChar = ch;
                                    Log.i("iGateDevice", "CtrRx char found");
                                } else if((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                                    ctrTxChar = ch;
                                    ctrTxChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                                    Log.i("iGateDevice", "CtrTx char found");
                                }
                            }
                        }
                    }

                    else if(s.getUuid().equals(UUID.fromString("00001802-0000-1000-8000-00805F9B34FB"))) {

                        List<BluetoothGattCharacteristic> chars = s.getCharacteristics();

                        for(BluetoothGattCharacteristic ch : chars) {

                            if(ch.getUuid().equals(UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb"))) {
                                // alert level
                                if((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                                    immAlertChar = ch;
                                    Log.i("iGateDevice", "Imm alert char found");
                                }
                            }
                        }
                    }

                    else if(s.getUuid().equals(UUID.fromString("00001803-0000-1000-8000-00805F9B34FB"))) {

                        List<BluetoothGattCharacteristic> chars = s.getCharacteristics();

                        for(BluetoothGattCharacteristic ch : chars) {

                            if(ch.getUuid().equals(UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb"))) {
                                // alert level for link loss
                                if((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                                    linkLossChar = ch;
                                    Log.i("iGateDevice", "link loss alert char found");
                                }
                            }
                        }
                    }

                    else if(s.getUuid().equals(UUID.fromString("00001804-0000-1000-8000-00805F9B34FB"))) {

                        List<BluetoothGattCharacteristic> chars = s.getCharacteristics();

                        for(BluetoothGattCharacteristic ch : chars) {

                            if(ch.getUuid().equals(UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb"))) {
                                // tx power level
                                if((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                                    txPowerChar = ch;
                                    Log.i("iGateDevice", "tx power char found");
                                }
                            }
                        }
                    }

                }

                if(useBonding) {
                    // On Lollipop or newer, the delay is scheduled only at step 0 and only if
                    // rxChar was found; otherwise the link is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Log.i("iGateDevice", "set notify for lolli");
                        if(step == 0) {
                            if(timer != null) timer.cancel();

                            if(rxChar != null) {
                                timer = new Timer();
                                connectTask = new ConnectTask(GateDevice.this);
                                timer.schedule(connectTask, 500);
                            }
                            else {
                                // no data characteristic found, disconnect
                                disconnect();
                            }
                        }
                    }else {

                        // On older systems a bonded device is marked started and scheduled at step
                        // 0; an unbonded one is scheduled at any step, so each tick gives the
                        // listener another chance to call retryNotifySetup.
                        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {

                            started = true;

                            if(step == 0) {
                                if(timer != null) timer.cancel();

                                timer = new Timer();
                                connectTask = new ConnectTask(GateDevice.this);
                                timer.schedule(connectTask, 500);
                            }

                        } else {
                            if(timer != null) timer.cancel();

                            // wait
                            timer = new Timer();
                            connectTask = new ConnectTask(GateDevice.this);
                            timer.schedule(connectTask, 500);
                        }
                    }
                } else {
                    callbacks.onServicesReady(device);
                }
            }
        }

        @Override
        public void onCharacteristicRead (BluetoothGatt g, BluetoothGattCharacteristic c, int status) {

            // Only alert level and tx power reads reach the listener, as the first byte of the
            // value. Both immAlertChar and linkLossChar share the alert level UUID, so either one
            // reports through onAlertLevelRead.
            if(status == BluetoothGatt.GATT_SUCCESS) {
                byte[] data = c.getValue();

                if(c.getUuid().equals(UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb"))) {
                    callbacks.onAlertLevelRead(device, data[0]);
                }
                else if(c.getUuid().equals(UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb"))) {
                    callbacks.onTxPowerRead(device, data[0]);
                }
            }
        }

        // Write completions are not passed on to the listener.
        @Override
        public void onCharacteristicWrite (BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic c) {

            byte[] data = c.getValue();

            // Matched by reference against the stored receive characteristics; changes on any
            // other characteristic are ignored.
            if(c == rxChar) {
                callbacks.onDataReceived(device, data);
            } else if(c == ctrRxChar) {
                callbacks.onCtrDataReceived(device, data);
            }
        }

        @Override
        public void onReadRemoteRssi (BluetoothGatt g, int rssi, int status) {
            // The RSSI is passed on whatever the status.
            callbacks.onRssiRead(device, rssi);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {

            // Any successful descriptor write counts, whichever descriptor it was. A failure is
            // only logged: step stays where it was and nothing further starts.
            if(status == BluetoothGatt.GATT_SUCCESS) {

                // notify enabled, next
                state = iGateDeviceState.iGateDeviceStateBonded;
                nextStep();

                enableNextNotify();
            }
            else {
                Log.i("iGateDevice","set notification not success");
            }
        }
    };

    final void resetStep() { step = 0; }

    final void nextStep() { step++; }

	public iGateDeviceState getState() { return state; }
	
	/**
	 * Delegates to BluetoothDevice.getName.
	 */
	public String getName() {
        return device.getName();
    }
	
	/**
	 * Enables local delivery first and only logs if that fails, then writes the client
	 * characteristic configuration descriptor. That write's completion comes back in
	 * onDescriptorWrite. If the characteristic lacks that descriptor, no write is made and no
	 * completion follows.
	 */
	private void setNotify(BluetoothGattCharacteristic c, boolean yesOrNo) {

        Log.i("iGateDevice", "set notify");
        if(gatt.setCharacteristicNotification(c, yesOrNo) == false) {
            Log.i("iGateDevice","Seting proper notification status for characteristic failed!");
        }

        BluetoothGattDescriptor descriptor =
                c.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if(descriptor != null) {
            byte[] val = yesOrNo ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE :
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            descriptor.setValue(val);
            gatt.writeDescriptor(descriptor);
        }
    }
}
