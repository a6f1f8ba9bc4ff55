/*
 * Runs as a scheduled job that fetches the global configuration, stores each field through
 * ConfigUtil, refreshes the activity and ads helpers, and posts an app update event. Afterwards it
 * either starts DeviceTokenService when no device_token is stored, or starts the init data work
 * and reports success. The mIsGetGlobalConfig flag lives on the service instance, so a later start
 * on the same instance skips the config fetch and goes straight to the token step. Empty replies
 * and network failures report failure and ask JobScheduler to reschedule through jobFinished.
 */
package ph.com.ixvito;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ph.com.base.CallBackJobService;
import ph.com.landerix.GlobalConfig;
import ph.com.landerix.GlobalConfigPageInfo;
import ph.com.eventbus.AppUpdateEvent;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.helper.GetBottomListHelper;
import ph.com.imageloader.ImageLoader;
import ph.com.jlog.JLog;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.GlobalConfigTask;
import ph.com.torverix.KmApplication;
import ph.com.beldelix.ActiveUtils;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.ConfigUtil;

public class GlobalConfigJobService extends CallBackJobService {
    private GlobalConfigTask mGlobalConfigTask;
    /**
     * Set only after a non-empty config reply has been stored; it is never reset to false.
     */
    private boolean mIsGetGlobalConfig = false;
    /**
     * Kept so the asynchronous callbacks can pass the same parameters to jobFinished.
     */
    private JobParameters mParams;

    @Override
    public boolean onStartJob(JobParameters params) {
        mParams = params;
        // Returning true tells JobScheduler the work continues asynchronously, so the job stays
        // active until jobFinished is called.
        if (mIsGetGlobalConfig) {
            getDeviceToken();
        } else {
            getGlobalConfig();
        }

        return true;
    }

    private void getGlobalConfig() {
        // Any earlier request is cancelled before a new one starts, so two replies cannot both
        // write the config.
        if (mGlobalConfigTask != null) {
            mGlobalConfigTask.cancel();
            mGlobalConfigTask = null;
        }

        mGlobalConfigTask = new GlobalConfigTask(this);
        mGlobalConfigTask.execute(new INetworkTask.ResponseListener<GlobalConfig>() {
            @Override
            public void onSuccess(List<GlobalConfig> response, int totalItem) {
                // Only the first element of the list is used; an empty or null list takes the
                // failure branch.
                if (response != null && response.size() > 0) {
                    GlobalConfig mGlobalConfig = response.get(0);

                    ConfigUtil.saveString("app_api", mGlobalConfig.getApp_api());

                    // 图片地址
                    ConfigUtil.saveString("img_domain", mGlobalConfig.getImg_domain());

                    // 视频地址
                    ConfigUtil.saveString("video_domain", mGlobalConfig.getVideo_domain());

                    ConfigUtil.saveString("share_domain", mGlobalConfig.getShare_domain());

                    ConfigUtil.saveString("app_polling_time", mGlobalConfig.getApp_polling_time());

                    ConfigUtil.saveString("app_list_polling_time", mGlobalConfig.getApp_list_polling_time());

                    // 热门活动
                    ConfigUtil.saveString("menuActivitiesInfo", mGlobalConfig.getMenu_activities_info());

                    // The H5 url is stored under the key "hr_url".
                    ConfigUtil.saveString("hr_url", mGlobalConfig.getH5_url());

                    ConfigUtil.saveString("read_news_share_tip", mGlobalConfig.getRead_news_share_tip());

                    ConfigUtil.saveString("novice_answer", mGlobalConfig.getNovice_answer());

                    // An empty content_back leaves the stored back_to_main value unchanged. "1"
                    // stores true, and any other text stores false.
                    if (!TextUtils.isEmpty(mGlobalConfig.getContent_back())) {
                        if ("1".equals(mGlobalConfig.getContent_back())) {
                            ConfigUtil.saveBoolean("back_to_main", Boolean.TRUE);
                        } else {
                            ConfigUtil.saveBoolean("back_to_main", Boolean.FALSE);
                        }
                    }

                    ConfigUtil.saveLong("app_switch_waiting_time", mGlobalConfig.getApp_switch_waiting_time());

                    ConfigUtil.saveInt("mall_is_open", mGlobalConfig.getMall_is_open());
                    ConfigUtil.saveInt("task_is_open", mGlobalConfig.getTask_is_open());

                    // Called only for its side effects; the returned instance is discarded.
                    GetBottomListHelper.getInstance(KmApplication.getContext());

                    // The activity info is reset and its cover image preloaded only when new menu
                    // activity text arrived.
                    if (!TextUtils.isEmpty(mGlobalConfig.getMenu_activities_info())) {
                        ActiveUtils.getInstance().resetActiveInfo();

                        if (KmApplication.getContext() != null) {
                            if (ActiveUtils.getInstance().getMenuActivityInfo() != null) {
                                ImageLoader.getInstance().displayImage(getApplication(), ActiveUtils.getInstance().getMenuActivityInfo().getActivities_cover(), null);
                            }
                        }
                    }

                    // The ads list is stored as JSON before AdsNewUtils is reset.
                    ConfigUtil.saveString("adsInfoNew", new Gson().toJson(mGlobalConfig.getAds()));
                    AdsNewUtils.getInstance().resetAdsInfo();

                    ConfigUtil.saveString("notificationConfig", mGlobalConfig.getNotificationConfig());

                    ConfigUtil.saveString("timeReward", mGlobalConfig.getTimeReward());

                    GlobalConfigPageInfo globalConfigPageInfo = mGlobalConfig.getGlobalConfigPageInfo();
                    // Each page setting is saved only when it is positive, so a zero or negative
                    // value keeps the previously stored one.
                    if (globalConfigPageInfo != null) {
                        if (globalConfigPageInfo.getCold_boot() > 0) {
                            ConfigUtil.saveInt("cold_boot", globalConfigPageInfo.getCold_boot());
                        }

                        if (globalConfigPageInfo.getDefault_boot() > 0) {
                            ConfigUtil.saveInt("default_boot", globalConfigPageInfo.getDefault_boot());
                        }

                        if (globalConfigPageInfo.getPull_down_page_size() > 0) {
                            ConfigUtil.saveInt("pull_down_page_size", globalConfigPageInfo.getPull_down_page_size());
                        }

                        if (globalConfigPageInfo.getPull_up_page_size() > 0) {
                            ConfigUtil.saveInt("pull_up_page_size", globalConfigPageInfo.getPull_up_page_size());
                        }

                        if (globalConfigPageInfo.getRefresh_pull_down_page_size() > 0) {
                            ConfigUtil.saveInt("refresh_pull_down_page_size", globalConfigPageInfo.getRefresh_pull_down_page_size());
                        }
                    }

                    // Set before the event and token check, so a repeat onStartJob on this
                    // instance skips refetching the config.
                    mIsGetGlobalConfig = true;

                    /**
                     * 得到了apiUrl,发送消息修改
                     */
                    EventModel eventModel = new EventModel(2, new AppUpdateEvent());
                    BusProvider.getInstance().post(eventModel);

                    // 判断token
                    if (TextUtils.isEmpty(ConfigUtil.getString("device_token"))) {
                        JLog.e("没有device_token");
                        getDeviceToken();
                    } else {
                        getInitData();
                        sendSuccess();
                    }
                } else {
                    // Reports failure; JobScheduler runs the job again after its backoff.
                    sendFailed();
                    jobFinished(mParams, true);
                }
            }

            @Override
            public void onFailed(String msg, int errCode) {
                // A network failure takes the same path as an empty reply: report failure, then
                // request a reschedule.
                sendFailed();
                jobFinished(mParams, true);
            }
        });
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // 还没有执行完毕，系统呼叫onStopJob()需不需要继续执行？在这里 return 决定后，你可能需要处理这种结果，
        // return false 表示系统不需要重新开始任务，return true 则表示需要重新开始，不管如何返回 true 或 false,
        // 你需要马上的结束执行目前的任务
        return false;
    }

    private void getDeviceToken() {
        DeviceTokenService.start(this);
    }

    private void getInitData() {
        // On API 26 and above the init work is run as a scheduled job; older versions start
        // InitDataService directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            doJobService();
        } else {
            InitDataService.start(this);
        }
    }

    //android 8.0以上开启配置服务
    private void doJobService() {
        try {
            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            // Job id 1 identifies this job to JobScheduler, and scheduling again with the same id
            // replaces a pending job with that id.
            JobInfo.Builder mJobBuilder = new JobInfo.Builder(
                    1,
                    new ComponentName(this, InitDataJobService.class));

            //设置大约的延迟执行时间
            mJobBuilder.setMinimumLatency(TimeUnit.MILLISECONDS.toMillis(1));
            //设置执行任务最晚的时间，如果到了时间还没有达到指定条件的话，也会开始运行。
            mJobBuilder.setOverrideDeadline(TimeUnit.MILLISECONDS.toMillis(10));

            /**
             * 设置JobService执行的网络条件：
             JobInfo.NETWORK_TYPE_NONE ：不需要联网，默认
             JobInfo.NETWORK_TYPE_ANY：需要wifi, 3g, gprs网络等
             JobInfo.NETWORK_TYPE_UNMETERED：不支持按流量计算（wifi）
             JobInfo.NETWORK_TYPE_NOT_ROAMING：非漫游状态下执行
             */
            mJobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            //线性重试方案、 定义失败任务的重试规则
            mJobBuilder.setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), 0);
            //设置设备充电时才允许它执行任务设置为true
            mJobBuilder.setRequiresCharging(false);

            scheduler.schedule(mJobBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
