// Stand-in for AlertView: a choice dialog on the platform AlertDialog. Entries are the destructive
// then the other titles, numbered from 0; the cancel button reports -1.
package com.aihook.alertview.library;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    /** Alert: message with up to two entry buttons; ActionSheet: a list of entries. */
    public enum Style { ActionSheet, Alert }

    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> entries = new ArrayList<>();
    private final Context context;
    private final Style style;
    private final OnItemClickListener listener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        // Destructive titles become plain entries here, whereas AlertView shows them in its red
        // destructive colour.
        if (destructive != null) entries.addAll(Arrays.asList(destructive));
        if (others != null) entries.addAll(Arrays.asList(others));
        this.context = context;
        this.style = style;
        this.listener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        if (style == Style.Alert && entries.size() <= 2) {
            builder.setMessage(msg);
            if (entries.size() > 0) builder.setPositiveButton(entries.get(0), (d, w) -> report(0));
            if (entries.size() > 1) builder.setNeutralButton(entries.get(1), (d, w) -> report(1));
        } else {
            builder.setItems(entries.toArray(new String[0]), (d, which) -> report(which));
        }
        if (cancel != null) {
            builder.setNegativeButton(cancel, (d, w) -> report(-1));
        }
        builder.show();
    }

    private void report(int position) {
        if (listener != null) {
            listener.onItemClick(this, position);
        }
    }
}
