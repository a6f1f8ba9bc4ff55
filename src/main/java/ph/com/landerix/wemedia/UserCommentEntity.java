package ph.com.landerix.wemedia;

/** A comment the user wrote: its text and when (seconds). */
public class UserCommentEntity {
    private String id;
    private String content;
    private long time;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
