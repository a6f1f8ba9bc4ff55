package ph.com.landerix.reward;

/** The envelope of a reading or video reward answer. */
public class UserRewardFeed {
    private int error;
    private UserRewardEntity data;

    public int getError() {
        return error;
    }

    public UserRewardEntity getData() {
        return data;
    }
}
