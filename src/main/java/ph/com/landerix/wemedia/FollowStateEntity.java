package ph.com.landerix.wemedia;

/**
 * How the viewer and an account follow each other: following is 1 when the viewer follows it,
 * follower is 1 when it follows the viewer.
 */
public class FollowStateEntity {
    private int following;
    private int follower;

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }
}
