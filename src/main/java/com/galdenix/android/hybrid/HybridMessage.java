/*
 * Parses a bridge URL into target, module, version, action and query params. A message is valid
 * only when the URL parses and its scheme equals the subclass's scheme(); an invalid message
 * leaves every part null. The host becomes the target only if it is "ui", "resource" or "route".
 * Path segments fill module, version and action, and the query becomes URL-decoded key/value
 * pairs. All parsing happens once, in the constructor.
 */
package com.galdenix.android.hybrid;

import android.text.TextUtils;

import com.galdenix.android.TDLog;
import com.galdenix.android.utils.Preconditions;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class HybridMessage {
    private final URI mUri;
    private final boolean valid;
    private final String url;
    private String mTarget;
    private String mVersion;
    private String mAction;
    private String module;
    private Map<String, String> params;

    /**
     * scheme() is called while the base constructor runs, before subclass fields are initialized,
     * so it must not depend on them.
     */
    public HybridMessage(String urlValue) {
        this.url = urlValue;
        URI uri;
        try {
            // A malformed or null string throws here. Either way the URI stays null and the
            // message is invalid.
            uri = URI.create(urlValue);
        } catch (Exception e) {
            TDLog.w("parse url error", e);
            uri = null;
        }
        this.mUri = uri;
        boolean valid = false;
        if (this.mUri != null && scheme().equals(this.mUri.getScheme())) {
            valid = true;
        }
        this.valid = valid;
        if (this.valid) {
            String host = this.mUri.getHost();
            char c = '\uffff';
            // A url with no host part has no target
            int hashCode = host == null ? 0 : host.hashCode();
            if (hashCode != -341064690) {
                if (hashCode != 3732) {
                    if (hashCode == 108704329 && host.equals("route")) {
                        c = 2;
                    }
                } else if (host.equals("ui")) {
                    c = 0;
                }
            } else if (host.equals("resource")) {
                c = 1;
            }
            switch (c) {
                case 0:
                case 1:
                case 2:
                    this.mTarget = host;
                    break;
                default:
                    this.mTarget = null;
                    break;
            }
            String path = this.mUri.getPath();
            // Query params are parsed only inside this branch, so a URL with an empty path keeps
            // params null even when it has a query.
            if (!TextUtils.isEmpty(path)) {
                // Path layout: /action, /module/action or /module/version/action
                String[] segments = path.split("/");
                int length = segments.length;
                if (length == 0 || length == 1) {
                    // A path of just "/" splits to an empty array and lands here with no action
                    // set.
                    Preconditions.verify(false);
                } else {
                    switch (length) {
                        case 2:
                            this.mAction = segments[1];
                            break;
                        case 3:
                            this.module = segments[1];
                            this.mAction = segments[2];
                            break;
                        case 4:
                            this.module = segments[1];
                            this.mVersion = segments[2];
                            this.mAction = segments[3];
                            break;
                        default:
                            this.module = segments[1];
                            this.mVersion = segments[2];
                            this.mAction = segments[3];
                            break;
                    }
                }
                // getRawQuery keeps escapes. The query is split on & and = first and each value is
                // decoded afterwards, so an encoded & or = inside a value does not break the pair.
                String query = this.mUri.getRawQuery();
                if (!TextUtils.isEmpty(query)) {
                    this.params = new HashMap<>();
                    for (String pairStr : query.split("&")) {
                        int index = pairStr.indexOf('=');
                        // Example: "url=a%20b&flag&k=" stores url as "a b", and flag and k as
                        // null. A pair starting with '=' keeps its whole text as the key with a
                        // null value. A repeated key keeps its last value.
                        String key = index > 0 ? pairStr.substring(0, index) : pairStr;
                        String value = (index <= 0 || pairStr.length() <= index + 1) ? null : pairStr.substring(index + 1);
                        if (value != null) {
                            try {
                                value = URLDecoder.decode(value, "UTF-8");
                            } catch (UnsupportedEncodingException e2) {
                            }
                        }
                        this.params.put(key, value);
                    }
                }
            }
        }
    }

    protected abstract String scheme();

    /**
     * Returns an empty string when there is no query or the key is empty, but null when a query
     * exists without that key, so callers must handle both.
     */
    public String getParam(String key) {
        if (this.params == null || TextUtils.isEmpty(key)) {
            return "";
        }
        return this.params.get(key);
    }

    public String getAction() {
        return this.mAction;
    }

    public boolean isValid() {
        return this.valid;
    }

    public String getModule() {
        return this.module;
    }

    public String getTarget() {
        return this.mTarget;
    }

    @Override
    public String toString() {
        return String.format("hybrid message[%s](%s)(%s)(%s)", getTarget(), getModule(), version(), getAction());
    }

    public String version() {
        return this.mVersion;
    }
}
