/*
 * Answers a route request from the hybrid view with a WebResourceResponse by passing the view, URL
 * and parameters unchanged to the RouteHandler given at construction.
 */
package com.galdenix.android.hybrid.route;

import android.webkit.WebResourceResponse;

import com.galdenix.android.hybrid.BridgeHandle;
import com.galdenix.android.hybrid.HybridView;

import java.util.Map;

public class RouteResolver {
    private final BridgeHandle mFactory;
    private final RouteHandler responseHandler;

    public RouteResolver(BridgeHandle factory, RouteHandler routeHandler) {
        this.mFactory = factory;
        this.responseHandler = routeHandler;
    }

    /**
     * 根据消息内容，获取接口数据的响应
     * @param view 容器
     * @param url 消息路由地址
     * @param params  消息参数
     * @return 接口数据
     */
    public WebResourceResponse resolve(HybridView view, String url, Map<String, String> params) {
        // Returns whatever the handler returns, null included, and lets any exception from it
        // reach the caller.
        return responseHandler.handle(view, url, params);
    }
}
