/*
 * Plain holder for one meter reading. Every value is kept as text except flag, an int that stays 0
 * until set, so a new reading counts as not uploaded until it is set to 1.
 */
package com.soltebex.wxgeriatric_patient.healthy.ble.model;

/**
 * One reading of the glucose meter: time, value in mmol/L, the meter's sign field and whether it
 * has been uploaded (flag 1).
 */
public class BleData {
    private String result;
    private String time;
    private String sign;
    private int flag;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
