package ph.com.landerix;

/** A story's author: id, name, picture, and whether the reader follows it ("1") or not ("0"). */
public class BlogEntity extends BaseEntity {
    private String source_id;
    private String source_name;
    private String photo;
    private String follow;

    public String getSource_id() {
        return source_id;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }
}
