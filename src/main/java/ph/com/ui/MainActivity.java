/*
 * Runs the app's main screen: a view pager of tab pages under a bottom bar. The bar is built from
 * a server tab list stored under main_bottom_tab_list, or from the fixed radio-button layout when
 * that string is empty or parses to an empty list. onCreate starts one-time work: the launch
 * interstitial, the push token, ad preloading, delayed checks and deep links. initView builds the
 * tabs, and onResume refreshes update, unread-count and popup-notice state. Tab taps, a tab extra
 * on a new intent, and bus events in onMainEvent move the pager, switch a tab icon into a spinning
 * refresh drawable, and post events through BusProvider. A second back press within two seconds
 * comes back through onNewIntent with the exit extra, which clears config, stops services and ends
 * the process.
 */
package ph.com.ui;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.squareup.otto.Subscribe;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import ph.com.adapter.HomePagerAdapter;
import ph.com.base.BaseActivity;
import ph.com.landerix.BindPhoneEntity;
import ph.com.landerix.BottomItemTo;
import ph.com.landerix.FeedBackTo;
import ph.com.landerix.InterestTo;
import ph.com.landerix.NewsVersion;
import ph.com.landerix.NotificationConfig;
import ph.com.landerix.PopupNoticeEntity;
import ph.com.landerix.PopupNoticeFeed;
import ph.com.landerix.UnReadMessageCountResp;
import ph.com.landerix.me.ActivityHomeEntity;
import ph.com.burypoint.BuryPointFactory;
import ph.com.burypoint.BuryPointManager;
import ph.com.burypoint.BuryPointSender;
import ph.com.dialog.NotificationTipDialog;
import ph.com.dialog.nologinaction.InvitationDialog;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.quarevex.H5Fragment;
import ph.com.quarevex.HomeFragment;
import ph.com.quarevex.LatestFragment;
import ph.com.quarevex.MallFragment;
import ph.com.quarevex.MissionsFragment;
import ph.com.quarevex.SnippetXFragment;
import ph.com.helper.NewsTempleteHelper;
import ph.com.manager.AppUpdateManager;
import ph.com.manager.KmTimer;
import ph.com.manager.NoticeShowHistoryManager;
import ph.com.manager.SystemNoticeShowHistoryManager;
import ph.com.manager.UrlManager;
import ph.com.manager.UserManager;
import ph.com.ixtero.NetworkHandler;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.FeedBackTask;
import ph.com.ixtero.task.GenderAndInterestTask;
import ph.com.ixtero.task.GetPopupNoticeTask;
import ph.com.ixtero.task.UnReadMessageCountTask;
import ph.com.ixtero.task.me.ActivityHomeFeed;
import ph.com.ixtero.task.me.GetActivityHomeTask;
import ph.com.ixvito.DeviceTokenService;
import ph.com.ixvito.GlobalConfigJobService;
import ph.com.ixvito.InitDataJobService;
import ph.com.ixvito.InitDataService;
import ph.com.torverix.GlideApp;
import ph.com.torverix.KmApplication;
import ph.com.torverix.R;
import ph.com.beldelix.AdInterstitialUtils;
import ph.com.beldelix.AdLoadH5ContentUtils;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.AppUtils;
import ph.com.beldelix.BindMobileUtils;
import ph.com.beldelix.CheckAppIsCloneUtil;
import ph.com.beldelix.CheckSimulatorUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.CustomDialog;
import ph.com.beldelix.FlurryAgentUtils;
import ph.com.beldelix.HandlerUtil;
import ph.com.beldelix.LocationUtils;
import ph.com.beldelix.NotificationsUtils;
import ph.com.beldelix.PushSendServerUtils;
import ph.com.beldelix.SendLocationTask;
import ph.com.beldelix.ShenCePointUtils;
import ph.com.beldelix.TimeUtil;
import ph.com.beldelix.ToastUtil;
import ph.com.widget.NoScrollViewPager;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description: 首页
 */
public class MainActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, EasyPermissions.PermissionCallbacks {
    public static final String TAG = MainActivity.class.getSimpleName();

    private RadioGroup mMain;
    private RadioButton mHome;
    private RadioButton mLatest;
    private RadioButton mFollow;
    private RadioButton mMission;
    private RadioButton mMall;
    private Fragment mHomeFragment;//Main Feed fragment
    private Fragment mLatestFragment;
    private Fragment mFollowFragment;
    private Fragment mMissionsFragment;
    private Fragment mMallFragment;
    private Fragment mShopFragment;
    private NoScrollViewPager mViewPager;
    private Intent mHomeIntent;
    private LinearLayoutCompat mLayoutNav;
    /**
     * Intent extra key; logoutGently sets it to true, and onNewIntent reads it to decide whether
     * to run the full shutdown path.
     */
    public static final String TAG_EXIT = "exit";
    /**
     * Set to true in onCreate and back to false on the exit path of onNewIntent, just before the
     * process ends.
     */
    public static boolean sIsExit = false;
    /**
     * Position codes compared only inside isRefreshPage; they are not pager indexes (MISSIONS_TAB
     * is 3 while the missions page sits at index 1 in the fixed layout), so never pass them to
     * setCurrentItem.
     */
    private static int HOME_TAB = 0;
    private static int LATEST_TAB = 1;
    private static int FOLLOW_TAB = 2;
    private static int MISS_TAB = 5;
    private static int MISSIONS_TAB = 3;
    private static int MALL_TAB = 4;
    /**
     * One-shot flags read by isRefreshPage: a true flag is consumed (set false) and the call is a
     * plain switch, while a false flag means the tab was already selected and a refresh fires.
     * Home starts true so the initial isRefreshPage(HOME_TAB) in initOlderTab posts no refresh.
     */
    private boolean mIsHomeClick = true;
    private boolean mIsLatestClick = false;
    private boolean mIsFollowClick = false;
    private boolean mIsMissionClick = false;
    private boolean mIsMallClick = false;
    /**
     * Page shown now; trackTabPageStayTime names the reported page by its type, and onMainEvent
     * uses its type to decide whether a finish event stops the spinner.
     */
    private Fragment mCurrentFragment;
    /**
     * Pager pages in tab order; in the server layout index i here matches bottom item i, the tab
     * view id i and the mSparseArray key i, so all four must be kept in step.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private NotificationTipDialog notificationTipDialog;

    /**
     * Last payload of event 8; sent as the payload of event 4 when Home is refreshed.
     */
    private String mSourceName;
    private String mVideoSourceName;
    private static final int RC_SNIPPET_MEDIA_PERM = 125;

    private Bitmap invitationBitmap = null;
    /**
     * True when onCreate found and showed a cached launch interstitial; event 124 only tries to
     * show one again while this is false.
     */
    private boolean hasShowLaunchAd = true;
    /**
     * Wall-clock time of onCreate in milliseconds; event 124 measures how long after start it
     * arrived against this.
     */
    private long createTime = 0;

    /**
     * Stay-time counter for the current tab, replaced by a fresh running instance in every
     * onStart; trackTabPageStayTime reads, stops and restarts it on each tab change.
     */
    private KmTimer kmTimer;
    /**
     * Background of the server-layout tab icon that was last switched to the spinning image,
     * captured on tap. It is static, so it outlives this instance. Every start or stop casts it to
     * Animatable.
     */
    private static Drawable mRefreshDrawable = null;
    /**
     * Top compound drawable of the fixed-layout radio button most recently put into refresh mode
     * by showHomeRefresh, showMallRefresh or showMissionRefresh; the last one called with true
     * owns it.
     */
    private Drawable refreshDrawable;
    /**
     * Filled asynchronously by getActivityHomeTask, which runs only when no user is logged in;
     * showSkipDialog returns early while it is null.
     */
    public ActivityHomeEntity activityHomeEntity;
    InvitationDialog invitationDialog;

    // ------Bottom tab------
    private NavigationView navigationView;
    /**
     * Fixed radio-group bar; hidden when the server tab list is used, made visible by
     * initOlderTab.
     */
    private NavigationView bottom;
    /**
     * Server-layout tab views keyed by position 0..n-1; each view carries its icon, title, a
     * repeat-tap flag and its key as view tags.
     */
    private SparseArray<LinearLayoutCompat> mSparseArray = new SparseArray<>();
    /**
     * Both permissions are requested together, and hasSnippetMediaPermission is true only when
     * every one of them is held.
     */
    private String[] snippetMediaPermission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Checked in onResume; when true the notification-settings tip may be shown.
     */
    public static boolean hasReadNews = false;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static BaseActivity sMainActivity = null;
    /**
     * Key of the selected server-layout tab; setTabItemImageBackground uses it to find the icon
     * that gets the static red refresh image back.
     */
    private String currentTabItemKey;
    /**
     * Time of the last back press that showed the exit toast; being static, it survives recreation
     * of the activity.
     */
    private static long mLastBackTime = 0L;
    /**
     * startTime is stamped when animatableStart starts a spinner and endTime when event 135
     * arrives; their difference is only logged.
     */
    private long startTime;
    private long endTime;

    @Override
    protected boolean isEventBusOn() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean showBaseToolbar() {
        return false;
    }

    @Override
    public boolean autoStatusBarHeight() {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        // Stored so event 124 can compute how long after start it arrived.
        createTime = System.currentTimeMillis();
        sMainActivity = this;
        // The launch interstitial is shown only if one is already cached; otherwise
        // hasShowLaunchAd stays false, so a later event 124 can still show it within the allowed
        // wait.
        if (AdInterstitialUtils.getInstance().hasCache("launch_app")) {
            hasShowLaunchAd = true;
            AdInterstitialUtils.getInstance().showCacheInterstitial(getApplicationContext(), "launch_app");
        } else {
            hasShowLaunchAd = false;
        }

        // Counts app opens in preferences: the first launch stores 1, and a stored 4 becomes 5
        // through the pre-increment.
        int appOpenNum = ConfigUtil.getInt(ConfigUtil.mPref, "app_open_num", 0);
        ConfigUtil.saveInt(ConfigUtil.mPref, "app_open_num", ++appOpenNum);
        sIsExit = true;
        try {
            // The token arrives asynchronously and is saved under pushToken before
            // PushSendServerUtils sends it. getResult throws when the task failed, and the inner
            // catch absorbs that.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                try {
                    if (task.getResult() != null) {
                        String token = task.getResult().getToken();
                        ConfigUtil.saveString("pushToken", token);
                        PushSendServerUtils.getInstance().sendPushInfoToServer();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (RuntimeExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        NewsTempleteHelper.init();
        // Invitation data is fetched only for a logged-out user; showSkipDialog uses it later,
        // when event 110 arrives.
        if (UserManager.getUser() == null) {
            getActivityHomeTask();
        }
        // Asks for location and storage at start; when both are already held, nothing is shown.
        initPermission();
        // Preloads the tab-switch and mall-entry interstitials so showSwitchAd and showEnterMallAd
        // can find a cache; each callback loads the next ad after one closes.
        AdInterstitialUtils.getInstance().interstitialSwitchTab(getApplicationContext(), true, adLoadCallBack);
        AdInterstitialUtils.getInstance().interstitialEnterMall(getApplicationContext(), true, adLoadCallBackMall);
        // The task-center and mall H5 content ads are cached only when not already present, so
        // repeat starts do not load them twice.
        if (!AdLoadH5ContentUtils.getInstance().hasTaskCenterCache()) {
            AdLoadH5ContentUtils.getInstance().
                    cacheH5ContentAds(mContext, true, "ad_type_task_center");
        }
        if (!AdLoadH5ContentUtils.getInstance().hasMallCache()) {
            AdLoadH5ContentUtils.getInstance().
                    cacheH5ContentAds(mContext, true, "ad_type_mall");
        }
        // Both runnables go to the shared UI handler and pass the application context, so the
        // delayed work holds no reference to this activity.
        HandlerUtil.sUiHandler.postDelayed(() -> {
            AppUtils.queryFilterAppInfo(getApplicationContext());// 10s 主线程延迟执行
        }, 10000);
        HandlerUtil.sUiHandler.postDelayed(() -> {
            CheckSimulatorUtils.getInstance().uoLoadTask(getApplicationContext());// 3s 主线程延迟执行
        }, 3000);
        SendLocationTask.getInstance().addTask("", "luanch", null, "");

        // A dynamic link in the launch intent opens H5MainWebViewActivity with the whole link as
        // url and its title query parameter as title, which is null when absent. Both listeners
        // are bound to this activity, so they are dropped when it stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                    }

                    if (null != deepLink) {
                        String title = deepLink.getQueryParameter("title");
                        Intent frViewIntent = new Intent();
                        frViewIntent.setClass(MainActivity.this, H5MainWebViewActivity.class);
                        frViewIntent.putExtra("url", deepLink.toString());
                        frViewIntent.putExtra("title", title);
                        startActivity(frViewIntent);
                    }
                })
                .addOnFailureListener(this, error -> {
                    // A lookup failure shows a short toast containing the error text.
                    ToastUtil.showShort("deep" + error.toString());
                });
        reportShareSdk();
    }

    /**
     * Schedules InitDataJobService as job id 1 to run within 1 to 10 ms, on any network, with
     * linear backoff starting at 10 minutes; scheduling again with id 1 replaces the pending job.
     */
    private void doJobService() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        JobInfo.Builder builder = new JobInfo.Builder(1,
                new ComponentName(this, InitDataJobService.class));
        builder.setMinimumLatency(TimeUnit.MILLISECONDS.toMillis(1)); // 执行的最小延迟时间
        builder.setOverrideDeadline(TimeUnit.MILLISECONDS.toMillis(10));  // 执行的最长延时时间
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setBackoffCriteria(TimeUnit.MINUTES.toMillis(10), JobInfo.BACKOFF_POLICY_LINEAR);  //线性重试方案
        builder.setRequiresCharging(false);
        jobScheduler.schedule(builder.build());
    }

    @Override
    public void onStop() {
        LocationUtils.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onStart() {
        refreshDrawableStop();
        if (kmTimer != null) {
            kmTimer = null;
        }
        kmTimer = new KmTimer();
        kmTimer.startTimer();
        FlurryAgentUtils.trackLocation(getApplicationContext());
        Branch branch = Branch.getInstance();
        // The session callback ignores both the referring parameters and any error.
        branch.initSession((referringParams, error) -> {

        }, this.getIntent().getData(), this);
        super.onStart();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isFinishing()) {
                if (VideoViewManager.instance().onBackPressed()) return true;
            }
            if (System.currentTimeMillis() - mLastBackTime > 2000) {
                toastShort(R.string.press_another_exit);
                mLastBackTime = System.currentTimeMillis();
            } else {
                logoutGently();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exit goes through a new intent to this activity rather than finish(); CLEAR_TOP drops any
     * activities stacked above it before the exit extra is handled.
     */
    private void logoutGently() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra(TAG_EXIT, true);//onNewIntent 中据此判断是否退出
        startActivity(mainIntent);
    }

    @Override
    public void onPostContentView() {
        super.onPostContentView();

    }

    @Override
    public void initView() {
        mMain = getViewById(R.id.rg_main);
        mHome = getViewById(R.id.rb_home);
        mFollow = getViewById(R.id.rb_follow);
        mMall = getViewById(R.id.rb_mall);
        mLatest = getViewById(R.id.rb_latest);
        mMission = getViewById(R.id.rb_missions);
        mViewPager = getViewById(R.id.viewpager_content);
        mLayoutNav = getViewById(R.id.layout_nav);

        bottom = getViewById(com.facebook.R.id.bottom);
        navigationView = getViewById(R.id.design_navigation_view);
        // Created here for the server layout; initOlderTab makes its own new instances when the
        // fixed layout is used instead.
        mHomeFragment = new HomeFragment();
        mFollowFragment = new SnippetXFragment();
        mMissionsFragment = new MissionsFragment();
        mMallFragment = new MallFragment();
        // The shop tab's page stays blank: a tap on shop keeps the page shown.
        mShopFragment = new H5Fragment();

        String mainBottomTabs = ConfigUtil.getString("main_bottom_tab_list");
        if (!TextUtils.isEmpty(mainBottomTabs)) {
            // Malformed JSON throws from parseArray, and nothing in this method catches it.
            List<BottomItemTo> bottomItemTos = JSON.parseArray(mainBottomTabs, BottomItemTo.class);
            if (!bottomItemTos.isEmpty()) {
                // The generated tab views replace the layout's own children in mLayoutNav, and the
                // navigation view takes the place of the fixed bar.
                mLayoutNav.removeAllViews();
                navigationView.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);

                // i starts at -1 and is incremented first, so inside the loop it is the 0-based
                // index of item in bottomItemTos.
                int i = -1;
                for (BottomItemTo item : bottomItemTos) {
                    i++;
                    View view = getLayoutInflater().inflate(R.layout.item_tab, null);
                    LinearLayoutCompat layoutItem = view.findViewById(R.id.tab_item);
                    AppCompatImageView imgIcon = view.findViewById(R.id.img_icon);
                    AppCompatTextView tvTitle = view.findViewById(R.id.text_tab);

                    // Known keys reuse the shared fragment fields so tab taps can point
                    // mCurrentFragment at them; any other key gets its own H5Fragment with the
                    // item's url and title. A known key listed twice puts the same fragment
                    // instance at two positions, and a null key throws NullPointerException in
                    // this switch.
                    switch (item.getKey()) {
                        case "home":
                            mFragments.add(mHomeFragment);
                            break;
                        case "follow":
                            mFragments.add(mFollowFragment);
                            break;
                        case "mall":
                            mFragments.add(mMallFragment);
                            break;
                        case "missions":
                            mFragments.add(mMissionsFragment);
                            break;
                        case "shop":
                            mFragments.add(mShopFragment);
                            break;
                        default:
                            H5Fragment h5Fragment = new H5Fragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", item.getUrl());
                            bundle.putString("title", item.getTitle());
                            h5Fragment.setArguments(bundle);
                            mFragments.add(h5Fragment);
                            break;
                    }

                    // Entry 0 is the initially selected tab: it becomes mCurrentFragment and
                    // currentTabItemKey, and its title goes to KmApplication.currentBottomTab.
                    if (i == 0) {
                        mCurrentFragment = mFragments.get(i);
                        currentTabItemKey = item.getKey();
                        KmApplication.currentBottomTab = item.getTitle();

                        // A selected follow tab shows its select_icon and its own title. Any other
                        // selected tab loads an empty model into the icon, sets the red refresh
                        // icon as background and shows the text Refresh.
                        if (TextUtils.equals(item.getKey(), "follow")) {
                            GlideApp.with(this)
                                    .load(item.getSelect_icon())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgIcon);
                            tvTitle.setText(item.getTitle());
                        } else {
                            GlideApp.with(this)
                                    .load("")
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgIcon);
                            imgIcon.setBackgroundResource(R.mipmap.icon_home_tab_refresh_red);
                            tvTitle.setText("Refresh");
                        }
                    } else {
                        // Unselected tabs start with their normal icon and title.
                        GlideApp.with(this)
                                .load(item.getIcon())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imgIcon);
                        tvTitle.setText(item.getTitle());
                    }

                    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                    );

                    // Weight 1 on every tab makes them share the bar's spare width equally.
                    params.weight = 1.0f;
                    view.setLayoutParams(params);
                    mLayoutNav.addView(view);

                    // The view id is set to the index so the click listener can compare v.getId()
                    // with the loop index j to find the tapped tab.
                    layoutItem.setId(i);
                    // Tags: first_id is the icon, second_id the title, and third_id a Boolean that
                    // is true while the tab is not selected, so the next tap is a switch rather
                    // than a repeat. forth_id is the key. Tab 0 starts false because it is already
                    // selected.
                    layoutItem.setTag(R.id.first_id, imgIcon);
                    layoutItem.setTag(R.id.second_id, tvTitle);
                    if (i == 0) {
                        layoutItem.setTag(R.id.third_id, false);
                    } else {
                        layoutItem.setTag(R.id.third_id, true);
                    }
                    layoutItem.setTag(R.id.forth_id, item.getKey());
                    mSparseArray.put(i, layoutItem);
                    // Every tap walks all tabs: the tapped one gets its selected or refresh look
                    // and its page, and all others are reset to their plain icon and title, with
                    // third_id set to true.
                    layoutItem.setOnClickListener(v -> {
                        for (int j = 0; j < mSparseArray.size(); j++) {
                            LinearLayoutCompat layoutCompat = mSparseArray.get(j);
                            AppCompatImageView appIcon = (AppCompatImageView) layoutCompat.getTag(R.id.first_id);
                            AppCompatTextView appTitle = (AppCompatTextView) layoutCompat.getTag(R.id.second_id);
                            String tabKey = (String) layoutCompat.getTag(R.id.forth_id);
                            if (j == v.getId()) {
                                currentTabItemKey = tabKey;
                                // Follow keeps a static select_icon. Every other key gets the
                                // animated image_rotate background, which is captured into the
                                // static mRefreshDrawable so later events can start and stop it.
                                if (TextUtils.equals(bottomItemTos.get(v.getId()).getKey(), "follow")) {
                                        GlideApp.with(this)
                                                .load(bottomItemTos.get(v.getId()).getSelect_icon())
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(appIcon);
                                     appTitle.setText(bottomItemTos.get(v.getId()).getTitle());
                                } else {
                                    GlideApp.with(this)
                                            .load("")
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(appIcon);
                                    appIcon.setBackgroundResource(R.drawable.image_rotate);
                                    appTitle.setText("Refresh");

                                    // third_id is true on a tab that was not selected, because the
                                    // else branch below sets it on every tap elsewhere. Reading
                                    // true clears it, so this first tap only switches. Example:
                                    // tap Mall while Home is shown, and no event goes out; tap
                                    // Mall again, the flag is now false, the spinner starts and
                                    // event 131 is posted.
                                    boolean isClicked = (boolean) layoutCompat.getTag(R.id.third_id);
                                    Log.e("isClicked", "isClicked==>" + isClicked);
                                    mRefreshDrawable = appIcon.getBackground();
                                    // 已选中的 tab 再次点击时才刷新
                                    if (isClicked) {
                                        layoutCompat.setTag(R.id.third_id, false);
                                    } else {
                                        // Each key posts its own event id after starting the
                                        // spinner; any key not listed here posts 136.
                                        switch (tabKey) {
                                            case "home":
                                                animatableStart();
                                                EventModel model = new EventModel(4, mSourceName);
                                                BusProvider.getInstance().post(model);
                                                break;
                                            case "follow":
                                                break;
                                            case "missions":
                                                animatableStart();
                                                BusProvider.getInstance().post(new EventModel(132, ""));
                                                break;
                                            case "mall":
                                                animatableStart();
                                                BusProvider.getInstance().post(new EventModel(131, ""));
                                                break;
                                            default:
                                                animatableStart();
                                                BusProvider.getInstance().post(new EventModel(136, ""));
                                        }
                                    }
                                }

                                // This bookkeeping runs on every tap, repeat or not.
                                // trackTabPageStayTime comes before mCurrentFragment is reassigned
                                // in the switch below, so the stay time is charged to the tab
                                // being left; event 117 carries the new key.
                                KmApplication.currentBottomTab = bottomItemTos.get(v.getId()).getTitle();
                                String messageKey = bottomItemTos.get(v.getId()).getKey();
                                trackTabPageStayTime();
                                sendTabClickShenCePoint(messageKey);

                                BusProvider.getInstance().post(new EventModel(117, messageKey));
                                // Known keys change page through showSwitchAd or showEnterMallAd
                                // so a cached interstitial can play first. shop changes neither
                                // the page nor mCurrentFragment, and any other key switches
                                // immediately.
                                switch (messageKey) {
                                    case "home":
                                        mCurrentFragment = mHomeFragment;
                                        if (UserManager.getUser() != null && UserManager.getUser().getUserNews() != null) {
                                            // The rating check is posted to run after this click
                                            // finishes, and only for a logged-in user who has news
                                            // data.
                                            new Handler().post(() -> checkIsShowFeedBackDialog());
                                        }
                                        showSwitchAd(j);
                                        // Home taps re-request any missing permissions each time.
                                        initPermission();
                                        break;
                                    case "follow":
                                        mCurrentFragment = mFollowFragment;
                                        showSwitchAd(j);
                                        KmApplication.currentTopTab = "";
                                        break;
                                    case "missions":
                                        mCurrentFragment = mMissionsFragment;
                                        showSwitchAd(j);
                                        FlurryAgentUtils.trackVisitMissions();
                                        KmApplication.currentTopTab = "";
                                        break;
                                    case "mall":
                                        mCurrentFragment = mMallFragment;
                                        showEnterMallAd(j);
                                        FlurryAgentUtils.trackVisitMall();
                                        KmApplication.currentTopTab = "";
                                        break;
                                    case "shop":
                                        break;
                                    default:
                                        mCurrentFragment = mFragments.get(j);
                                        mViewPager.setCurrentItem(j, false);
                                        break;
                                }
                            } else {
                                // Every tab other than the tapped one loses the spinner
                                // background, gets its normal icon and title back, and is marked
                                // so its next tap counts as a switch.
                                layoutCompat.setTag(R.id.third_id, true);
                                appIcon.setBackgroundResource(0);
                                GlideApp.with(this)
                                        .load(bottomItemTos.get(j).getIcon())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(appIcon);
                                appTitle.setText( bottomItemTos.get(j).getTitle());
                            }
                        }
                    });
                }

                Log.e("mFragments", "" + mFragments.size());
                mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), mFragments));
                // The offscreen limit equals the page count, so every page is kept alive once
                // created; the pager starts on page 0, matching the tab marked selected above.
                mViewPager.setOffscreenPageLimit(mFragments.size());
                mViewPager.setCurrentItem(0, false);

            } else {
                initOlderTab();
            }
        } else {
            initOlderTab();
        }

    }

    /**
     * Fallback layout built from the fixed radio buttons. task_is_open and mall_is_open (default
     * 1, any non-zero value means on) decide which pages exist, in the order Home, Missions if on,
     * Follow, Mall if on. Example: both on gives indexes 0 to 3; tasks off puts Follow at 1 and
     * Mall at 2.
     */
    protected void initOlderTab() {
        boolean isTaskOpen = ConfigUtil.getInt("task_is_open", 1) != 0;
        boolean isMallOpen = ConfigUtil.getInt("mall_is_open", 1) != 0;
        bottom.setVisibility(View.VISIBLE);
        // New instances replace those made in initView, so the fields refer to the pages placed in
        // mFragments below.
        mHomeFragment = new HomeFragment();
        mFollowFragment = new SnippetXFragment();
        mMissionsFragment = new MissionsFragment();
        mMallFragment = new MallFragment();

        mFragments.add(mHomeFragment);
        if (!isTaskOpen) {
            mMission.setVisibility(View.GONE);
            // With tasks off the field is null; toFollow, event 121 and the follow listener test
            // that null to pick Follow's page index.
            mMissionsFragment = null;
        } else {
            mMissionsFragment = new MissionsFragment();
            mFragments.add(mMissionsFragment);
        }
        mFragments.add(mFollowFragment);
        if (!isMallOpen) {
            mMall.setVisibility(View.GONE);
        } else {
            mMallFragment = new MallFragment();
            mFragments.add(mMallFragment);
        }
        mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), mFragments));
        mViewPager.setOffscreenPageLimit(mFragments.size());

        // Checking rb_home here fires no listener, because none is attached yet.
        // isRefreshPage(HOME_TAB) then consumes mIsHomeClick, which starts true, so startup posts
        // no refresh.
        mMain.check(R.id.rb_home);
        mCurrentFragment = mHomeFragment;
        isRefreshPage(HOME_TAB);

        // Fires only when the selection actually changes, and before the tapped button's click
        // listener runs, because a radio button toggles before its click is dispatched. Resetting
        // every flag to true makes that click a switch; tapping the already checked button fires
        // no change, so its flag stays false and it refreshes.
        mMain.setOnCheckedChangeListener((group, checkedId) -> {
            mIsHomeClick = true;
            mIsLatestClick = true;
            mIsFollowClick = true;
            mIsMallClick = true;
            mIsMissionClick = true;
        });
        // Stay time is tracked before mCurrentFragment changes, so it is charged to the tab being
        // left. showHomeRefresh(true) runs before isRefreshPage, so refreshDrawable is Home's icon
        // when a repeat tap starts it.
        View.OnClickListener homeListener = v -> {
            trackTabPageStayTime();
            mCurrentFragment = mHomeFragment;
            showHomeRefresh(true);
            showMissionRefresh(false);
            showMallRefresh(false);
            isRefreshPage(HOME_TAB);
            sendTabClickShenCePoint("home");
            BusProvider.getInstance().post(new EventModel(31, ""));
            BusProvider.getInstance().post(new EventModel(117, "home"));
            if (UserManager.getUser() != null && UserManager.getUser().getUserNews() != null) {
                new Handler().post(() -> checkIsShowFeedBackDialog());
            }
            // Home is always page 0 in this layout.
            showSwitchAd(0);
            KmApplication.currentBottomTab = "Home";
            initPermission();
        };
        View.OnClickListener missionsListener = v -> {
            trackTabPageStayTime();
            mCurrentFragment = mMissionsFragment;
            BusProvider.getInstance().post(new EventModel(117, "missions"));
            sendTabClickShenCePoint("missions");
            showHomeRefresh(false);
            showMissionRefresh(true);
            showMallRefresh(false);
            isRefreshPage(MISSIONS_TAB);
            // Missions is always page 1 whenever its button is visible, since the button is hidden
            // only when tasks are off.
            showSwitchAd(1);
            KmApplication.currentBottomTab = "Missions";
            FlurryAgentUtils.trackVisitMissions();
            KmApplication.currentTopTab = "";
        };
        View.OnClickListener followListener = v -> {
            trackTabPageStayTime();
            mCurrentFragment = mFollowFragment;
            isRefreshPage(FOLLOW_TAB);
            sendTabClickShenCePoint("snippetx");
            BusProvider.getInstance().post(new EventModel(31, ""));
            BusProvider.getInstance().post(new EventModel(117, "follow"));
            showHomeRefresh(false);
            showMissionRefresh(false);
            showMallRefresh(false);
            KmApplication.currentBottomTab = "follow";
            // Follow sits after Missions when that page exists, otherwise directly after Home.
            if (mMissionsFragment != null) {
                showSwitchAd(2);
            } else {
                showSwitchAd(1);
            }
            KmApplication.currentTopTab = "";
        };
        View.OnClickListener mallListener = v -> {
            trackTabPageStayTime();
            mCurrentFragment = mMallFragment;
            BusProvider.getInstance().post(new EventModel(31, ""));
            BusProvider.getInstance().post(new EventModel(117, "mall"));
            sendTabClickShenCePoint("mall");
            showHomeRefresh(false);
            showMissionRefresh(false);
            showMallRefresh(true);
            isRefreshPage(MALL_TAB);

            // Four pages means Missions is present, which puts Mall at 3; otherwise Mall is at 2.
            // Example: tasks off and mall on gives Home, Follow, Mall, so index 2.
            if (mFragments.size() == 4) {
                showEnterMallAd(3);
            } else {
                showEnterMallAd(2);
            }
            FlurryAgentUtils.trackVisitMall();
            KmApplication.currentBottomTab = "Mall";
            KmApplication.currentTopTab = "";
        };

        mHome.setOnClickListener(homeListener);
        mFollow.setOnClickListener(followListener);
        mMall.setOnClickListener(mallListener);
        mMission.setOnClickListener(missionsListener);
    }

    @Override
    protected void onRestart() {
        refreshDrawableStop();
        super.onRestart();
    }

    /**
     * Starts the server-layout spinner captured at tap time and stamps startTime; nothing happens
     * before any tab has been tapped, and a background that is not Animatable throws
     * ClassCastException.
     */
    private void animatableStart() {
        if (mRefreshDrawable != null) {
            synchronized (mRefreshDrawable) {
                ((Animatable) mRefreshDrawable).start();
                startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Reports the time counted by kmTimer against the page type of mCurrentFragment, then restarts
     * counting for the next tab, so callers must run it before changing mCurrentFragment. An
     * H5Fragment or null page is reported with an empty name, and with no timer nothing is sent.
     */
    private void trackTabPageStayTime() {
        String pageName = "";
        if (mCurrentFragment instanceof HomeFragment) {
            pageName = "Home";
        } else if (mCurrentFragment instanceof LatestFragment) {
            pageName = "Latest";
        } else if (mCurrentFragment instanceof MissionsFragment) {
            pageName = "Mission";
        } else if (mCurrentFragment instanceof SnippetXFragment) {
            pageName = "Follow";
        } else if (mCurrentFragment instanceof MallFragment) {
            pageName = "Mall";
        }
        long currentDuration = 0;
        if (kmTimer != null) {
            currentDuration = kmTimer.getCount();
            kmTimer.stopTimer();
            ShenCePointUtils.pageStayTime(pageName, currentDuration);
            kmTimer.startTimer();
        }
    }

    /**
     * 切换tab视频插屏广告，1、cp返回false;2、缓存无素材
     *
     * @param page
     */
    private void showSwitchAd(int page) {
        // When a cached tab_switch ad starts playing, the page change waits 1000 ms on the UI
        // handler. If showing returns false, the page changes at once. When nothing is cached it
        // also changes at once and the next ad starts loading.
        if (AdInterstitialUtils.getInstance().hasCache("tab_switch")) {
            boolean isPlaying = AdInterstitialUtils.getInstance().showCacheInterstitial(getApplicationContext(), "tab_switch");
            if (isPlaying) {
                HandlerUtil.sUiHandler.postDelayed(() -> {
                    mViewPager.setCurrentItem(page, false);
                }, 1000);
            } else {
                mViewPager.setCurrentItem(page, false);
            }
        } else {
            mViewPager.setCurrentItem(page, false);
            // 无缓存时重新加载广告
            AdInterstitialUtils.getInstance().interstitialSwitchTab(getApplicationContext(), true, adLoadCallBack);
        }
    }

    /**
     * Each time a tab_switch ad closes, another one is loaded so the next showSwitchAd finds a
     * cache; load success and failure are ignored.
     */
    private AdInterstitialUtils.AdLoadCallBack adLoadCallBack = new AdInterstitialUtils.AdLoadCallBack() {
        @Override
        public void adLoadSuccess() {

        }

        @Override
        public void adLoadFail(String error) {

        }

        @Override
        public void adClose() {
            AdInterstitialUtils.getInstance().interstitialSwitchTab(getApplicationContext(), true, adLoadCallBack);
        }
    };

    /**
     * 切换tab视频广告，1、cp返回false;2、缓存无素材
     *
     * @param page
     */
    private void showEnterMallAd(int page) {
        // Same flow as showSwitchAd, using the mall_enter slot and adLoadCallBackMall.
        if (AdInterstitialUtils.getInstance().hasCache("mall_enter")) {
            boolean isPlaying = AdInterstitialUtils.getInstance().showCacheInterstitial(getApplicationContext(), "mall_enter");
            if (isPlaying) {
                HandlerUtil.sUiHandler.postDelayed(() -> {
                    mViewPager.setCurrentItem(page, false);
                }, 1000);
            } else {
                mViewPager.setCurrentItem(page, false);
            }
        } else {
            mViewPager.setCurrentItem(page, false);
            // 无缓存时重新加载广告
            AdInterstitialUtils.getInstance().interstitialEnterMall(getApplicationContext(), true, adLoadCallBackMall);
        }
    }

    /**
     * Each time a mall_enter ad closes, the next one is loaded; success and failure are ignored.
     */
    private AdInterstitialUtils.AdLoadCallBack adLoadCallBackMall = new AdInterstitialUtils.AdLoadCallBack() {
        @Override
        public void adLoadSuccess() {

        }

        @Override
        public void adLoadFail(String error) {

        }

        @Override
        public void adClose() {

            AdInterstitialUtils.getInstance().interstitialEnterMall(getApplicationContext(), true, adLoadCallBackMall);
        }
    };

    /**
     * 检查是否需要弹出评分对话框
     */
    private void checkIsShowFeedBackDialog() {
        // A stored get_grade_status of 3 stops every further request. Otherwise FeedBackTask asks
        // the server. A response with error 0 stores the returned status, and only status 1 shows
        // the dialog. The stored value therefore decides whether the next Home tap asks again.
        if (ConfigUtil.getInt(ConfigUtil.mPref, "get_grade_status", 0) == 3) {
            return;
        }
        FeedBackTask task = new FeedBackTask(this);
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String responseBody) {
                if (TextUtils.isEmpty(responseBody)) {
                    return;
                }
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(responseBody);
                if (jsonObject.getInteger("error") == 0) {
                    FeedBackTo feedBackTo = JSON.parseObject(jsonObject.getString("data"), FeedBackTo.class);
                    ConfigUtil.saveInt(ConfigUtil.mPref, "get_grade_status", feedBackTo.getStatus());
                    if (feedBackTo.getStatus() == 1) {
                        showFeedBackDialog(feedBackTo);
                    }
                }
            }

            @Override
            public void onFail(String responseBody, int statusCode) {
            }
        });
        task.execute();
    }

    /**
     * First step of the rating flow: each of the three buttons dismisses the dialog and sends a
     * rate_the_app point; cry leads to showRateDialog(1), smile to showRateDialog(2).
     */
    private void showFeedBackDialog(FeedBackTo feedBackTo) {
        CustomDialog customDialog = new CustomDialog(this, R.layout.dialog_feed_back, R.style.myDialogTheme1);
        ImageView imgClose = customDialog.findViewById(R.id.img_close);
        TextView imgSmile = customDialog.findViewById(R.id.img_smile);
        TextView imgCry = customDialog.findViewById(R.id.img_cry);
        TextView textQuestion = customDialog.findViewById(R.id.text_question);
        if (feedBackTo != null) {
            textQuestion.setText(feedBackTo.getQuestion());
        }
        imgClose.setOnClickListener(v -> {
            customDialog.dismiss();
            sendRatePoint("close");
        });
        imgCry.setOnClickListener(v -> {
            customDialog.dismiss();
            showRateDialog(1, feedBackTo);
            sendRatePoint("no like the app");
        });
        imgSmile.setOnClickListener(v -> {
            customDialog.dismiss();
            showRateDialog(2, feedBackTo);
            sendRatePoint("like the app");
        });
        customDialog.show();
    }

    /**
     * Status 1 is the unhappy path: no_question is the title and yes opens FeedbackActivity.
     * Status 2 is the happy path: yes_question is the title and yes calls AppUtils.launchAppDetail
     * with this app's package string. Any other status leaves the layout's texts, and both buttons
     * only dismiss.
     */
    private void showRateDialog(int status, FeedBackTo feedBackTo) {
        CustomDialog dialog = new CustomDialog(this, R.layout.dialog_item_go_comment, R.style.myDialogTheme1);
        TextView tvDialogTitle = dialog.findViewById(R.id.text_desc);
        TextView tvDialogRate = dialog.findViewById(R.id.text_rate);
        TextView tvDialogNo = dialog.findViewById(R.id.text_no);
        if (feedBackTo != null) {
            if (status == 1) {
                tvDialogTitle.setText(feedBackTo.getNo_question());
            } else if (status == 2) {
                tvDialogTitle.setText(feedBackTo.getYes_question());
            }
        }
        if (status == 1) {
            tvDialogRate.setText("YES, GIVE FEEDBACK");
            tvDialogNo.setText("No");
        } else if (status == 2) {
            tvDialogRate.setText("YES, RATE IT");
            tvDialogNo.setText("NO, THANKS");
        }
        tvDialogRate.setOnClickListener(v -> {
            dialog.dismiss();
            if (status == 1) {
                startActivity(new Intent(this, FeedbackActivity.class));
                sendRatePoint("yes to feedback");
            } else if (status == 2) {
                AppUtils.launchAppDetail(this, "", "ph.com.torverix");
                sendRatePoint("yes to rate");
            }
        });
        tvDialogNo.setOnClickListener(v -> {
            dialog.dismiss();
            if (status == 1) {
                sendRatePoint("no to feedback");
            } else if (status == 2) {
                sendRatePoint("no to rate");
            }
        });
        dialog.show();
    }

    private void sendRatePoint(String action) {
        // Builds a rate_the_app event from the common properties plus the action and hands it to
        // BuryPointSender; any exception, including one from JSON building, is printed and
        // dropped.
        try {
            JSONObject shenCeMsg = ShenCePointUtils.getCommonPropertiesParams();
            shenCeMsg.put("action", action);
            JSONObject eventJson = ShenCePointUtils.buildShenCePointJson("rate_the_app", shenCeMsg);
            BuryPointSender.get().sendBuryPoint(BuryPointFactory.buildShenCePoint(eventJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击home，刷新旋转
     *
     * @param isRefresh
     */
    private void showHomeRefresh(boolean isRefresh) {
        // In refresh mode the button's top drawable becomes image_rotate and is saved in
        // refreshDrawable for isRefreshPage to start; otherwise the grey icon and normal label
        // return. Callers pass true to at most one of the three show*Refresh methods, so only the
        // current tab spins.
        if (isRefresh) {
            mHome.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_rotate, 0, 0);
            mHome.setText(R.string.main_tab_name_home_refresh);
            refreshDrawable = mHome.getCompoundDrawables()[1];
        } else {
            mHome.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_home_tab_home_grey, 0, 0);
            mHome.setText(R.string.main_tab_name_home);
        }
    }

    /**
     * Mall counterpart of showHomeRefresh; in refresh mode it shows the same refresh label string
     * as Home.
     */
    private void showMallRefresh(boolean isRefresh) {
        if (isRefresh) {
            mMall.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_rotate, 0, 0);
            mMall.setText(R.string.main_tab_name_home_refresh);
            refreshDrawable = mMall.getCompoundDrawables()[1];
        } else {
            mMall.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_home_tab_mall_grey, 0, 0);
            mMall.setText("Mall");
        }
    }

    /**
     * Missions counterpart; all three methods write refreshDrawable, so the last one called with
     * true decides which button spins.
     */
    private void showMissionRefresh(boolean isRefresh) {
        if (isRefresh) {
            mMission.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_rotate, 0, 0);
            mMission.setText(R.string.main_tab_name_home_refresh);
            refreshDrawable = mMission.getCompoundDrawables()[1];
        } else {
            mMission.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_home_tab_mission, 0, 0);
            mMission.setText("Missions");
        }
    }

    /**
     * Shows the invitation dialog, created once and then reused. It returns early while finishing,
     * before activityHomeEntity has arrived, without a context, or when the dialog is already
     * showing. Back and outside taps cannot cancel it, so only its own buttons close it; the go
     * button opens invitation_url in H5MainWebViewActivity with a slide-in animation.
     */
    private void showSkipDialog() {
        if (isFinishing()) {
            return;
        }
        if (activityHomeEntity == null) {
            return;
        }
        if (invitationDialog == null) {
            if (mContext == null) {
                return;
            }
            invitationDialog = new InvitationDialog(mContext, new InvitationDialog.InvitationDialogListener() {
                @Override
                public void closeDialog() {
                    invitationDialog.dismiss();
                }

                @Override
                public void gotoInvitationPage() {
                    invitationDialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, H5MainWebViewActivity.class);
                    intent.putExtra(H5MainWebViewActivity.URL, activityHomeEntity.getInvitation_url());
                    intent.putExtra(H5MainWebViewActivity.TITLE, activityHomeEntity.getInvitation_title());
                    startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            });
        }
        if (invitationDialog.isShowing()) {
            return;
        }
        if (invitationDialog == null) {
            return;
        }
        invitationDialog.show();
        invitationDialog.setCanceledOnTouchOutside(false);
        invitationDialog.setCancelable(false);
        // A held bitmap is shown directly; otherwise the dialog is given invitation_img to load.
        if (invitationBitmap != null) {
            invitationDialog.showImage(invitationBitmap);
        } else {
            invitationDialog.setImageUrl(activityHomeEntity.getInvitation_img());
        }
    }

    @Override
    public void onResume() {
        refreshDrawableStop();
        if (mHomeIntent != null) {
            mHomeIntent = null;
        }
        super.onResume();

        AppUpdateManager.checkUpdate();
        // Interests are sent on each resume for as long as hasUploadInterest is false in
        // preferences.
        if (!ConfigUtil.getBoolean(ConfigUtil.mPref, "hasUploadInterest")) {
            upLoadInterest();
        }

        if (invitationBitmap != null) {
            invitationBitmap = null;
        }

        if (hasReadNews) {
            showNotificationTips();
        }

        // When a logged-in user runs a cloned app, a point with the files directory path is sent,
        // the bury-point manager is started, the user is cleared and MobileSignInActivity replaces
        // this screen. finish() does not return early, so the rest of onResume still runs; the
        // unread-count check below then sees no user and skips.
        if (UserManager.getUser() != null) {
            boolean isHuoshen = CheckAppIsCloneUtil.checkAppIsClone(this);
            if (isHuoshen) {
                ShenCePointUtils.appClonePoint(mContext.getFilesDir().getPath());
                BuryPointManager.get(KmApplication.getContext()).start(UrlManager.getMainUrl());
                Intent intent = new Intent(this, MobileSignInActivity.class);
                startActivity(intent);
                UserManager.setUser(null);
                finish();
            }
        }

        if (UserManager.getUser() != null) {
            getUnReadMsgCount();
        }

        // Popup notices are fetched on every resume, logged in or not.
        getPopupNoticeData();
        LocationUtils.getInstance().initGoogleClient(getApplicationContext(), false);
    }

    /**
     * Reads the allInterest JSON list; nothing is sent when the string is empty or parses to a
     * null or empty list.
     */
    private void upLoadInterest() {
        String interestsString = ConfigUtil.getString("allInterest", "");
        if (!TextUtils.isEmpty(interestsString)) {
            List<InterestTo> allInterestToList = JSON.parseArray(interestsString, InterestTo.class);
            if (allInterestToList != null && allInterestToList.size() > 0) {
                new GenderAndInterestTask(mContext, false, allInterestToList).execute();
            }
        }
    }

    /**
     * Selects Home in both layouts. The fixed radio bar is updated directly, and
     * setCurrentPager("Home") matches a server tab titled Home. In the fixed layout mSparseArray
     * is empty, so that call changes nothing.
     */
    private void toHome() {
        mViewPager.setCurrentItem(0, false);
        mHome.setChecked(true);
        mMall.setChecked(false);
        mFollow.setChecked(false);
        showHomeRefresh(true);
        showMissionRefresh(false);
        showMallRefresh(false);
        isRefreshPage(HOME_TAB);
        mCurrentFragment = mHomeFragment;
        KmApplication.currentBottomTab = "Home";
        BusProvider.getInstance().post(new EventModel(117, "home"));
        setCurrentPager("Home");
    }

    /**
     * Checks only that the stored tab-list string is non-empty; it does not parse it.
     */
    private boolean hasServerTabConfig() {
        return !TextUtils.isEmpty(ConfigUtil.getString("main_bottom_tab_list"));
    }

    /**
     * The server layout delegates to setCurrentPager, matching a tab titled Follow. The fixed
     * layout sets radio state and icons and posts event 117 itself.
     */
    private void toFollow() {
        if (hasServerTabConfig()) {
            setCurrentPager("Follow");
        } else {
            // Follow is page 2 with Missions enabled (Home 0, Missions 1, Follow 2, Mall 3), else 1.
            mViewPager.setCurrentItem(mMissionsFragment != null ? 2 : 1, false);
            mHome.setChecked(false);
            mMall.setChecked(false);
            mFollow.setChecked(true);
            mMission.setChecked(false);
            showHomeRefresh(false);
            showMissionRefresh(false);
            showMallRefresh(false);
            isRefreshPage(FOLLOW_TAB);
            mCurrentFragment = mFollowFragment;
            KmApplication.currentBottomTab = "Follow";
            BusProvider.getInstance().post(new EventModel(117, "follow"));
        }
    }

    private void toMissions() {
        // The server layout matches a tab titled Missions; the fixed layout selects page 1 and
        // puts the Missions button in refresh mode.
        if (hasServerTabConfig()) {
            setCurrentPager("Missions");
        } else {
            mViewPager.setCurrentItem(1, false);
            mHome.setChecked(false);
            mMall.setChecked(false);
            mFollow.setChecked(false);
            mMission.setChecked(true);
            showHomeRefresh(false);
            showMissionRefresh(true);
            showMallRefresh(false);
            isRefreshPage(MISSIONS_TAB);
            mCurrentFragment = mMissionsFragment;
            KmApplication.currentBottomTab = "Missions";
            BusProvider.getInstance().post(new EventModel(117, "missions"));
        }
    }

    private void toMall() {
        // The server layout matches a tab titled Mall; the fixed layout selects page 3, which is
        // Mall when Missions is also present.
        if (hasServerTabConfig()) {
            setCurrentPager("Mall");
        } else {
            mViewPager.setCurrentItem(3, false);
            mHome.setChecked(false);
            mMall.setChecked(true);
            mFollow.setChecked(false);
            mMission.setChecked(false);
            showHomeRefresh(false);
            showMissionRefresh(false);
            showMallRefresh(true);
            isRefreshPage(MALL_TAB);
            mCurrentFragment = mMallFragment;
            KmApplication.currentBottomTab = "Mall";
            BusProvider.getInstance().post(new EventModel(117, "mall"));
        }
    }

    /**
     * The event id picks the action. 26 and 29 jump to Home, 102 to Latest and 121 to Follow. 106,
     * 115, 133 and 134 stop the spinner only when the current page matches, while 135 always stops
     * it. 8 and 112 store source names, 2 rechecks updates, 33 shows the bind-phone dialog, 110
     * the invitation dialog, 124 the launch ad, and 129 refetches notices. Other ids are ignored.
     */
    @Override
    @Subscribe
    public void onMainEvent(EventModel event) {
        switch (event.getEventId()) {

            // Unlike 29, this leaves mFollow's checked state and the mall and mission icons
            // untouched, and it writes currentBottomTab in lower case.
            case 26:
                mViewPager.setCurrentItem(0, false);
                mHome.setChecked(true);
                mMall.setChecked(false);
                mMission.setChecked(false);
                showHomeRefresh(true);
                mCurrentFragment = mHomeFragment;
                isRefreshPage(HOME_TAB);
                KmApplication.currentBottomTab = "home";
                BusProvider.getInstance().post(new EventModel(117, "home"));
                setCurrentPager("Home");
                break;
            case 29:
                mViewPager.setCurrentItem(0, false);
                mHome.setChecked(true);
                mMall.setChecked(false);
                mFollow.setChecked(false);
                showHomeRefresh(true);
                showMallRefresh(false);
                showMissionRefresh(false);
                isRefreshPage(HOME_TAB);
                KmApplication.currentBottomTab = "Home";
                BusProvider.getInstance().post(new EventModel(117, "home"));
                setCurrentPager("Home");
                break;
            // Moves to page 1 with Latest checked; mCurrentFragment is not changed here.
            case 102:
                mViewPager.setCurrentItem(1, false);
                mLatest.setChecked(true);
                mMall.setChecked(false);
                mHome.setChecked(false);
                mMission.setChecked(false);
                showHomeRefresh(false);
                isRefreshPage(LATEST_TAB);
                KmApplication.currentBottomTab = "latest";
                BusProvider.getInstance().post(new EventModel(117, "latest"));
                break;
            case 121:
                // Same index rule as toFollow: Follow is page 2 when Missions exists, else page 1.
                if (mMissionsFragment != null) {
                    mViewPager.setCurrentItem(2, false);
                } else {
                    mViewPager.setCurrentItem(1, false);
                }
                mFollow.setChecked(true);
                mHome.setChecked(false);
                mLatest.setChecked(false);
                mMall.setChecked(false);
                isRefreshPage(FOLLOW_TAB);
                showHomeRefresh(false);
                showMissionRefresh(false);
                showMallRefresh(false);
                KmApplication.currentBottomTab = "Follow";
                setCurrentPager("Follow");
                break;
            case 110:
                showSkipDialog();
                break;
            // The server-layout spinner is stopped and setTabItemImageBackground restores the
            // static red icon on the selected tab. The fixed-layout spinner is stopped too, and
            // showHomeRefresh(true) puts a fresh, still image_rotate on the Home button.
            case 106:
                if (mCurrentFragment instanceof HomeFragment) {
                    if (mRefreshDrawable != null) {
                        synchronized (mRefreshDrawable) {
                            ((Animatable) mRefreshDrawable).stop();
                        }
                        setTabItemImageBackground();
                    }
                    if (refreshDrawable != null) {
                        ((Animatable) refreshDrawable).stop();
                        showHomeRefresh(true);
                    }
                }
                break;
            case 115:
                if (mCurrentFragment instanceof LatestFragment) {
                    if (mRefreshDrawable != null) {
                        synchronized (mRefreshDrawable) {
                            ((Animatable) mRefreshDrawable).stop();
                        }
                        setTabItemImageBackground();
                    }
                    if (refreshDrawable != null) {
                        ((Animatable) refreshDrawable).stop();
                    }
                }
                break;
            case 133:
                if (mCurrentFragment instanceof MallFragment) {
                    Log.e("diffTime", "diffTime==>mall");
                    if (mRefreshDrawable != null) {
                        synchronized (mRefreshDrawable) {
                            ((Animatable) mRefreshDrawable).stop();
                        }
                        setTabItemImageBackground();
                    }
                    if (refreshDrawable != null) {
                        ((Animatable) refreshDrawable).stop();
                    }
                }
                break;
            case 134:
                if (mCurrentFragment instanceof MissionsFragment) {
                    Log.e("diffTime", "diffTime==>mission");
                    if (mRefreshDrawable != null) {
                        synchronized (mRefreshDrawable) {
                            ((Animatable) mRefreshDrawable).stop();
                        }
                        setTabItemImageBackground();
                    }
                    if (refreshDrawable != null) {
                        ((Animatable) refreshDrawable).stop();
                    }
                }
                break;
            case 112:
                // Stores the source name carried by event 112.
                mVideoSourceName = (String) event.getEventObj();
                break;
            case 8:
                mSourceName = (String) event.getEventObj();
                break;
            case 2:
                AppUpdateManager.checkUpdate();
                break;
            // The bind-phone dialog appears only while MainActivity is in the foreground; the
            // event object must be a BindPhoneEntity, or the cast throws.
            case 33:
                if (AppUtils.isForeground(mContext, MainActivity.class.getName())) {
                    BindPhoneEntity bindPhoneEntity = (BindPhoneEntity) event.getEventObj();
                    BindMobileUtils.getInstance().showBindPhoneDialog(this, bindPhoneEntity);
                }
                break;
            // The launch ad gets a second chance only when onCreate showed none and this event
            // arrives within AdsNewUtils' waiting time. Example: with a 5000 ms wait, an event
            // 3000 ms after onCreate shows the cached ad, while one at 6000 ms is ignored.
            case 124:
                if (hasShowLaunchAd) {
                    break;
                } else {
                    long diff = System.currentTimeMillis() - createTime;
                    if (diff > AdsNewUtils.getInstance().getInterstitialOpenAppWaitingTime()) {
                        break;
                    }
                    AdInterstitialUtils.getInstance().showCacheInterstitial(getApplicationContext(), "launch_app");
                }
                break;
            case 129:
                getPopupNoticeData();
                break;
            // Stops both spinners whatever the current tab; the time since animatableStart is only
            // logged.
            case 135:
                endTime = System.currentTimeMillis();
                Log.e("diffTime", "diffTime==>" + (endTime - startTime));
                if (mRefreshDrawable != null) {
                    synchronized (mRefreshDrawable) {
                        ((Animatable) mRefreshDrawable).stop();
                    }
                    setTabItemImageBackground();
                }
                if (refreshDrawable != null) {
                    ((Animatable) refreshDrawable).stop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finds the server tab whose key equals currentTabItemKey and replaces its spinning background
     * with the static red refresh icon. Nothing changes when the current key is shop or no tab
     * matches.
     */
    private void setTabItemImageBackground() {
        for (int i = 0; i < mSparseArray.size(); i++) {
            LinearLayoutCompat layoutCompat = mSparseArray.get(i);
            AppCompatImageView appIcon = (AppCompatImageView) layoutCompat.getTag(R.id.first_id);
            String tabKey = (String) layoutCompat.getTag(R.id.forth_id);
            if (!TextUtils.equals(currentTabItemKey, "shop") && TextUtils.equals(tabKey, currentTabItemKey)) {
                appIcon.setBackgroundResource(R.mipmap.icon_home_tab_refresh_red);
                break;
            }
        }
    }

    /**
     * Selects a server-layout tab by comparing pagerKey with each tab's displayed title text, so a
     * tab currently showing Refresh is not found. The matched index picks both the pager page and
     * the mFragments entry, and the list is re-parsed here for Follow's select_icon. All of this
     * relies on the stored list still matching the one initView used.
     */
    private void setCurrentPager(String pagerKey) {
        List<BottomItemTo> bottomItemTos = JSON.parseArray(ConfigUtil.getString("main_bottom_tab_list"), BottomItemTo.class);
        for (int i = 0; i < mSparseArray.size(); i++) {
            LinearLayoutCompat layoutCompat = mSparseArray.get(i);
            AppCompatImageView appIcon = (AppCompatImageView) layoutCompat.getTag(R.id.first_id);
            AppCompatTextView appTitle = (AppCompatTextView) layoutCompat.getTag(R.id.second_id);
            if (TextUtils.equals(pagerKey, appTitle.getText())) {
                if (TextUtils.equals(pagerKey, "Follow")) {
                    GlideApp.with(this)
                            .load(bottomItemTos.get(i).getSelect_icon())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(appIcon);
                    appTitle.setText("Follow");
                } else {
                    GlideApp.with(this)
                            .load("")
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(appIcon);
                    appIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.image_rotate));
                    appTitle.setText("Refresh");
                }

                mCurrentFragment = mFragments.get(i);
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        refreshDrawableStop();
    }

    /**
     * Stops only the static server-layout spinner; the fixed-layout refreshDrawable is not touched
     * here.
     */
    private void refreshDrawableStop() {
        if (mRefreshDrawable != null) {
            synchronized (mRefreshDrawable) {
                ((Animatable) mRefreshDrawable).stop();
            }
        }
    }

    /**
     * 是否触发刷新点击事件
     *
     * @param position
     */
    private void isRefreshPage(int position) {
        // A true click flag is consumed and the call is a plain switch. A false flag means the tab
        // was already selected: the reload event is posted (4 with mSourceName for Home, 131 for
        // Mall, 132 for Missions) and refreshDrawable is started if not already running.
        // FOLLOW_TAB only consumes its flag and never refreshes, and LATEST_TAB has no branch.
        if (position == HOME_TAB) {
            if (mIsHomeClick) {
                mIsHomeClick = false;
            } else {
                EventModel model = new EventModel(4, mSourceName);
                BusProvider.getInstance().post(model);
                if (refreshDrawable != null) {
                    if (!((Animatable) refreshDrawable).isRunning())
                        ((Animatable) refreshDrawable).start();
                }
            }
        } else if (position == MALL_TAB) {
            if (mIsMallClick) {
                mIsMallClick = false;
            } else {
                BusProvider.getInstance().post(new EventModel(131, ""));
                if (refreshDrawable != null) {
                    if (!((Animatable) refreshDrawable).isRunning())
                        ((Animatable) refreshDrawable).start();
                }
            }
        } else if (position == FOLLOW_TAB) {
            if (mIsFollowClick) {
                mIsFollowClick = false;
            }
        } else if (position == MISSIONS_TAB) {
            if (mIsMissionClick) {
                mIsMissionClick = false;
            } else {
                BusProvider.getInstance().post(new EventModel(132, ""));
                if (refreshDrawable != null) {
                    if (!((Animatable) refreshDrawable).isRunning())
                        ((Animatable) refreshDrawable).start();
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (kmTimer != null) {
            kmTimer.pauseTimer();
            trackTabPageStayTime();
        }
        if (mRefreshDrawable != null) {
            ((Animatable) mRefreshDrawable).stop();
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        if (kmTimer != null) {
            kmTimer.stopTimer();
        }
        if (sMainActivity != null) {
            sMainActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent == null) return;
        mHomeIntent = intent;
        boolean isExitState = mHomeIntent.getBooleanExtra(TAG_EXIT, false);
        if (isExitState) {
            // Config and update state are cleared first, then services, bury points, network tasks
            // and the location sender are shut down before finish and System.exit(0).
            clearGlobalConfig();
            sIsExit = false;
            AppUpdateManager.unShow();
            //Service
            if (AppUtils.isServiceRunning(GlobalConfigJobService.class.getName())) {
                stopService(new Intent(mContext, GlobalConfigJobService.class));
            }
            if (AppUtils.isServiceRunning(DeviceTokenService.class.getName())) {
                stopService(new Intent(mContext, DeviceTokenService.class));
            }
            if (AppUtils.isServiceRunning(InitDataService.class.getName())) {
                stopService(new Intent(mContext, InitDataService.class));
            }

            BuryPointManager.get(getApplicationContext()).destroy();
            NetworkHandler.get().finishAllTask();
            SendLocationTask.getInstance().onDestroy();
            //时间
            long currentTimeMillis = System.currentTimeMillis();
            // lastCloseTime is saved as epoch milliseconds just before the process exits.
            ConfigUtil.saveLong("lastCloseTime", currentTimeMillis);
            finish();
            System.exit(0);
        }


        // Only a push intent with a non-empty title logs data_message_opens.
        if (intent.getBooleanExtra("isPush", false)) {
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                Bundle data = new Bundle();
                data.putString("message_title", title);
                FirebaseAnalytics.getInstance(this).logEvent("data_message_opens", data);
            }
        }
        String tab = intent.getStringExtra("tab");
        // A missing or empty tab extra ends here and leaves the current page as it is.
        if (TextUtils.isEmpty(tab)) return;
        switch (tab) {
            case "follow":
                toFollow();
                break;
            case "missions":
                toMissions();
                break;
            case "mall":
                toMall();
                break;
            // home and any unrecognised value both go to toHome.
            case "home":
            default:
                toHome();
                break;
        }
    }

    /**
     * Writes empty strings over the cached global-config keys rather than removing them, and
     * clears NewsVersion, before the process exits.
     */
    private void clearGlobalConfig() {
        ConfigUtil.saveString("admin_api", "");
        ConfigUtil.saveString("globalconfig_last_updatetime", "");
        ConfigUtil.saveString("inapp_web_domain", "");
        ConfigUtil.saveString("resource", "");
        ConfigUtil.saveString("resource_last_update", "");
        NewsVersion.get().clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mHomeFragment != null) {
            mHomeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendTabClickShenCePoint(String action) {
        // Sends a Home_bottom_click event carrying the tab action; it returns quietly when the
        // common properties are null.
        try {
            JSONObject jsonObject = ShenCePointUtils.getCommonPropertiesParams();
            if (jsonObject == null) {
                return;
            }
            jsonObject.put("action", action);
            JSONObject shenCeMsg = ShenCePointUtils.buildShenCePointJson("Home_bottom_click", jsonObject);
            BuryPointSender.get().sendBuryPoint(BuryPointFactory.buildShenCePoint(shenCeMsg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the named event with a from property; unlike sendTabClickShenCePoint, a null
     * properties object throws inside the try and is printed.
     */
    private void sendShenCePoint(String from, String event) {
        try {
            JSONObject jsonObject = ShenCePointUtils.getCommonPropertiesParams();
            jsonObject.put("from", from);
            JSONObject shenCeMsg = ShenCePointUtils.buildShenCePointJson(event, jsonObject);
            BuryPointSender.get().sendBuryPoint(BuryPointFactory.buildShenCePoint(shenCeMsg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLightTitle() {
        isLightTitle = true;
    }

    private boolean hasSnippetMediaPermission() {
        return EasyPermissions.hasPermissions(this, snippetMediaPermission);
    }

    @AfterPermissionGranted(RC_SNIPPET_MEDIA_PERM)
    public void initPermission() {
        if (!hasSnippetMediaPermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.text_snippet_media_rights),
                    RC_SNIPPET_MEDIA_PERM, snippetMediaPermission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    /**
     * Shows the notification-settings tip at most once per day. It needs a parsed
     * notificationConfig with a title or an image, notifications disabled for the app, a
     * showDayTipsTime different from today, and no tip already on screen. Today's date is saved
     * right after it is shown.
     */
    private void showNotificationTips() {
        //通知
        String listStr = ConfigUtil.getString("notificationConfig");
        String title = "";
        String img = "";
        boolean emptyStr = TextUtils.isEmpty(listStr);

        if (!emptyStr) {
            try {
                Gson gson = new Gson();
                NotificationConfig config = gson.fromJson(listStr, NotificationConfig.class);
                if (config != null) {
                    img = config.getImg();
                    title = config.getTitle();
                } else {
                    return;
                }
            } catch (Exception e) {
                // A parse failure leaves title and img empty, so the check below returns.
                e.printStackTrace();
            }
        } else {
            return;
        }

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(img)) {
            return;
        }

        boolean notificationEnabled = NotificationsUtils.isNotificationEnabled(this);
        if (notificationEnabled) {
            return;
        }
        String showDayTipsTime = ConfigUtil.getString("showDayTipsTime");
        if (!TextUtils.isEmpty(showDayTipsTime)) {//显示过
            String today = TimeUtil.getTodayStr();
            if (showDayTipsTime.equals(today)) {
                return;
            }
        }

        if (notificationTipDialog != null && notificationTipDialog.isShowing()) {
            return;
        }
        final String finalTitle = title;
        // The dialog is created once, with the title of the first call; later calls reuse it with
        // that title and only set the image again.
        if (notificationTipDialog == null) {
            notificationTipDialog = new NotificationTipDialog(mContext, finalTitle, new NotificationTipDialog.NotificationTipListener() {
                @Override
                public void closeDialog() {
                    notificationTipDialog.dismiss();
                }

                @Override
                public void clickIntent() {
                    notificationTipDialog.dismiss();
                    Intent localIntent = new Intent();
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // SDK 9 and above open the app-details settings screen for this package; the
                    // other branch names the installed-app-details activity used on older
                    // platforms.
                    if (Build.VERSION.SDK_INT >= 9) {
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        localIntent.setAction(Intent.ACTION_VIEW);
                        localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    }
                    mContext.startActivity(localIntent);
                }
            });
        }

        notificationTipDialog.setCanceledOnTouchOutside(false);
        notificationTipDialog.show();
        notificationTipDialog.setImageView(img);
        String todayStr = TimeUtil.getTodayStr();
        ConfigUtil.saveString("showDayTipsTime", todayStr);
    }

    /**
     * Parses the response with Gson into activityHomeEntity. An empty body or a parse exception
     * leaves the entity as it was, and showSkipDialog skips while it is null.
     */
    private void getActivityHomeTask() {
        GetActivityHomeTask task = new GetActivityHomeTask(mContext);
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    if (!TextUtils.isEmpty(responseBody)) {
                        Gson gson = new Gson();
                        ActivityHomeFeed activityHomefeed = gson.fromJson(responseBody, ActivityHomeFeed.class);
                        activityHomeEntity = activityHomefeed.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String responseBody, int statusCode) {
            }
        });
        task.execute();
    }

    /**
     * On error 0 it stores the update time and parses four counts. Event 125 carries whether their
     * total is non-zero, while event 25 shows or hides the dot from the message and notification
     * counts only. Example: counts 0, 0, 2, 0 post 125 true and 25 hide. A non-numeric count stops
     * the inner try before 125 is sent, and counts parsed before it keep their values for event
     * 25.
     */
    private void getUnReadMsgCount() {
        if (UserManager.getUser() != null) {
            UnReadMessageCountTask task = new UnReadMessageCountTask(mContext);
            task.setSimpleCallback(new SimpleCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    try {
                        Gson gson = new Gson();
                        UnReadMessageCountResp countResp = gson.fromJson(responseBody, UnReadMessageCountResp.class);
                        if (countResp != null && countResp.error == 0) {
                            long currentTime = System.currentTimeMillis();
                            ConfigUtil.saveString("last_update_msg_time", String.valueOf(currentTime));
                            String messageCount = countResp.data.message_count;
                            String notice = countResp.data.notification;
                            String unReadSystemNotice = countResp.data.unread_system_notice;
                            String unReadSystemMsg = countResp.data.unread_system_message;
                            int messageI = 0;
                            int noticeI = 0;
                            int systemNoticeI = 0;
                            int systemMsgI = 0;
                            try {
                                messageI = Integer.valueOf(messageCount);
                                noticeI = Integer.valueOf(notice);
                                systemMsgI = Integer.valueOf(unReadSystemMsg);
                                systemNoticeI = Integer.valueOf(unReadSystemNotice);
                                int total = messageI + noticeI + systemNoticeI + systemMsgI;
                                if (total == 0) {
                                    BusProvider.getInstance().post(new EventModel(125, false));
                                } else {
                                    BusProvider.getInstance().post(new EventModel(125, true));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            EventModel model;
                            if (messageI == 0 && noticeI == 0) {//不显示红点
                                model = new EventModel(25, "hide");
                                BusProvider.getInstance().post(model);
                            } else {
                                model = new EventModel(25, "show");
                                BusProvider.getInstance().post(model);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String responseBody, int statusCode) {
                }
            });
            task.execute();
        }

    }

    /**
     * Shows at most one popup notice, and nothing while KmApplication.showHomeDialog is set or
     * MainActivity is not in the foreground. Notices already in either history are removed in two
     * passes. Of those left, the first becomes a top message, and its id goes into the history
     * matching notice_type: 1 for NoticeShowHistoryManager, else the system one. A first notice
     * without id or data returns before any history is written.
     */
    private void doNoticeData(List<PopupNoticeEntity> list, String systemNoticeShowIds, String idsStr) {
        if (KmApplication.showHomeDialog) {
            return;
        }
        if (!AppUtils.isForeground(mContext, MainActivity.class.getName())) {
            AppUtils.debugLog("公告---- 离开主界面");
            return;
        }

        if (list != null && list.size() > 0) {
            Iterator<PopupNoticeEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                PopupNoticeEntity next = iterator.next();
                boolean noticeInHistory = NoticeShowHistoryManager.hasContainInHistory(next.getId());
                if (noticeInHistory) {
                    iterator.remove();
                }
            }
            if (list.isEmpty()) {//空的话
                // Even when nothing is left to show, the server's id lists are still merged into
                // the histories. message_show_id arrives as systemNoticeShowIds and goes to
                // SystemNoticeShowHistoryManager, and notice_show_id arrives as idsStr and goes to
                // NoticeShowHistoryManager.
                addOtherIds(idsStr, systemNoticeShowIds);
                return;
            }

            Iterator<PopupNoticeEntity> systemIterator = list.iterator();

            while (systemIterator.hasNext()) {
                PopupNoticeEntity next = systemIterator.next();
                boolean noticeInHistory = SystemNoticeShowHistoryManager.hasContainInHistory(next.getId());
                if (noticeInHistory) {
                    systemIterator.remove();
                }
            }

            if (list.isEmpty()) {//空的话时，更新注意历史
                addOtherIds(idsStr, systemNoticeShowIds);
                return;
            }

            //以最开始的通知记录
            PopupNoticeEntity entity = list.get(0);
            if (TextUtils.isEmpty(entity.getId())) return;
            if (entity.getData() == null) return;
            ToastUtil.showTopMessage(this, R.id.mToastLayout, entity.getData().getTitle(), entity.getData().getContent(), entity.getNotice_type());
            //系统通知
            if ("1".equals(entity.getNotice_type())) {
                NoticeShowHistoryManager.addIntoHistory(entity.getId());//必须要放在后面
            } else {
                SystemNoticeShowHistoryManager.addIntoHistory(entity.getId());//必须要放在后面
            }

            addOtherIds(idsStr, systemNoticeShowIds);
        }

    }

    /**
     * Splits each comma-separated list and adds every piece to its history; String.split drops
     * trailing empty pieces, so "7,8," adds 7 and 8. An exception stops the remaining additions
     * and is printed.
     */
    private void addOtherIds(String idsStr, String systemNoticeShowIds) {
        try {
            if (!TextUtils.isEmpty(idsStr)) {
                String[] split = idsStr.split(",");
                if (split.length > 0) {
                    for (String id : split) {
                        NoticeShowHistoryManager.addIntoHistory(id);
                    }
                }
            }

            if (!TextUtils.isEmpty(systemNoticeShowIds)) {
                String[] systemId = systemNoticeShowIds.split(",");
                if (systemId.length > 0) {
                    for (String s : systemId) {
                        SystemNoticeShowHistoryManager.addIntoHistory(s);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A body containing the text [] anywhere is skipped before parsing, not only one whose list is
     * empty. Otherwise data's list and both id strings go to doNoticeData, and a null data object
     * throws inside the try, where it is printed.
     */
    private void getPopupNoticeData() {
        GetPopupNoticeTask task = new GetPopupNoticeTask(this);
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    if (!TextUtils.isEmpty(responseBody)) {
                        if (!responseBody.contains("[]")) {
                            AppUtils.debugLog("公告" + responseBody);
                            Gson gson = new Gson();
                            PopupNoticeFeed feed = gson.fromJson(responseBody, PopupNoticeFeed.class);
                            if (feed != null) {
                                List<PopupNoticeEntity> list = feed.getData().getList();
                                doNoticeData(list, feed.getData().getMessage_show_id(), feed.getData().getNotice_show_id());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String responseBody, int statusCode) {

            }
        });
        task.execute();
    }

    /**
     * Hook Activity恢复状态保存行为
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception from restoring saved state is printed and dropped, so the activity carries
        // on without that state instead of crashing.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报到ShareSdk资质证明
     */
    private void reportShareSdk() {
        // After 3 s, unless the activity is finishing or report_share_sdk is already true, a
        // granted policy result is submitted to MobSDK. The flag is stored only on success, so a
        // failed submit is tried again on the next onCreate. The try guards only the posting;
        // exceptions inside the runnable are not caught here.
        try {
            HandlerUtil.sUiHandler.postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                if (ConfigUtil.getBoolean("report_share_sdk")) {
                    return;
                }
                MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                    @Override
                    public void onComplete(Void var) {
                        Log.d("上报成功", "------");
                        ConfigUtil.saveBoolean("report_share_sdk", true);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });

            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
