package ph.com.landerix;

/** One video of a story: its page url (src, e.g. YouTube) or its stored file (oss_src). */
public class NewsVideo extends BaseEntity {
    private String src;
    private String oss_src;

    public String getSrc() {
        return src;
    }

    public String getOss_src() {
        return oss_src;
    }
}
