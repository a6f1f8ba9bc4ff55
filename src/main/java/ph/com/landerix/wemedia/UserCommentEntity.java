package ph.com.landerix.wemedia;

/** A comment the user wrote. */
public class UserCommentEntity {
    private String id;

    public String getId() {
        return id;
    }
}
