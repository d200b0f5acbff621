package com.soltebex.wxgeriatric_patient.healthy.ble.protocol;

public class BleFrameCodec {
    // Start of a text frame (STX); records in the meter's replies end with RECORD_SEPARATOR
    public static final String START = "\u0002";
    public static final String RECORD_SEPARATOR = "\n";
    // Commands: power off, set the clock (followed by MMddyyHHmm); an empty frame asks for the readings
    public static final String POWER_OFF = "OFF";
    public static final String SET_TIME = "TIME";

    public static byte[] encodeText(String text) {
        byte[] content = (START + text + " ").getBytes();
        return buildFrame(content);
    }

    public static byte[] encodeTextFrame(String text) {
        byte[] data = (START + text + " ").getBytes();
        return buildFrame(data);
    }

    public static byte[] encodeEmpty() {
        byte[] data = {};
        return buildFrame(data);
    }

    public static byte[] checksum(byte[] data) {
        String s = "" + BleChecksum.calculate(data);
        return s.getBytes();
    }

    // Frame layout: data, separator byte 6, checksum digits, terminator byte 13
    public static byte[] buildFrame(byte[] data) {
        byte[] checksumData = checksum(data);

        byte[] page = new byte[data.length + checksumData.length + 2];
        //data
        for (int i = 0; i < data.length; i++) {
            page[i] = data[i];
        }

        //separator
        page[data.length] = 6;

        //checksum
        for (int i = data.length + 1; i < page.length - 1; i++) {
            page[i] = checksumData[i - (data.length + 1)];
        }

        //terminator
        page[page.length - 1] = 13;
        return page;
    }
}
