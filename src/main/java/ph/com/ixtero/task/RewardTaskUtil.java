/*
 * Runs the reading or video reward task for a news id and turns the raw JSON reply into
 * RewardCallBack calls. Both methods follow one path: build the task with the application context,
 * attach a SimpleCallback, then execute. The callback parses a UserRewardFeed with Gson and
 * reports success only when error is 0 and data is present. A single shared instance is reached
 * through getInstance.
 */
package ph.com.ixtero.task;

import android.text.TextUtils;

import com.google.gson.Gson;

import ph.com.landerix.reward.UserRewardEntity;
import ph.com.landerix.reward.UserRewardFeed;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.reward.ReadingRewardTask;
import ph.com.ixtero.task.reward.VideoRewardTask;
import ph.com.torverix.KmApplication;

public class RewardTaskUtil {

    /**
     * The holder idiom creates the instance when getInstance first touches Holder, and class
     * loading makes that creation happen once.
     */
    private static class Holder {
        private static RewardTaskUtil instance = new RewardTaskUtil();
    }

    public static RewardTaskUtil getInstance() {
        return RewardTaskUtil.Holder.instance;
    }

    public void getReadingRewards(String nid, final RewardCallBack rewardCallBack) {

        ReadingRewardTask mReadingRewardTask = new ReadingRewardTask(KmApplication.getContext(), nid);

        mReadingRewardTask.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // An empty or null response reaches neither rewardSuccess nor rewardFail, so
                    // the caller hears nothing.
                    if (!TextUtils.isEmpty(response)) {
                        UserRewardFeed mUserRewardFeed = new Gson().fromJson(response, UserRewardFeed.class);
                        // Error 0 with null data also produces no callback. Any non-zero error, or
                        // a feed Gson returned as null, reports failure.
                        if (mUserRewardFeed != null && mUserRewardFeed.getError() == 0) {
                            UserRewardEntity mUserRewardEntity = mUserRewardFeed.getData();
                            if (mUserRewardEntity != null) {
                                rewardCallBack.rewardSuccess(mUserRewardEntity);
                            }
                        } else {
                            rewardCallBack.rewardFail("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rewardCallBack.rewardFail("");
                }
            }

            @Override
            public void onFail(String msg, int errCode) {
                // The server message and error code are dropped, so callers always get an empty
                // string.
                rewardCallBack.rewardFail("");
            }
        });
        mReadingRewardTask.execute();
    }

    public void getVideoRewards(String nid, final RewardCallBack rewardCallBack) {

        // The flow and callback rules are the same as getReadingRewards; only the task class
        // differs.
        VideoRewardTask mVideoRewardTask = new VideoRewardTask(KmApplication.getContext(), nid);

        mVideoRewardTask.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        UserRewardFeed mUserRewardFeed = new Gson().fromJson(response, UserRewardFeed.class);
                        if (mUserRewardFeed != null && mUserRewardFeed.getError() == 0) {
                            UserRewardEntity mUserRewardEntity = mUserRewardFeed.getData();

                            if (mUserRewardEntity != null) {
                                rewardCallBack.rewardSuccess(mUserRewardEntity);
                            }
                        } else {
                            rewardCallBack.rewardFail("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rewardCallBack.rewardFail("");
                }
            }

            @Override
            public void onFail(String msg, int errCode) {
                rewardCallBack.rewardFail("");
            }
        });
        mVideoRewardTask.execute();
    }

    public interface RewardCallBack {
        void rewardSuccess(UserRewardEntity rewardEntity);

        void rewardFail(String msg);
    }

    /** A RewardCallBack told of the reward alone. */
    public interface OnGetRewardCallBack extends RewardCallBack {
        /**
         * Implementers supply only this method, because rewardSuccess forwards the entity here.
         */
        void getRewardCredit(UserRewardEntity rewardEntity);

        @Override
        default void rewardSuccess(UserRewardEntity rewardEntity) {
            getRewardCredit(rewardEntity);
        }

        @Override
        default void rewardFail(String msg) {
        }
    }


}
