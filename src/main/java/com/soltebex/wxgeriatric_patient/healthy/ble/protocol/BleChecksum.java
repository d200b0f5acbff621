/*
 * Masking with 0xFF reads each byte unsigned, so a byte of -1 counts as 255. For example, bytes
 * 128 and 144 sum to 272, which gives 16, and an empty array gives 0.
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.protocol;

/**
 * Checksum of a frame's data: the sum of its bytes, read unsigned, modulo 256.
 */
public class BleChecksum {

    public static int calculate(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum % 256;
    }
}
