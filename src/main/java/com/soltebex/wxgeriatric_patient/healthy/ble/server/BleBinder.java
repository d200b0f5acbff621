/*
 * Lets a bound client reach the running BluetoothLeService directly; the service creates one
 * binder for itself and returns it from onBind.
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.server;

import android.os.Binder;

/**
 * Handed to the clients that bind BluetoothLeService; gives them the service itself.
 */
public class BleBinder extends Binder {
    private final BluetoothLeService service;

    public BleBinder(BluetoothLeService service) {
        this.service = service;
    }

    public BluetoothLeService getService() {
        return service;
    }
}
