package ph.com.landerix;

/** A reader's comment on a story: who wrote it, the text and when (seconds). */
public class NewsComment extends BaseEntity {
    private String id;
    private String nid;
    private String userid;
    private String user_name;
    private String content;
    private long time;

    public String getId() {
        return id;
    }

    public String getNid() {
        return nid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
