// Stand-in for Android-PickerView's TimePickerView: a date or a time picker dialog (the platform's
// DatePickerDialog / TimePickerDialog, opened at now) that reports the chosen Date.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    /** YEAR_MONTH_DAY gives that day at 00:00; HOURS_MINS gives today at the chosen time. */
    public enum Type { YEAR_MONTH_DAY, HOURS_MINS }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final Type type;
    private OnTimeSelectListener listener;

    /**
     * Only YEAR_MONTH_DAY and HOURS_MINS exist here, while the library's Type also has ALL,
     * YEAR_MONTH and MONTH_DAY_HOUR_MIN.
     */
    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Calendar c = Calendar.getInstance();
        if (type == Type.YEAR_MONTH_DAY) {
            new DatePickerDialog(context, (view, year, month, day) -> {
                c.clear();
                c.set(year, month, day);
                report(c.getTime(), view);
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            new TimePickerDialog(context, (view, hour, minute) -> {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                report(c.getTime(), view);
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
        }
    }

    private void report(Date date, View view) {
        if (listener != null) {
            listener.onTimeSelect(date, view);
        }
    }
}
