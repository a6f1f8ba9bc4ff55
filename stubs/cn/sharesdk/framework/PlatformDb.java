package cn.sharesdk.framework;

/** Stand-in for ShareSDK's platform store: the signed-in user of a platform, empty until one signs in. */
public class PlatformDb {

    private String mUserId;
    private String mUserName;
    private String mUserIcon;

    void putUser(String userId, String userName, String userIcon) {
        mUserId = userId;
        mUserName = userName;
        mUserIcon = userIcon;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserIcon() {
        return mUserIcon;
    }
}
