package ph.com.beldelix;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlStringUtils {

    /** The query parameters of url, decoded; empty when it has none. */
    public static Map<String, String> urlRequest(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
