package com.galdenix.android.hybrid.route;

import android.webkit.WebResourceResponse;

import com.galdenix.android.hybrid.HybridView;

import java.util.Map;

/**
 * Implementations supply the WebResourceResponse that RouteResolver.resolve hands back to its
 * caller.
 */
public interface RouteHandler {
    /**
     * 根据消息内容，获取接口数据的响应
     *
     * @param view   容器
     * @param url    消息路由
     * @param params 消息参数
     * @return 接口响应数据
     */
    WebResourceResponse handle(HybridView view, String url, Map<String, String> params);
}
