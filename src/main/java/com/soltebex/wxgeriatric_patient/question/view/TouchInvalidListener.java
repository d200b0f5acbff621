/*
 * Callback for touches that hit no grid cell; returning true consumes the event.
 */
package com.soltebex.wxgeriatric_patient.question.view;

public interface TouchInvalidListener {

    public boolean onInvalidTouch(int action);
}
