package ph.com.ui;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.dueeeke.videoplayer.controller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.gson.Gson;
import com.wowo.kjt.library.RoundNumberProgressBar;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ph.com.adapter.NewsCommentAdapter;
import ph.com.adapter.NewsRecommendAdapterV2;
import ph.com.landerix.ContentParam;
import ph.com.landerix.NewsComment;
import ph.com.landerix.NewsContent;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.NewsUser;
import ph.com.landerix.TimeReward;
import ph.com.landerix.wemedia.Video;
import ph.com.landerix.wemedia.WeiBoEntity;
import ph.com.dialog.ArticleContentShareDialog;
import ph.com.dialog.ChatReportBottomDialog;
import ph.com.dialog.NewsContentDialog;
import ph.com.quarevex.LatestFragment;
import ph.com.quarevex.newscontent.CommentArticlesFragment;
import ph.com.helper.NewsTempleteHelper;
import ph.com.manager.KeyboardWatcher;
import ph.com.manager.KmTimer;
import ph.com.manager.NewsDBManager;
import ph.com.manager.UserManager;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.NewsContentFeedbackTask;
import ph.com.torverix.R;
import ph.com.tagview.TagContainerLayout;
import ph.com.beldelix.AdLoadRecommendUtils;
import ph.com.beldelix.AdReadArticleUtil;
import ph.com.beldelix.AdReadRewardUtil;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.DisplayUtils;
import ph.com.beldelix.HandlerUtil;
import ph.com.beldelix.NetworkUtil;
import ph.com.beldelix.NewsCommentRuleUtils;
import ph.com.beldelix.ReadArticleAdUtils;
import ph.com.widget.CircleImageView;
import ph.com.widget.KmWebView;
import ph.com.widget.LineLimitTextView;
import ph.com.widget.LoopFrameLayout;
import ph.com.widget.ObservableScrollView;
import ph.com.widget.SuperSwipeRefreshLayout;

/**
 * Detail screen for a we-media post, shown either as an article or as a video.
 */
public class WeMediaDetailActivity extends BaseAdNewsActivity implements KeyboardWatcher.OnKeyboardToggleListener, TextView.OnEditorActionListener {
    private static String TAG = WeMediaDetailActivity.class.getSimpleName();

    //for cache news detail info, in case can't load from network
    public static final String ParamNewsEntity = "CacheNewsEntity";

    public static final String NEW_LIST_POSITION = "NewsListPosition";
    @BindView(R.id.basenewsfragment_scrollview)
    ObservableScrollView mBaseNewsScrollView;

    @BindView(R.id.basenewsfragment_refreshlayout)
    SuperSwipeRefreshLayout mRefreshLayout;//上拉下拉控件

    public static final String COMMENT = "comment";

    public static final String WEI_BO_ID = "weiBoId";
    public static final String WEI_BO_ENTITY = "weiBoEntity";
    public static final String NID = "nid";
    public static final String ParamFromHome = "fromHome";
    @BindView(R.id.longMediaContent)
    KmWebView mKmWebView;
    public static final String NEWS_ENTITY = "NewsEntity";
    private static final int STATE_MORE = 1;
    private static final int STATE_REFRESH = 0;
    private int mCurrentCommentPage = 2; //当前加载的评论页面
    @BindView(R.id.basenewsfragment_comment_et)
    EditText mCommentET;
    @BindView(R.id.basenewsfragment_comment_lv)
    ListView mCommentListView;
    @BindView(R.id.basenewsfragment_recommend_lv)
    ListView mRecommendListView;
    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;

    @BindView(R.id.basenewsfragment_favourite_download_iconfont)
    ImageView mFavouriteIconDownLoad;
    @BindView(R.id.btn_comment_submit)
    TextView btn_comment_submit;
    private ImageView footerImageView; //底部刷新图标
    private ProgressBar footerProgressBar;//底部加载动画
    private TextView footerTextView;//底部加载文字
    private String coin = "";


    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private final String[] mTitles = {
            "0    ",
    };
    private int[] selectIcons = {R.mipmap.icon_wemedia_comment
    };
    private int[] unSelectIcons = {R.mipmap.icon_wemedia_comment
    };
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    @BindView(R.id.commonnews_taglayout)
    TagContainerLayout mTagLayout; //Tag标签容器布局

    @BindView(R.id.commonnews_unlike_iconfont)
    ImageView mIconUnLike; //Unlike ImageView
    @BindView(R.id.commonnews_like_iconfont)
    ImageView mLikeIconfont; //like ImageView

    @BindView(R.id.tv_like_count)
    TextView mLikeCount; //以往默认点赞数

    @BindView(R.id.tv_unlike_count)
    TextView mUnLikeCount;
    @BindView(R.id.relative_hide)
    RelativeLayout relative_hide;
    @BindView(R.id.userinfo)
    RelativeLayout userInfo;
    protected NewsContent mNewsContent;
    protected String mNid;
    private WeiBoEntity weiBoEntity;
    private String weiBoId;
    private int followType = 1;
    private CountDownTimer countDownTimer;
    @BindView(R.id.player)
    IjkVideoView ijkVideoView;
    StandardVideoController controller;
    @BindView(com.mbs.alchemy.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.frameLoading)
    LinearLayout frameLoading;

    @BindView(R.id.network_error_root)
    LinearLayout network_error_root;

    @BindView(R.id.float_window)
    View floatWindow;

    @BindView(R.id.text_credits)
    TextView mTextCredit;

    @BindView(R.id.layout_left)
    RelativeLayout mLayoutLeft;

    @BindView(R.id.round_number_progress)
    RoundNumberProgressBar mRoundNumberProgressBar;

    @BindView(R.id.image_red_pack)
    ImageView mImageRedPack;

    @BindView(R.id.empty_story_removed)
    LinearLayout empty_story_removed;

    @BindView(R.id.btn_square_media_follow)
    TextView btnSquareMediaFollow;

    @BindView(R.id.toolbar_square_media_follow)
    TextView toolbar_square_media_follow;

    @BindView(R.id.ll_like)
    LinearLayout llLike;

    @BindView(R.id.ll_dislike)
    LinearLayout llDisLike;

    @BindView(R.id.lottieFollow)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.toolbar_lottieFollow)
    LottieAnimationView toolbar_lottieAnimationView;
    @BindView(R.id.lottieViewZan)
    LottieAnimationView lottieAnimationViewZan;
    @BindView(R.id.lottieView_unlike)
    LottieAnimationView lottieAnimationViewUnlike;
    @BindView(R.id.text_wemedia_detail_zan)
    TextView text_wemedia_detail_zan;

    @BindView(R.id.toolbar_profile_name)
    TextView toolbar_profile_name;

    @BindView(R.id.toolbar_profile_follower)
    TextView toolbar_profile_follower;

    @BindView(R.id.toolbar_profile_img)
    ImageView toolbar_profile_img;
    @BindView(R.id.profile_img)
    CircleImageView profileImg;

    @BindView(R.id.profile_name)
    TextView profileName;

    @BindView(R.id.bottom_control_layout)
    View bottomControlLayout;

    @BindView(R.id.profile_time)
    TextView profileTime;

    @BindView(R.id.relative_video_layout)
    RelativeLayout relative_video_layout;
    @BindView(R.id.iv_pause_cover)
    ImageView ijk_pauseicon;
    @BindView(R.id.ijk_playicon)
    ImageView ijk_playicon;
    @BindView(R.id.shareEarn)
    TextView shareEarn;
    @BindView(R.id.relativeFloat)
    RelativeLayout relativeFloat;
    @BindView(R.id.textFloat)
    TextView textFloat;
    @BindView(R.id.closeCredits)
    ImageView closeCreditsView;
    @BindView(R.id.shareCreditsView)
    View shareCreditsView;
    @BindView(R.id.linerCommentEt)
    LinearLayout linerComment;
    @BindView(R.id.white_bg_lin)
    View ad_white_bg_line;
    @BindView(R.id.baseNews_fragment_comments_num)
    TextView baseNews_fragment_comments_num;
    @BindView(R.id.linerContentWithAd)
    LinearLayout linerContentWithAd;
    @BindView(R.id.basenewsfragment_comment_null_info)
    LinearLayout mCommentNullInfoLayout;
    @BindView(R.id.loopFramelayout)
    LoopFrameLayout mLoopFrameLayout;
    @BindView(R.id.video_image_menu)
    ImageView mVideoImageMenu;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.text_ad_tips)
    TextView text_ad_tips;
    @BindView(R.id.topRoot)
    RelativeLayout topRoot;
    @BindView(R.id.videoAdView)
    LinearLayout videoAdView;
    @BindView(R.id.video_title)
    LineLimitTextView video_title;
    public static final String ParamFromRecommend = "fromRecommend";
    private boolean isFromRecommend = false;
    private List<ContentParam> contentParamList = new ArrayList<>();

    private ArticleContentShareDialog articleContentShareDialog;
    private NewsEntity cacheNewsEntity;
    private ChatReportBottomDialog chatReportBottomDialog;
    private int clickLikeType;
    private NewsComment currentNewsComment;
    private boolean fromHome;
    private boolean isFromHome;
    private boolean isFullScreen;
    private boolean isVideo;
    private List<KmWebView> kmWebViewList;
    private View mAdView;
    private NewsCommentAdapter mCommentAdapter;
    private String mCurrentNid;
    private NewsEntity mNewsEntity;
    private NewsTempleteHelper.OnLoadImageListener mOnLoadImageListener;
    private NewsRecommendAdapterV2 mRecommendListAdapter;
    Timer mTimer;
    private VideoViewManager mVideoViewManager;
    private NewsContentDialog newsContentDialog;
    private PlayVideoAdRunnable playVideoAdRunnable;
    private String userId;
    private boolean isPlayed = false;
    int progress = 0;
    private int mNewsListPosition = 0;
    private int mIsLike = 0;
    private int mIsDisLke = 0;
    private volatile boolean mIsFavouriteDownLoad = false;
    private volatile boolean mIsTipPhotoComplete = false;
    private KmTimer mKmTimer = null;
    private boolean isPushNews = false;
    int totalCommentCount = 0;
    private boolean isFirstEnter = false;
    private List<NewsEntity> recommendList = new ArrayList<>();
    private boolean mIsFromPush = false;
    private String mIsFromPushTitle = "";
    private boolean needScrollComment = false;
    private boolean hasReachedDelayTime = false;
    private boolean hasReachedEndAds = false;
    private boolean appInBackGround = false;
    int index = 0;
    private String playTime = null;
    private int showCountTime = 0;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    private Handler handler = new Handler();

    @Override
    public void onPreContentView() {
        setAddLoadingView(true);
    }

    @Override
    public void setAddLoadingView(boolean addLoadingView) {
        // The argument is ignored, and the loading view is always enabled.
        isAddLoadingView = true;
    }

    @Override
    public void setLightTitle() {
        isLightTitle = true;
    }

    private SharedPreferences mPreferences;

    /**
     * 获取SharePreference
     *
     * @return SharePreference
     */
    public SharedPreferences getPreferences() {
        // The default preferences are created on first use and reused after that.
        if (mPreferences == null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        return mPreferences;
    }

    private AdLoadRecommendUtils adsRecommendUtils; //底部推荐的广告

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read recording and ad preloading wait 500 ms after the base onCreate. Each ad type loads
        // only when its switch is open.
        HandlerUtil.sUiHandler.postDelayed(() -> {
            ReadArticleAdUtils.getInstance().recordReadArticle(WeMediaDetailActivity.this);
            if (AdsNewUtils.getInstance().readArticleIsOpen()) {
                AdReadArticleUtil.getInstance().cacheSnippetLuckyAdWithMediation("read_article", WeMediaDetailActivity.this, null);
            }
            if (AdsNewUtils.getInstance().readRewardIsOpen()) {
                AdReadRewardUtil.getInstance().initAdMedia(WeMediaDetailActivity.this, true);//初始化阅读奖励广告
            }
        }, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        // Any exception in this setup is only printed, and the remaining steps in the block are
        // skipped. The comment watcher, float-window click and comment-policy request below are
        // still set up.
        try {
            MainActivity.hasReadNews = true;//记录阅读新闻内容
            mContext = this;
            //播放器配置，注意：此为全局配置，按需开启
            mVideoViewManager = VideoViewManager.instance();

            weiBoId = getIntent().getStringExtra(WEI_BO_ID);
            // getExtras() is dereferenced directly. An intent without extras throws here and lands
            // in the catch below.
            weiBoEntity = new Gson().fromJson(getIntent().getExtras().getString(WEI_BO_ENTITY), WeiBoEntity.class);
            mNid = getIntent().getStringExtra(NID);
            fromHome = getIntent().getBooleanExtra(ParamFromHome, false);
            mIsFromPush = getIntent().getBooleanExtra("IsFromPush", false);
            isFromRecommend = getIntent().getBooleanExtra(ParamFromRecommend, false);
            mIsFromPushTitle = getIntent().getStringExtra("IsFromPushTitle");
            NewsUser newsUser = UserManager.getUser();
            if (newsUser != null) { //用户已登录
                userId = newsUser.getUserNews().getUserId();
            }
            // The push click is reported under mNid, or under weiBoId when mNid is empty. Only
            // this push path sets isPushNews.
            if (mIsFromPush) {//点击消息推送到内容页发送点击数据
                if (TextUtils.isEmpty(mNid)) {
                    sendClickNotification(weiBoId, mIsFromPushTitle);
                } else {
                    sendClickNotification(mNid, mIsFromPushTitle);
                }
                isPushNews = true;
            }
            // A passed-in WeiBoEntity marks the screen as not opened from home. Otherwise it came
            // from a list, and its position is read with -1001 meaning no position was given.
            if (null != weiBoEntity) {
                isFromHome = false;
            } else {
                isFromHome = true;
                mNewsListPosition = getIntent().getIntExtra(NEW_LIST_POSITION, -1001);
            }
            needScrollComment = getIntent().getBooleanExtra(COMMENT, false);
            // The loading frame is shown before any fetch or cache use, so both paths start from
            // the same state.
            showFrameLoading();//先显示正在加载中的状态，然后再开始获取
            mNewsEntity = (NewsEntity) getIntent().getSerializableExtra(ParamNewsEntity);
            // The cached entity supplies content params now, and acts as the fallback content when
            // there is no network.
            if (null != mNewsEntity) {
                contentParamList = mNewsEntity.getContentParams();
            }
            if (NetworkUtil.isNetworkAvailable(mContext)) {//有网络数据，加载数据
                loadNewsContent();
            } else {//没有网络，显示缓存数据
                if (null != mNewsEntity) {
                    if (NewsDBManager.get().isFavouriteInDB(mNewsEntity)) {
                        showFavouriteIcon(1);
                    } else {
                        showFavouriteIcon(0);
                    }
                    // With no entity from the intent, a minimal one is built from the cache: feed
                    // id, title, content and the first video only. The video's oss_src is
                    // preferred and src is used only when oss_src is empty.
                    if (weiBoEntity == null) {
                        weiBoEntity = new WeiBoEntity();
                        weiBoEntity.setFeed_id(mNewsEntity.getTnid());
                        if (null != mNewsEntity.getVideo_src() && mNewsEntity.getVideo_src().size() > 0) {
                            Video video = new Video();
                            if (!TextUtils.isEmpty(mNewsEntity.getVideo_src().get(0).getOss_src())) {
                                video.setFlashvar(mNewsEntity.getVideo_src().get(0).getOss_src());
                            } else {
                                video.setFlashvar(mNewsEntity.getVideo_src().get(0).getSrc());
                            }
                            weiBoEntity.setVideo(video);
                        }

                        weiBoEntity.setContent(mNewsEntity.getContent());
                        weiBoEntity.setTitle(mNewsEntity.getTitle());
                    }
                    // A missing video decides the layout: without one the post is shown as an
                    // article, with one the user header and player are set up.
                    if (weiBoEntity.getVideo() == null) {
                        showNewsDetail();
                    } else {
                        initUserInfo();
                        initVideo();
                    }
                } else {
                    // No network and no cached entity leaves only the error view. Content is never
                    // loaded in this case.
                    network_error_root.setVisibility(View.VISIBLE);
                }
            }
            initShareDialog();
            initContentDialog();
            adsRecommendUtils = new AdLoadRecommendUtils();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCommentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only when the text is non-empty after trimming, so
                // whitespace-only input keeps it disabled.
                if (s.length() == 0 || mCommentET.getText().toString().trim().length() == 0) {
                    btn_comment_submit.setEnabled(false);
                } else {
                    btn_comment_submit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Tapping the float window opens the reward page. Logged-out and logged-in users get
        // separate URLs and titles. Missing config, a null parse result or an empty link does
        // nothing, and parse errors are only printed.
        relativeFloat.setOnClickListener(v -> {
            String data = ConfigUtil.getString("timeReward");
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                TimeReward timeReward = new Gson().fromJson(data, TimeReward.class);
                if (null != timeReward) {
                    String link = "";
                    String title = "";
                    if (UserManager.getUser() == null) {
                        link = timeReward.getNot_login_jump_url();
                        title = timeReward.getNot_login_jump_title();
                    } else {
                        link = timeReward.getLogin_jump_url();
                        title = timeReward.getLogin_jump_title();
                    }
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    Intent intent1 = new Intent(this, H5MainWebViewActivity.class);
                    intent1.putExtra(H5MainWebViewActivity.TITLE, title);
                    intent1.putExtra(H5MainWebViewActivity.URL, link);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        NewsCommentRuleUtils.getInstance().getCommentPolicyTask(this);
    }

    /*
     * 显示悬浮窗
     * */
    private synchronized void showFloatWindow() {
        // A cancelled java.util.Timer cannot schedule again and throws IllegalStateException. Any
        // earlier timer is cancelled and nulled so a fresh one is created for the countdown.
        if (null != mTimer) {
            synchronized (mTimer) {
                if (mTimer != null) {
                    mTimer.cancel();
                    if (mTimer != null) {
                        mTimer.purge();
                    }
                    mTimer = null;
                }
            }
        }
        // This is set before any early return, so it is true even when the countdown is skipped.
        isFirstEnter = true;
        floatWindow.setVisibility(View.VISIBLE);
        if (UserManager.getUser() != null) {
            mLayoutLeft.setVisibility(View.GONE);
            // Video mode takes its progress from LatestFragment.VIDEO_PROGRESS and never starts
            // the timer.
            if (!isVideo) {
                if (null == mTimer) {
                    mTimer = new Timer();
                }
                // TIME_PROGRESS is a static field shared with CommentArticlesFragment. A positive
                // value restores the bar and skips starting a new countdown.
                if (CommentArticlesFragment.TIME_PROGRESS > 0) { //已经进入过了
                    mRoundNumberProgressBar.setProgress(CommentArticlesFragment.TIME_PROGRESS);
                    progress = mRoundNumberProgressBar.getProgress();
                } else {//没进入过详情页，要加载倒计时
                    NewsUser newsUser = UserManager.getUser();
                    // The lookup key is the user id joined directly to mNid, with "" as the
                    // default. Any non-empty stored value returns before the countdown is
                    // scheduled. That return also skips updating TIME_PROGRESS and setting the
                    // float-window hint text below.
                    mCurrentNid = ConfigUtil.getString(getPreferences(), newsUser.getUserNews().getUserId() + mNid, "");
                    if (!TextUtils.isEmpty(mCurrentNid)) {
                        return;
                    }
                    //未达到条件作倒计时效果
                    mTimer.schedule(new TimerTask() {
                        public void run() {
                            // progress is a plain field that this background task increments. It
                            // also stores the bar value set at the restore and video paths.
                            progress++;
                            mRoundNumberProgressBar.setProgress(progress);
                            // The task runs every 625 ms on the Timer's own thread, starting at
                            // once. From a progress of 0 the first tick sets 1 at 0 ms and the
                            // eighth sets 8 at 4375 ms. The timer is cancelled only when the bar
                            // reads exactly 8.
                            if (mRoundNumberProgressBar.getProgress() == 8 && null != mTimer) {//cancel timer
                                synchronized (mTimer) {
                                    if (mTimer != null) {
                                        mTimer.cancel();
                                        if (mTimer != null) {
                                            mTimer.purge();
                                        }
                                        mTimer = null;
                                    }
                                }
                            }
                        }
                    }, 0, 625);
                }
                // This read happens right after scheduling, so the first tick may not have run
                // yet. TIME_PROGRESS can therefore hold the value from before the countdown
                // started.
                CommentArticlesFragment.TIME_PROGRESS = mRoundNumberProgressBar.getProgress();//update same progress value for the instance
            } else {//this is video mode
                mRoundNumberProgressBar.setProgress(LatestFragment.VIDEO_PROGRESS);
                progress = mRoundNumberProgressBar.getProgress();
            }
        } else {
            // Logged-out users see the left layout for 8000 ms before it is hidden, and no
            // countdown runs for them.
            new Handler().postDelayed(() -> {
                mLayoutLeft.setVisibility(View.GONE);
            }, 8000);
        }
        // The hint comes from the timeReward config when it parses. Otherwise the not-login
        // rewards string resource is used.
        String data1 = ConfigUtil.getString("timeReward");
        if (!TextUtils.isEmpty(data1)) {
            try {
                TimeReward timeReward1 = new Gson().fromJson(data1, TimeReward.class);
                if (null != timeReward1) {
                    textFloat.setText(timeReward1.getNot_login_hint());
                }
            } catch (Exception es) {
                es.printStackTrace();
                textFloat.setText(DisplayUtils.getString(R.string.text_not_login_rewards));
            }
        } else {
            textFloat.setText(getString(R.string.text_not_login_rewards));
        }
    }

    private void submitReport(String reason) {
        // mNewsEntity must be non-null here. Success and failure results are both ignored.
        new NewsContentFeedbackTask(mContext, mNewsEntity.getNid(), reason, mNewsEntity.getSource_url()).execute(new INetworkTask.ResponseListener() {
            @Override
            public void onFailed(String message, int sub) {
            }

            @Override
            public void onSuccess(List lists, int sub) {
            }
        });
    }
}
