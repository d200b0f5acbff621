package cn.soltefen.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Callback functions that hadle events occured on Bluetooth remote devices
 * and Bluetooth host.
 */

public interface iGateCallBacks {

    
    /**
     * GateDevice sets Idle initially and on disconnect, Connected on connect, and Bonded after any
     * successful descriptor write. It never sets Unknown.
     */
    public enum iGateDeviceState {

        iGateDeviceStateUnknown,
        iGateDeviceStateIdle,
        iGateDeviceStateConnected,
        iGateDeviceStateBonded
    }

    public enum iGateHostState {

        iGateHostStateInit,
        iGateHostStatePoweredOff,
        iGateHostStateIdle,
        iGateHostStateSearching,
        iGateHostStateSearchStopped,
        iGateHostStateConnecting,
        iGateHostStateDisconnected,
        iGateHostStateUnknown,
        iGateHostStateBluetoothUnsupported,
        iGateHostStateBleUnsupported

    }

    /** 
     * Notifies the GUI thread about a newly found BLE Bluetooth device
     * during a device search.
     * @param macAddr MAC address of the remote device found.
     */

    public void onDeviceFound(String macAddr);

    /** 
     * Notifies the GUI thread about the connected Bluetooth device.
     * @param macAddr MAC address of the device connected.
     */

    public void onDeviceConnected(String macAddr);


    /** 
     * Notifies the GUI thread about the device disconnected.
     * @param macAddr MAC address of the device disconnected.
     */

    public void onDeviceDisconnected(String macAddr);

    /** 
     * Notifies the GUI thread that the device services are ready.
     * @param macAddr MAC address of the device connected.
     */

    public void onDeviceReady(String macAddr);

    /** 
     * Notifies the GUI thread about data received from remote device.
     * @param data   Data received from remote device.
     * @param macAddr MAC address of the device data received.
     */

    public void onDataReceived(String macAddr, final byte[] data);

    /**
     * Unlike the other data callbacks, this takes the device object rather than its MAC address.
     */
    public void onDeviceData(BluetoothDevice device, byte[] data);

    /** 
     * Notifies the GUI thread about a packet received from remote device.
     * @param rssi   signal strength of the packet received from remote device.
     * @param data   Data received from remote device.
     * @param macAddr MAC address of the device packet received.
     */

    public void onPacketReceived(String macAddr, int rssi, final byte[] data);

    /** 
     * Notifies the GUI thread about alert level read from remote device.
     * @param macAddr MAC address of the remote device.
     * @param level  alert level.
     */

    public void onAlertLevelRead(String macAddr, byte level);

    /** 
     * Notifies the GUI thread about tx power level read from remote device.
     * @param macAddr MAC address of the remote device.
     * @param level  tx power level.
     */

    public void onTxPowerRead(String macAddr, byte level);

    /** 
     * Notifies the GUI thread about new RSSI read from remote device.
     * @param macAddr MAC address of the remote device.
     * @param rssi  RSSI value.
     */

    public void onRssiRead(String macAddr, int rssi);

    /**
     * Reports a change of the local host, one of the iGateHostState values.
     */
    public void onHostStateChanged(iGateHostState state);

}
