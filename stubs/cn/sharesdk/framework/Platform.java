package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/** Stand-in for a ShareSDK platform (no native client here): showUser and share act only for the account handed to ShareSDK.setTestAccount, else cancel. */
public class Platform {

    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public boolean isClientValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        mDb = new PlatformDb();
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /** Requests the signed-in user's profile (a null account means the current user). */
    public void showUser(String account) {
        String[] user = ShareSDK.getTestAccount(mName);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (user == null) {
                mListener.onCancel(this, ACTION_USER_INFO);
                return;
            }
            mDb.putUser(user[0], user[1], user[2]);
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", user[0]);
            res.put("name", user[1]);
            res.put("icon", user[2]);
            mListener.onComplete(this, ACTION_USER_INFO, res);
        });
    }

    /** Shares on this platform as its signed-in account; a share without a url fails. */
    public void share(ShareParams params) {
        String[] user = ShareSDK.getTestAccount(mName);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (user == null) {
                mListener.onCancel(this, ACTION_SHARE);
            } else if (params.mUrl == null) {
                mListener.onError(this, ACTION_SHARE, new IllegalArgumentException("no url to share"));
            } else {
                mListener.onComplete(this, ACTION_SHARE, new HashMap<>());
            }
        });
    }

    /** What a share posts. */
    public static class ShareParams {
        private String mUrl;

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setImageUrl(String imageUrl) {
        }
    }
}
