package ph.com.square;

import android.content.Context;

import java.util.List;

import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.wemedia.FollowUserTask;
import ph.com.ixtero.task.wemedia.UserDetailTask;
import ph.com.landerix.wemedia.UserDetailEntity;

/** The we-media account requests: follow or unfollow an account, and an account's page header. */
public class SquareTasks {
    private static SquareTasks sInstance;
    private Context mContext;

    public static synchronized SquareTasks getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SquareTasks();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /**
     * Follows (action 1) or unfollows (action 2) the account uid: success() when done, else
     * fail with the server's message ("Followed" when it was already followed).
     */
    public void followUserTask(String uid, int action, OnTaskCallBack callBack) {
        new FollowUserTask(mContext, uid, action).execute(new INetworkTask.ResponseListener<Object>() {
            @Override
            public void onSuccess(List<Object> list, int code) {
                callBack.success();
            }

            @Override
            public void onFailed(String msg, int code) {
                callBack.fail(msg);
            }
        });
    }

    /**
     * The page header of the account uid: success(UserDetailEntity), else fail with the server's
     * message. from is not sent; callers pass "".
     */
    public void getUserDetail(String from, String uid, OnTaskCallBack callBack) {
        new UserDetailTask(mContext, uid).execute(new INetworkTask.ResponseListener<UserDetailEntity>() {
            @Override
            public void onSuccess(List<UserDetailEntity> list, int code) {
                callBack.success(list.isEmpty() ? null : list.get(0));
            }

            @Override
            public void onFailed(String msg, int code) {
                callBack.fail(msg);
            }
        });
    }

    /** The answer of a request, on the main thread. */
    public interface OnTaskCallBack {
        void success();

        void success(Object obj);

        void fail(String msg);
    }
}
