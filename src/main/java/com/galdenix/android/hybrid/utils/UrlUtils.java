/*
 * Static helpers that use java.net.URL to cut a URL down to its origin, or to its origin plus
 * path, and that flatten a multi-valued header map into one string per header.
 */
package com.galdenix.android.hybrid.utils;

import android.text.TextUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlUtils {

    /**
     * 获取URL的基础地址，协议和域名
     * @param url 完整URL地址
     * @return URL的基础地址 协议+域名
     */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        try {
            URL myUrl = new URL(url);
            int Port = myUrl.getPort();
            String pPort = "";
            if (Port != -1) {
                pPort = ":" + Port;
            }
            return myUrl.getProtocol() + "://" + myUrl.getHost() + pPort;
        } catch (Exception ignored) {
        }
        return url;
    }

    /**
     * 获取URL的基础地址，不包含query参数
     *
     * @param url 完整URL地址
     * @return 协议+域名+端口+路径
     */
    public static String getUrlWithoutQuery(String url) {
        if (TextUtils.isEmpty(url)) return "";
        try {
            URL myUrl = new URL(url);
            int Port = myUrl.getPort();
            String pPort = "";
            if (Port != -1) {
                pPort = ":" + Port;
            }
            return myUrl.getProtocol() + "://" + myUrl.getHost() + pPort + myUrl.getPath();
        } catch (Exception ignored) {
        }
        return url;
    }

    /**
     * Joins each header's values with ';', so [a, b] gives a;b, while a null or empty list maps to
     * an empty string; every key is kept, a null key included.
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        final StringBuilder builder = new StringBuilder();
        final Map<String, String> flatHeaders = new HashMap<>();
        for (Map.Entry<String, List<String>> entry: headers.entrySet()) {
            final List<String> headerList = entry.getValue();
            // One builder is reused for all entries, so it must be emptied before each header or
            // values from the previous one would carry over.
            builder.delete(0, builder.length());
            if (headerList != null && headerList.size() > 0) {
                for (String val : headerList) {
                    builder.append(val).append(";");
                }
            }
            // Removes the ';' left after the last value.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            flatHeaders.put(entry.getKey(), builder.toString());
        }
        return flatHeaders;
    }
}
