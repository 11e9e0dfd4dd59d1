/*
 * Throttles clicks across the app through one shared timestamp, rejecting taps within 500 ms of
 * the last accepted one.
 */
package com.norravel.util;

public class ContinuousClick {
    private static long lastClickTime;

    /**
     * 距离上次有效点击不足500毫秒时视为连续点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the timestamp.
        lastClickTime = time;
        return false;
    }
}
