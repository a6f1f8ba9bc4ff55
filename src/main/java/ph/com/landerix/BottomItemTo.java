/*
 * A mutable holder for one tab: five strings with matching getters and setters, no defaults and no
 * checks, so any field left unset reads null.
 */
package ph.com.landerix;

/** One tab of the server-driven bottom bar: its key, title, page url and icons. */
public class BottomItemTo {
    /**
     * key is a plain string; nothing here makes it unique or non-null.
     */
    private String key;
    private String title;
    private String url;
    private String icon;
    private String select_icon;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelect_icon() {
        return select_icon;
    }

    public void setSelect_icon(String select_icon) {
        this.select_icon = select_icon;
    }
}
