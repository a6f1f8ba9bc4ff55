package com.qmuiteam.qmui.arch;

import android.app.Application;

/** Stand-in for QMUI's swipe-back activity tracker: no activity here swipes back, so there is nothing to track. */
public class QMUISwipeBackActivityManager {

    public static void init(Application application) {
    }
}
