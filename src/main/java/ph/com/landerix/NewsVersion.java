/*
 * One shared instance, reached through get(), holds the newest version; clear() empties it again,
 * and the getters read its four fields.
 */
package ph.com.landerix;

/** The newest app version, as the global config's app_update_info gives it. */
public class NewsVersion extends BaseEntity {
    /**
     * Static, so BaseEntity's field copy, which skips static fields, never overwrites it during
     * parsing.
     */
    private static final NewsVersion INSTANCE = new NewsVersion();
    private int version_code;
    private String version_name;
    private String content;
    private String url;

    public static NewsVersion get() {
        return INSTANCE;
    }

    public void clear() {
        version_code = 0;
        version_name = null;
        content = null;
        url = null;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
