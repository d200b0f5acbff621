// Stand-in for XG push's XGPushShowedResult: a notification that was shown.
package com.tencent.android.tpush;

/**
 * Empty here, whereas XG push's shown result carries the notification's title and content.
 */
public class XGPushShowedResult {
}
