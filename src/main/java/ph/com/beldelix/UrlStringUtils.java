/*
 * Splits a URL's encoded query into a name-to-value map, leaving names and values percent-encoded.
 */
package ph.com.beldelix;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlStringUtils {

    /** The query parameters of url, still encoded; empty when it has none. */
    public static Map<String, String> urlRequest(String url) {
        Map<String, String> params = new HashMap<>();
        String query = url == null ? null : Uri.parse(url).getEncodedQuery();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty name are dropped, and a repeated name keeps its last
            // value: "?a=1&b&=c&a=2" gives {a=2}.
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
