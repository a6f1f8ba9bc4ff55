package ph.com.landerix.wemedia;

import ph.com.landerix.BaseEntity;

/** A we-media account as a post shows it: id, name, avatar and how the viewer and it follow each other. */
public class UserInfoEntity extends BaseEntity {
    private String uid;
    private String uname;
    private String avatar;
    private FollowStateEntity follow_state;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public FollowStateEntity getFollow_state() {
        return follow_state;
    }

    public void setFollow_state(FollowStateEntity follow_state) {
        this.follow_state = follow_state;
    }
}
