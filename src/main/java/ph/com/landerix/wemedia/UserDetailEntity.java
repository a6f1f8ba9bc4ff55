package ph.com.landerix.wemedia;

import ph.com.landerix.BaseEntity;

/** An account's page header: id, name, avatar, follower and following counts and the follow state. */
public class UserDetailEntity extends BaseEntity {
    private String uid;
    private String uname;
    private String avatar;
    private String follower_count;
    private String following_count;
    private FollowStateEntity follow_state;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFollower_count() {
        return follower_count;
    }

    public String getFollowing_count() {
        return following_count;
    }

    public FollowStateEntity getFollow_state() {
        return follow_state;
    }
}
