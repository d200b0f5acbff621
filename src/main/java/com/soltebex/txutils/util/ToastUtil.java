/*
 * Shows short toasts, taking the context from AppContext when none is given.
 */
package com.soltebex.txutils.util;

import android.content.Context;
import android.widget.Toast;

import com.soltebex.txutils.AppContext;

public class ToastUtil {

    public static void show(CharSequence text) {
        show(AppContext.getInstance().getContext(), text);
    }

    public static void show(int resId) {
        show(AppContext.getInstance().getContext(), resId);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        // Uses the application context so the toast keeps no reference to a passed Activity; like
        // any Toast it must be created on a thread with a Looper.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
