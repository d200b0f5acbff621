/*
 * Helps with the soft keyboard: it hides the keyboard for a focused view, and pushes a layout up
 * with bottom padding when the keyboard covers an anchor view. The static methods need no
 * instance, though getInstance builds one with double-checked locking on a volatile field.
 */
package com.soltebex.wxgeriatric_patient.common.manager;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘工具类,单例模式
 */

public class KeyboardUtils {

    private static volatile KeyboardUtils instance;

    public static KeyboardUtils getInstance() {
        if (instance == null) {
            synchronized (KeyboardUtils.class) {
                if (instance == null) {
                    instance = new KeyboardUtils();
                }
            }
        }
        return instance;
    }

    public static void hideKeyboard(Context context, View currentFocus) {
        // With no focused view there is no window token to hide from, so the method returns early.
        if (currentFocus == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 使用底部padding来适配键盘遮挡：键盘弹出时向上移动，键盘隐藏时回到原来的位置。
     *
     * @param view   设置底部padding的根view
     * @param anchor 作为上移距离标准的view
     */
    public static void adjustPaddingForKeyboard(final View view, final View anchor) {
        final ViewTreeObserver treeObserver = view.getViewTreeObserver();
        // The listener runs on every global layout pass and is not removed here, so it keeps
        // adjusting the padding while the view tree lives.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                int screenHeight = view.getRootView().getHeight();
                // The visible frame's bottom rises when the keyboard shows, so root height minus
                // that bottom is the height the keyboard covers.
                int keyboardHeight = screenHeight - rect.bottom;

                // A gap over 100 pixels is taken to mean the keyboard is open; anything smaller
                // resets the padding to zero.
                if (keyboardHeight > 100) {
                    int[] loc = new int[2];
                    anchor.getLocationInWindow(loc);
                    int anchorY = loc[1] + anchor.getHeight();
                    int bottomY = rect.bottom;
                    // The padding is how far the anchor's bottom lies below the visible bottom: an
                    // anchor bottom of 1500 and a visible bottom of 1200 give 300 pixels.
                    int totalDelta = anchorY - bottomY;
                    view.setPadding(0, 0, 0, totalDelta);
                } else {
                    view.setPadding(0, 0, 0, 0);
                }
            }
        });
    }
}
