/*
 * Holds the GATT service and characteristic UUID strings as mutable public static fields.
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.protocol;

public class BleDeviceInfo {
    public static String characteristicUuid = "81eb77bd-89b8-4494-8a09-7f83d986ddc7";
    public static String serviceUuid = "dde45bbe-3cbf-447c-bd50-e82aac8a7393";
}
