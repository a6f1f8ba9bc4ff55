package ph.com.landerix.wemedia;

/** An account's page header: its id, name, avatar and follow state, with follower and following counts. */
public class UserDetailEntity extends UserInfoEntity {
    private String follower_count;
    private String following_count;

    public String getFollower_count() {
        return follower_count;
    }

    public String getFollowing_count() {
        return following_count;
    }
}
