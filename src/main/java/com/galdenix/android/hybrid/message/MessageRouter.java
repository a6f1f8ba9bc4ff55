/*
 * Parses a URL coming from the hybrid view into a HybridMessage through the BridgeHandle, then
 * passes it to one MessageListener method chosen by the message target (ui, resource or route).
 * Invalid messages go to onUnhandled, and its answer becomes the result.
 */
package com.galdenix.android.hybrid.message;

import com.galdenix.android.TDLog;
import com.galdenix.android.hybrid.BridgeHandle;
import com.galdenix.android.hybrid.HybridMessage;
import com.galdenix.android.hybrid.HybridView;

public class MessageRouter {
    private final BridgeHandle mFactory;
    private static final String TAG = "a";
    private final MessageListener mObserver;

    public MessageRouter(BridgeHandle factory, MessageListener observer) {
        this.mFactory = factory;
        this.mObserver = observer;
    }


    /**
     * 分发事件，根据不同的消息内容对事件进行分发
     *
     * @param view 容器
     * @param url  数据
     * @return 是否分发成功
     */
    public boolean dispatch(HybridView view,String url) {
        HybridMessage message = mFactory.create(url);
        if (!message.isValid()) {
            return mObserver.onUnhandled(view,url);
        }
        TDLog.d(TAG, "onMessage url : %s", url);
        TDLog.i(TAG, message.toString());
        // String.valueOf turns a null target into the text "null", which matches no case, so a
        // null or unknown target returns false without calling the listener.
        switch (String.valueOf(message.getTarget())) {
            case "ui":
                mObserver.onUi(view, message);
                return true;
            case "resource":
                mObserver.onResource(view, message);
                return true;
            case "route":
                mObserver.onRoute(view, message);
                return true;
        }
        return false;
    }
}
