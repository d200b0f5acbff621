// Stand-in for AlertView's OnItemClickListener: told which entry of an AlertView was chosen.
package com.aihook.alertview.library;

public interface OnItemClickListener {

    /** position: destructive then other entries from 0 in order; the cancel entry is -1. */
    void onItemClick(Object o, int position);
}
