/*
 * Maps each msg.what code to one controller step, so the init chain runs in the order 0, 2, 3, 1,
 * 4, with each step posting the next, and -1 ends it on failure. These codes are step numbers, not
 * the controller's state values.
 */
package com.galdenix.android.internal;

import android.os.Handler;
import android.os.Message;

import com.galdenix.android.TDLog;

/**
 * Message callback for handling messages
 */
class StateMessageCallback implements Handler.Callback {
    final GaldeNixController controller;

    StateMessageCallback(GaldeNixController controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        TDLog.d("state:" + msg.what);
        switch (msg.what) {
            // init finished
            case 4:
                controller.onInitFinished();
                return true;
            // init failed
            case -1:
                controller.onInitFailed((Exception) msg.obj);
                return true;
            // 异步过程开始
            case 0:
                controller.initModules();
                return true;
            // Posted by InitCallback once configs have loaded.
            case 2:
                controller.initPlugins();
                return true;
            case 3:
                controller.startPlugins();
                return true;
            // Unlike the other known codes, this one returns false after running, which lets the
            // Handler also call its own handleMessage.
            case 1:
                controller.updateDebugState();
                break;
            // Unknown codes are logged and also return false.
            default:
                TDLog.e("UNKNOWN MSG :" + msg.what);
        }

        return false;
    }
}
