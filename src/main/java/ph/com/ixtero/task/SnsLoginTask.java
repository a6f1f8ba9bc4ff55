/*
 * Logs in with a social platform account: the caller fills the fields through the setters,
 * getParams sends all six to User/sns_login with method code 1, and execute wraps the listener
 * with LoginTask.signIn so the first returned user becomes UserManager's user before the caller
 * hears of it. The fields are read only by getParams, so set them before executing; unset strings
 * stay null and the platform type 0.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsUser;

/**
 * Login with an account of a social platform (10 Facebook, 11 Twitter, 14 Google+); the user it
 * returns becomes the signed-in user.
 */
public class SnsLoginTask extends BaseNetworkTask<NewsUser> {
    private String mSnsUid;
    private String mUserName;
    private String mIcon;
    private int mPlatFormType;
    private String mData;
    private boolean mDofirstLogin;

    public SnsLoginTask(Context context) {
        super(context);
    }

    public void setSnsUid(String snsUid) {
        mSnsUid = snsUid;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setPlatFormType(int platFormType) {
        mPlatFormType = platFormType;
    }

    /** The platform's own answer about the user, as JSON. */
    public void setData(String data) {
        mData = data;
    }

    public void setDofirstLogin(boolean dofirstLogin) {
        mDofirstLogin = dofirstLogin;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("sns_uid", mSnsUid);
        params.put("user_name", mUserName);
        params.put("icon", mIcon);
        params.put("platform_type", mPlatFormType);
        params.put("data", mData);
        // The first-login flag goes out as 1 or 0, not as a boolean.
        params.put("do_first_login", mDofirstLogin ? 1 : 0);
    }

    @Override
    public String endPointName() {
        return "User/sns_login";
    }

    @Override
    public void execute(ResponseListener<NewsUser> listener) {
        super.execute(LoginTask.signIn(listener));
    }
}
