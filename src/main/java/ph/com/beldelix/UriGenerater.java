package ph.com.beldelix;

import android.net.Uri;
import android.text.TextUtils;

/** Builds the link that names a story: torverix://news?nid=&lt;nid&gt;, with from=push for a push. */
public class UriGenerater {
    public static final String SCHEME = "torverix";
    public static final String NID = "nid";

    /** The link to the story nid; null when nid is empty. */
    public static Uri generateUri(String nid, boolean fromPush) {
        if (TextUtils.isEmpty(nid)) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority("news").appendQueryParameter(NID, nid);
        if (fromPush) {
            builder.appendQueryParameter("from", "push");
        }
        return builder.build();
    }
}
