package com.soltebex.wxgeriatric_patient.healthy.ble.protocol;

public class BleDeviceInfo {
    public static String name = "";
    public static String address = "";
}
