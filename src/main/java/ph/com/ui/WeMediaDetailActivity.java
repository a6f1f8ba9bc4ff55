/*
 * Shows one we-media post and everything around it: the body (a single web view, a mix of web
 * views and ad slots, or an inline video), the author header, tags, like and dislike counts,
 * saving, comments and recommendations. onCreate reads the intent extras. Online it calls
 * loadNewsContent, whose success handler fills mNewsContent, mNewsEntity and weiBoEntity and then
 * builds the page; offline it builds the page from the cached NewsEntity extra.
 * weiBoEntity.getVideo() picks the mode: initVideo sets isVideo and drives the ad slots from
 * player callbacks, while articles go through initUserInfo into showNewsDetailWithAd or
 * showNewsDetail. A shared mTimer ticks the reward ring toward 100, where a reward is requested;
 * the lifecycle methods and player callbacks cancel it and set it to null. Bus events arrive in
 * onMainEvent by integer id and resume actions that waited on login or on other screens.
 */
package ph.com.ui;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.dueeeke.videoplayer.controller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.qmuiteam.qmui.arch.util.QMUIKeyboardHelper;
import com.squareup.otto.Subscribe;
import com.wowo.kjt.library.RoundNumberProgressBar;
import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ph.com.adapter.NewsCommentAdapter;
import ph.com.adapter.NewsRecommendAdapterV2;
import ph.com.appflyer.AppFlyerEvent;
import ph.com.landerix.AdsSetting;
import ph.com.landerix.BindPhoneEntity;
import ph.com.landerix.ContentParam;
import ph.com.landerix.NewsComment;
import ph.com.landerix.NewsContent;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.NewsPhoto;
import ph.com.landerix.NewsUser;
import ph.com.landerix.TimeReward;
import ph.com.landerix.reward.AdsAwardData;
import ph.com.landerix.reward.UserDoubleRewardFeed;
import ph.com.landerix.reward.UserRewardEntity;
import ph.com.landerix.wemedia.ContentRecommendEntity;
import ph.com.landerix.wemedia.FollowStateEntity;
import ph.com.landerix.wemedia.UserDetailEntity;
import ph.com.landerix.wemedia.UserInfoEntity;
import ph.com.landerix.wemedia.Video;
import ph.com.landerix.wemedia.WeiBoEntity;
import ph.com.burypoint.BuryPointFactory;
import ph.com.burypoint.BuryPointSender;
import ph.com.dialog.ArticleContentShareDialog;
import ph.com.dialog.ChatReportBottomDialog;
import ph.com.dialog.NewsContentDialog;
import ph.com.dialog.dialogad.AdReadRewardDialog;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.quarevex.LatestFragment;
import ph.com.quarevex.newscontent.CommentArticlesFragment;
import ph.com.sellelin.analytics.AppAnalytics;
import ph.com.helper.NewsTempleteHelper;
import ph.com.helper.ShareHelper;
import ph.com.imageloader.ImageLoader;
import ph.com.jlog.JLog;
import ph.com.manager.AppConfig;
import ph.com.manager.KeyboardWatcher;
import ph.com.manager.KmTimer;
import ph.com.manager.NewsDBManager;
import ph.com.manager.UserManager;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.DisLikeTask;
import ph.com.ixtero.task.LikeNewsTask;
import ph.com.ixtero.task.NewsCommentListingTask;
import ph.com.ixtero.task.NewsCommentTask;
import ph.com.ixtero.task.NewsContentFeedbackTask;
import ph.com.ixtero.task.NewsContentTask;
import ph.com.ixtero.task.RecommendTask;
import ph.com.ixtero.task.ReduceNewsTask;
import ph.com.ixtero.task.RewardTaskUtil;
import ph.com.ixtero.task.UserRewardDoubleTask;
import ph.com.torverix.KmApplication;
import ph.com.torverix.R;
import ph.com.square.SquareTasks;
import ph.com.tagview.TagContainerLayout;
import ph.com.tagview.TagTextView;
import ph.com.beldelix.AdLoadNewsUtils;
import ph.com.beldelix.AdLoadRecommendUtils;
import ph.com.beldelix.AdLoadVideoUtils;
import ph.com.beldelix.AdReadArticleUtil;
import ph.com.beldelix.AdReadRewardUtil;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.AdsSettingUtils;
import ph.com.beldelix.AnimationUtils;
import ph.com.beldelix.AppUtils;
import ph.com.beldelix.BindMobileUtils;
import ph.com.beldelix.BrightnessUtil;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.CustomDialog;
import ph.com.beldelix.DialogUtil;
import ph.com.beldelix.DisplayUtils;
import ph.com.beldelix.FlurryAgentUtils;
import ph.com.beldelix.HandlerUtil;
import ph.com.beldelix.ImageUrlUtil;
import ph.com.beldelix.NetworkUtil;
import ph.com.beldelix.NewsCommentRuleUtils;
import ph.com.beldelix.ReadArticleAdUtils;
import ph.com.beldelix.ShenCePointUtils;
import ph.com.beldelix.TimeUtil;
import ph.com.beldelix.ToastUtil;
import ph.com.beldelix.Utils;
import ph.com.beldelix.VideoDownloadUtils;
import ph.com.widget.CircleImageView;
import ph.com.widget.KmWebView;
import ph.com.widget.LineLimitTextView;
import ph.com.widget.LoopFrameLayout;
import ph.com.widget.ObservableScrollView;
import ph.com.widget.SuperSwipeRefreshLayout;

/**
 * Detail screen for a we-media post, shown either as an article or as a video.
 *
 * It holds the web body, up to five tags, an inline video player with ad overlays, the like and
 * dislike toggles, save-and-download, a recommendation list with ads mixed in and the bottom
 * sheets for hiding or reporting its items, a comment list with a bottom comment box, and the
 * share/report/font dialogs. Pressing the IME send key posts the comment, and closing the keyboard
 * hides the box. On destroy it reports how long the page was viewed.
 */
public class WeMediaDetailActivity extends BaseAdNewsActivity implements KeyboardWatcher.OnKeyboardToggleListener,
        TextView.OnEditorActionListener {
    private static String TAG = WeMediaDetailActivity.class.getSimpleName();

    //for cache news detail info, in case can't load from network
    public static final String ParamNewsEntity = "CacheNewsEntity";

    /**
     * Extra key for the item's position in the source list. It is read only when no post extra is
     * given, and defaults to -1001. A value of -1 makes the save and dislike handlers post events
     * keyed by id instead of by position.
     */
    public static final String NEW_LIST_POSITION = "NewsListPosition";
    /**
     * Outer scroll view. Its listener in initView drives the sticky header and, for articles,
     * restarts the reading reward timer.
     */
    @BindView(R.id.basenewsfragment_scrollview)
    ObservableScrollView mBaseNewsScrollView;

    /**
     * 下拉刷新控件
     */
    @BindView(R.id.basenewsfragment_refreshlayout)
    SuperSwipeRefreshLayout mRefreshLayout;//上拉下拉控件

    /**
     * Boolean extra. When it is true, toCommentLocation scrolls to the comment section five
     * seconds after the comments are bound.
     */
    public static final String COMMENT = "comment";

    /**
     * String extra with the post id. It is passed to NewsContentTask and RecommendTask, and a push
     * without a nid reports it as the clicked id.
     */
    public static final String WEI_BO_ID = "weiBoId";
    /**
     * Extra holding the post as JSON, parsed by Gson in onCreate. A non-null result sets
     * isFromHome to false and skips reading the list position.
     */
    public static final String WEI_BO_ENTITY = "weiBoEntity";
    /**
     * Extra with the news id. loadNewsContent overwrites mNid with the server's nid on success.
     */
    public static final String NID = "nid";
    /**
     * Boolean extra. Together with the back_to_main config flag, it makes backToMain relaunch
     * MainActivity before finishing.
     */
    public static final String ParamFromHome = "fromHome";
    /**
     * Body view for articles without content params. It is hidden in video mode and when the mixed
     * layout is used, and it is torn down by hand in onDestroy.
     */
    @BindView(R.id.longMediaContent)
    KmWebView mKmWebView;
    public static final String NEWS_ENTITY = "NewsEntity";
    /**
     * Action types for refreshComments. STATE_REFRESH clears the adapter before adding, and
     * STATE_MORE appends and turns load-more off once a page comes back empty.
     */
    private static final int STATE_MORE = 1;
    private static final int STATE_REFRESH = 0;
    /**
     * Next page to request when loading more. The first page's comments come with the content
     * response through showComment, and refreshComments sets this to page + 1 after each non-empty
     * page.
     */
    private int mCurrentCommentPage = 2; //当前加载的评论页面
    /**
     * 评论内容输入框
     */
    @BindView(R.id.basenewsfragment_comment_et)
    EditText mCommentET;
    /**
     * 评论列表
     */
    @BindView(R.id.basenewsfragment_comment_lv)
    ListView mCommentListView;
    /**
     * Recommended items. Utils.setListViewHeightByItem sizes it to its rows after each adapter
     * call, and it is hidden when one row or none is left after a hide or report.
     */
    @BindView(R.id.basenewsfragment_recommend_lv)
    ListView mRecommendListView;
    /**
     * Single-tab header whose title shows the comment count. It is rebuilt from mTitles whenever
     * the count changes.
     */
    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;

    /**
     * Save toggle. Its selected state mirrors mIsFavouriteDownLoad.
     */
    @BindView(R.id.basenewsfragment_favourite_download_iconfont)
    ImageView mFavouriteIconDownLoad;
    /**
     * Send button. The comment box's TextWatcher enables it only while the text has characters
     * other than whitespace.
     */
    @BindView(R.id.btn_comment_submit)
    TextView btn_comment_submit;
    /**
     * Footer views created in createFooterView. The load-more listener and refreshComments switch
     * them between the arrow and the spinner.
     */
    private ImageView footerImageView; //底部刷新图标
    private ProgressBar footerProgressBar;//底部加载动画
    private TextView footerTextView;//底部加载文字
    /**
     * Coin amount kept by watchVideoDoubleCoin. Bus event 137 passes it to rewardDouble when it is
     * not empty.
     */
    private String coin = "";


    /**
     * Pages for MyPagerAdapter. Its size is the pager's page count.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Placeholder title until the real comment count arrives.
     * Index 0 is overwritten with the comment count. selectIcons and unSelectIcons are indexed by
     * the same i, so they must stay the same length as this array.
     */
    private final String[] mTitles = {
            "0    "
    };

    private int[] selectIcons = {
            R.mipmap.icon_wemedia_comment
    };

    private int[] unSelectIcons = {
            R.mipmap.icon_wemedia_comment
    };
    /**
     * Tab entries built from mTitles. The list is cleared before each rebuild so the tab count
     * stays equal to mTitles.length.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Gets at most five tags from showTags. Clicking a tag opens search with it.
     */
    @BindView(R.id.commonnews_taglayout)
    TagContainerLayout mTagLayout; //Tag标签容器布局

    @BindView(R.id.commonnews_unlike_iconfont)
    ImageView mIconUnLike; //Unlike ImageView
    @BindView(R.id.commonnews_like_iconfont)
    ImageView mLikeIconfont; //like ImageView

    /**
     * Like count text. showLikeOrDisLikeCount appends a plus above 999, clickLikeThisNews shows
     * 999+, and the color turns red or grey with the like state.
     */
    @BindView(R.id.tv_like_count)
    TextView mLikeCount; //以往默认点赞数

    /**
     * Dislike count text, capped the same way as the like count.
     */
    @BindView(R.id.tv_unlike_count)
    TextView mUnLikeCount;
    /**
     * Sticky author header. headControl fades it in once the scroll passes the author block,
     * toolbar and title, and hides it at the top.
     */
    @BindView(R.id.relative_hide)
    RelativeLayout relative_hide;
    /**
     * Author block. Its height is part of the scroll threshold in headControl.
     */
    @BindView(R.id.userinfo)
    RelativeLayout userInfo;
    /**
     * Server response for this post. It is null until loadNewsContent succeeds, and while it is
     * null the like and dislike handlers reload the content instead of toggling.
     */
    protected NewsContent mNewsContent;
    /**
     * Id of the shown news. It is replaced by the server's nid on load and again by addComment
     * before posting. The reward preference key is the user id followed by this value.
     */
    protected String mNid;
    /**
     * Post model. getVideo() decides between article and video mode. It is built from the
     * NewsEntity when no extra was passed, and loadUserDetail replaces its user info.
     */
    private WeiBoEntity weiBoEntity;
    private String weiBoId;
    /**
     * Direction of the pending follow request. The callbacks read it to know which way the state
     * was flipped.
     */
    private int followType = 1;// 1 关注，2取消关注
    /**
     * Countdown shown on a video ad. PlayVideoAdRunnable and onDestroy cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * 视频资源
     */
    @BindView(R.id.player)
    IjkVideoView ijkVideoView;
    /**
     * Player controller created in initVideo and null before it. In fullscreen, ads go into its ad
     * container.
     */
    StandardVideoController controller;
    @BindView(com.mbs.alchemy.R.id.toolbar)
    Toolbar toolbar;

    /**
     * Loading overlay. showFrameLoading also hides the bottom bar, and hideFrameLoading shows the
     * bar again.
     */
    @BindView(R.id.frameLoading)
    LinearLayout frameLoading;

    /**
     * Error view, shown when offline with no cached entity or when loading fails. showNetWorkBusy
     * switches it to the busy variant with a retry button.
     */
    @BindView(R.id.network_error_root)
    LinearLayout network_error_root;

    /**
     * Reward float, made visible by showFloatWindow on each resume.
     */
    @BindView(R.id.float_window)
    View floatWindow;

    @BindView(R.id.text_credits)
    TextView mTextCredit;

    /**
     * Hint beside the ring. Logged-in users lose it right away; guests lose it after eight
     * seconds.
     */
    @BindView(R.id.layout_left)
    RelativeLayout mLayoutLeft;

    /**
     * Reward ring counted from 0 to 100, where a reward is requested. Its value is shared with
     * other screens through CommentArticlesFragment.TIME_PROGRESS for articles and
     * LatestFragment.VIDEO_PROGRESS for videos.
     */
    @BindView(R.id.round_number_progress)
    RoundNumberProgressBar mRoundNumberProgressBar;

    @BindView(R.id.image_red_pack)
    ImageView mImageRedPack;

    /**
     * Shown when the content request fails with code 10003.
     */
    @BindView(R.id.empty_story_removed)
    LinearLayout empty_story_removed;

    // 普通布局
    @BindView(R.id.btn_square_media_follow)
    TextView btnSquareMediaFollow;
    /**
     * Follow animations in the body header and in the toolbar. clickFollow keeps the two in step,
     * and a click on either one calls it.
     */
    @BindView(R.id.lottieFollow)
    LottieAnimationView lottieAnimationView;

    // toolbar布局
    @BindView(R.id.toolbar_square_media_follow)
    TextView toolbar_square_media_follow;
    @BindView(R.id.toolbar_lottieFollow)
    LottieAnimationView toolbar_lottieAnimationView;

    /**
     * Like and dislike containers. Their selected state shows the current vote, and clicks run
     * clickLikeThisNews or clickDisLikeThisNews.
     */
    @BindView(R.id.ll_like)
    LinearLayout llLike;

    @BindView(R.id.ll_dislike)
    LinearLayout llDisLike;

    /**
     * Like animation. showLottieView swaps its file between the selected and normal looks.
     */
    @BindView(R.id.lottieViewZan)
    LottieAnimationView lottieAnimationViewZan;
    @BindView(R.id.lottieView_unlike)
    LottieAnimationView lottieAnimationViewUnlike;
    /**
     * Second like count. It is updated together with mLikeCount but has no 999+ cap.
     */
    @BindView(R.id.text_wemedia_detail_zan)
    TextView text_wemedia_detail_zan;

    @BindView(R.id.toolbar_profile_name)
    TextView toolbar_profile_name;

    /**
     * Follower count filled by loadUserDetail, with the singular word for 0 and 1.
     */
    @BindView(R.id.toolbar_profile_follower)
    TextView toolbar_profile_follower;

    @BindView(R.id.toolbar_profile_img)
    ImageView toolbar_profile_img;
    @BindView(R.id.profile_img)
    CircleImageView profileImg;

    @BindView(R.id.profile_name)
    TextView profileName;

    /**
     * Bottom action bar. It is hidden while loading and slides in through showBottomView.
     */
    @BindView(R.id.bottom_control_layout)
    View bottomControlLayout;

    @BindView(R.id.profile_time)
    TextView profileTime;

    /**
     * Player frame. It is shown in video mode with its height set to the screen width × 211 / 375.
     */
    @BindView(R.id.relative_video_layout)
    RelativeLayout relative_video_layout;
    /**
     * Overlay pause and play buttons. The controller callbacks switch which one is visible.
     */
    @BindView(R.id.iv_pause_cover)
    ImageView ijk_pauseicon;
    @BindView(R.id.ijk_playicon)
    ImageView ijk_playicon;
    /**
     * Share tip text, taken from the config key read_news_share_tip.
     */
    @BindView(R.id.shareEarn)
    TextView shareEarn;
    /**
     * Reward float. Clicking it opens the link from the timeReward config: the login link for
     * users and the not-login link for guests.
     */
    @BindView(R.id.relativeFloat)
    RelativeLayout relativeFloat;
    @BindView(R.id.textFloat)
    TextView textFloat;
    /**
     * Share-for-credits popup and its close button. The popup is hidden for guests, when integral
     * is disabled, or once it was closed today.
     */
    @BindView(R.id.closeCredits)
    ImageView closeCreditsView;
    @BindView(R.id.shareCreditsView)
    View shareCreditsView;
    /**
     * 展示评论输入框
     */
    @BindView(R.id.linerCommentEt)
    LinearLayout linerComment;
    /**
     * Divider passed to setAdLine when the snippet ads are set up.
     */
    @BindView(R.id.white_bg_lin)
    View ad_white_bg_line;
    /**
     * Comment count badge. showComment caps it at 99+, while addComment and the delete path show
     * the raw number.
     */
    @BindView(R.id.baseNews_fragment_comments_num)
    TextView baseNews_fragment_comments_num;
    /**
     * Container for the mixed body: one web view per text piece and one tagged placeholder per ad
     * piece.
     */
    @BindView(R.id.linerContentWithAd)
    LinearLayout linerContentWithAd;
    /**
     * Empty-comments view, hidden once a comment exists.
     */
    @BindView(R.id.basenewsfragment_comment_null_info)
    LinearLayout mCommentNullInfoLayout;
    /**
     * Rotating view whose timer stops when credits are closed, on bus event 34, and in
     * showCreditsPopWindow.
     */
    @BindView(R.id.loopFramelayout)
    LoopFrameLayout mLoopFrameLayout;
    /**
     * Menu button shown in video mode. It opens the font and brightness dialog.
     */
    @BindView(R.id.video_image_menu)
    ImageView mVideoImageMenu;
    /**
     * Pager paired with the tab layout. Selecting a tab or a page keeps the other in step.
     */
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Hint shown three seconds before a mid or end ad in windowed mode. addAdView hides it when
     * the ad appears.
     */
    @BindView(R.id.text_ad_tips)
    TextView text_ad_tips;
    /**
     * Root view. Its touch listener closes the comment box when it is open and consumes that
     * touch.
     */
    @BindView(R.id.topRoot)
    RelativeLayout topRoot;
    /**
     * Windowed ad holder. While it is visible, onResume leaves the video paused.
     */
    @BindView(R.id.videoAdView)
    LinearLayout videoAdView;
    /**
     * Title under the player or above the article.
     */
    @BindView(R.id.video_title)
    LineLimitTextView video_title;
    /**
     * Boolean extra marking a visit from recommendations. On destroy it sets articlevia to
     * recommend, which takes precedence over push.
     */
    public static final String ParamFromRecommend = "fromRecommend";
    private boolean isFromRecommend = false;
    /**
     * Body pieces for the mixed layout; a piece with an ads id becomes an ad slot. The list comes
     * from the NewsEntity extra and is refilled from mNewsEntity when it is empty.
     */
    private List<ContentParam> contentParamList = new ArrayList<>();

    private ArticleContentShareDialog articleContentShareDialog;
    /**
     * Holds the ad id, type and background color of the last recommendation ad set up, so
     * cacheRecommendAd can request two more of the same kind.
     */
    private NewsEntity cacheNewsEntity;
    private ChatReportBottomDialog chatReportBottomDialog;
    /**
     * 1 after a like and 2 after an unlike. It is sent in event 22 with the feed id and the like
     * count.
     */
    private int clickLikeType;
    /**
     * Comment whose report waits on login. Event 67 opens the report screen for it.
     */
    private NewsComment currentNewsComment;
    /**
     * fromHome comes from the intent. isFromHome is true when no post extra was given.
     */
    private boolean fromHome;
    private boolean isFromHome;
    /**
     * Set by the controller's fullScreen callback. onResume uses it to decide which ad holder must
     * be hidden before the player resumes.
     */
    private boolean isFullScreen;
    /**
     * True once initVideo runs. It selects the fullscreen window flags, the comment sheet instead
     * of the inline box, the video reward path, and skipping tags on load.
     */
    private boolean isVideo = false;
    /**
     * Web views of the mixed body. When non-empty, setFontSize targets them instead of mKmWebView.
     */
    private List<KmWebView> kmWebViewList;
    /**
     * Video ad currently on screen. fullScreen moves it between videoAdView and the controller's
     * container, and closing it or its timeout clears it.
     */
    private View mAdView;
    private NewsCommentAdapter mCommentAdapter;
    /**
     * Preference value stored under the user id followed by mNid. When it is not empty, reward
     * counting is skipped for this news.
     */
    private String mCurrentNid;
    /**
     * News data, first from the cache extra and then from the content response. Several handlers
     * reload the content when it is null.
     */
    private NewsEntity mNewsEntity;
    private NewsTempleteHelper.OnLoadImageListener mOnLoadImageListener;
    private NewsRecommendAdapterV2 mRecommendListAdapter;
    Timer mTimer;
    /**
     * Player manager singleton. onBackPressed lets it consume back before backToMain runs.
     */
    private VideoViewManager mVideoViewManager;
    private NewsContentDialog newsContentDialog;
    /**
     * Pending task that closes the current video ad after its play time.
     */
    private PlayVideoAdRunnable playVideoAdRunnable;
    /**
     * Logged-in user's id, null for guests. When it matches the author's uid, the follow controls
     * are hidden.
     */
    private String userId;
    /**
     * Set when playback finishes. After that, onPlaying starts no reward counting.
     */
    private boolean isPlayed = false;
    /**
     * Working copy of the ring value. Timer ticks increment it and write it back to the ring.
     */
    int progress = 0;
    /**
     * Position in the source list. It is set only when no post extra was given, to -1001 when
     * absent; otherwise it stays 0.
     */
    private int mNewsListPosition = 0;
    /**
     * Vote state, where a positive value means liked or disliked. The toggles keep the two
     * exclusive.
     */
    private int mIsLike = 0;
    private int mIsDisLke = 0;
    /**
     * Saved state. clickDownLoad toggles it and skips the download when the post is already saved.
     */
    private volatile boolean mIsFavouriteDownLoad = false;
    private volatile boolean mIsTipPhotoComplete = false;
    /**
     * Viewing timer started by initVideo or initUserInfo. It is paused and resumed with the
     * screen, and its count is reported as the stay time on destroy.
     */
    private KmTimer mKmTimer = null;
    /**
     * True when opened from a push. It adds a push event on destroy and marks the analytics
     * payloads as push.
     */
    private boolean isPushNews = false;
    /**
     * Comment count parsed from the server string. It falls back to the comment list size when
     * parsing throws, and moves by one on each add or delete.
     */
    int totalCommentCount = 0;
    /**
     * Set by showFloatWindow. The first scroll after that drops the warm-up timer and starts the
     * step timer.
     */
    private boolean isFirstEnter = false;//当前页面是否第一次进入
    private List<NewsEntity> recommendList = new ArrayList<>();
    private boolean mIsFromPush = false;
    private String mIsFromPushTitle = "";
    private boolean needScrollComment = false;
    /**
     * Set once the mid-roll time is reached or passed, so onProgress stops checking it. It is
     * reset on prepare and on finish.
     */
    private boolean hasReachedDelayTime = false;
    /**
     * Set when the end ad is scheduled three seconds before the end, so it is set up once per
     * playback.
     */
    private boolean hasReachedEndAds = false;
    /**
     * True between onPause and onResume. It keeps PlayVideoAdRunnable from calling doPause while
     * the app is away.
     */
    private boolean appInBackGround = false;
    /**
     * Ticks counted by the article timer in the current step. It resets to 0 when it reaches
     * getArtStep().
     */
    int index = 0;
    /**
     * Ad play time in seconds as a string, read from the slot's settings in addAdView.
     */
    private String playTime = null;
    /**
     * A value of 1 shows the countdown text on the ad.
     */
    private int showCountTime = 0;
    /**
     * Main-thread handler for the ad timeouts, the guest hint and the loading fallback.
     */
    private Handler handler = new Handler();

    /**
     * Created lazily by getPreferences.
     */
    private SharedPreferences mPreferences;

    private AdLoadRecommendUtils adsRecommendUtils; //底部推荐的广告

    /**
     * Returns false so the base toolbar is not used; this layout binds its own toolbar view.
     */
    @Override
    public boolean showBaseToolbar() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.actiity_wemedia_detali1;
    }

    /**
     * Turns on bus delivery so onMainEvent receives EventModel posts.
     */
    @Override
    protected boolean isEventBusOn() {
        return true;
    }

    /**
     * Asks the base class for its loading view before the content is set.
     */
    @Override
    public void onPreContentView() {
        setAddLoadingView(true);
    }

    /**
     * Ignores the argument and always turns the loading view on.
     */
    @Override
    public void setAddLoadingView(boolean addLoadingView) {
        isAddLoadingView = true;
    }

    @Override
    public void setLightTitle() {
        isLightTitle = true;
    }

    /**
     * After super, waits 500 ms, then records the read for the article-ad counter. It also
     * prepares the read-article and read-reward ads when those features are on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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

    /**
     * Reads the extras and reports push clicks, then either loads the content or, offline, builds
     * the page from the cached NewsEntity. The setup sits in one try, so a failure skips the rest
     * of it, but the listeners below are still attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        try {
            MainActivity.hasReadNews = true;//记录阅读新闻内容
            mContext = this;
            //播放器配置，注意：此为全局配置，按需开启
            mVideoViewManager = VideoViewManager.instance();

            weiBoId = getIntent().getStringExtra(WEI_BO_ID);
            // Gson returns null for a missing string. A null entity means the post is later built
            // from the NewsEntity instead.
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
            // A push click reports the nid, or the post id when no nid was sent.
            if (mIsFromPush) {//点击消息推送到内容页发送点击数据
                if (TextUtils.isEmpty(mNid)) {
                    sendClickNotification(weiBoId, mIsFromPushTitle);
                } else {
                    sendClickNotification(mNid, mIsFromPushTitle);
                }
                isPushNews = true;
            }
            if (null != weiBoEntity) {
                isFromHome = false;
            } else {
                isFromHome = true;
                mNewsListPosition = getIntent().getIntExtra(NEW_LIST_POSITION, -1001);
            }
            needScrollComment = getIntent().getBooleanExtra(COMMENT, false);
            // The overlay stays until a body is shown, so the bottom bar is hidden meanwhile.
            showFrameLoading();//先显示正在加载中的状态，然后再开始获取
            mNewsEntity = (NewsEntity) getIntent().getSerializableExtra(ParamNewsEntity);
            // The cached entity supplies the content params for the mixed body before the network
            // answers.
            if (null != mNewsEntity) {
                contentParamList = mNewsEntity.getContentParams();
            }
            if (NetworkUtil.isNetworkAvailable(mContext)) {//有网络数据，加载数据
                loadNewsContent();
            } else {//没有网络，显示缓存数据
                // Offline path. The saved icon comes from the local database, and a post is built
                // from the cached entity as in loadNewsContent, but without checking the news
                // type.
                if (null != mNewsEntity) {
                    if (NewsDBManager.get().isFavouriteInDB(mNewsEntity)) {
                        showFavouriteIcon(1);
                    } else {
                        showFavouriteIcon(0);
                    }
                    if (weiBoEntity == null) {
                        weiBoEntity = new WeiBoEntity();
                        weiBoEntity.setFeed_id(mNewsEntity.getTnid());
                        if (null != mNewsEntity.getVideo_src() && mNewsEntity.getVideo_src().size() > 0) {
                            Video video = new Video();
                            // oss_src is preferred over src when it is not empty.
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
                    // No video means article mode. With a video, the author header and the player
                    // are set up from the cached data.
                    if (weiBoEntity.getVideo() == null) {
                        showNewsDetail();
                    } else {
                        initUserInfo();
                        initVideo();
                    }
                } else {
                    // Offline with nothing cached, only the error view remains.
                    network_error_root.setVisibility(View.VISIBLE);
                }
            }
            // The share and menu handlers later show these dialogs without creating them.
            initShareDialog();
            initContentDialog();
            adsRecommendUtils = new AdLoadRecommendUtils();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The send button is enabled only when the text has something besides whitespace; for
        // example, three spaces keep it disabled.
        mCommentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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


        // Reads the timeReward JSON on each click. Guests get the not-login link and title, users
        // get the login ones, and an empty link does nothing.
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

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Builds the single comment tab and links tab and pager to each other. It also sets up
     * scrolling, load-more, the IME send action and the back key for the comment box.
     */
    @Override
    public void initView() {
        //Set tabs
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new WeMediaPersonCenterActivity.TabEntity(mTitles[i], selectIcons[i], unSelectIcons[i]));
        }

        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // While the comment box is open, a touch on the page closes it and is consumed; otherwise
        // the touch passes on.
        findViewById(R.id.topRoot).setOnTouchListener((View v, MotionEvent event) -> {
            if (mCommentET.getVisibility() == View.VISIBLE) {
                updateCommentEditText(View.GONE);
                return true;
            }
            return false;
        });

        // Each scroll updates the sticky header. In article mode it also calls
        // onLimitScrollChildScrollView, so scrolling feeds the reward ring in steps.
        mBaseNewsScrollView.addOnScrollListener(i -> {
            headControl(i);
            if (i == 0) {
                relative_hide.setVisibility(View.INVISIBLE);
            }
            if (!isVideo) {
                onLimitScrollChildScrollView(i);
            }
        });


        // Pull-to-refresh is off; pushing up loads more comments.
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setFooterView(createFooterView());
        mRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {//load more

                // The footer shows the spinner while the next comment page is requested.
                footerTextView.setText(getString(R.string.loading));
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);

                //load more comments
                refreshComments(mCurrentCommentPage, STATE_MORE);

            }

            @Override
            public void onPushDistance(int i) {

            }

            @Override
            public void onPushEnable(boolean b) {//push to load

                // b says whether releasing now will load. The arrow is turned 180° until the push
                // is far enough.
                footerTextView.setText(getString(b ? R.string.release_loading : R.string.pull_more));
                footerImageView.setVisibility(View.VISIBLE);
                footerImageView.setRotation(b ? 0 : 180);

            }

        });

        mCommentET.setOnEditorActionListener(this);

        NewsCommentRuleUtils.getInstance().forbidEditPasting(mCommentET);

        mTabLayout.setCurrentTab(0);

        //分享赚金币提示
        shareEarn.setText(ConfigUtil.getString("read_news_share_tip"));


        // The back key closes the box. Returning false lets the key continue to other handlers.
        mCommentET.setOnKeyListener((View view, int i, KeyEvent keyEvent) -> {

            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                updateCommentEditText(View.GONE);
            }


            return false;
        });

    }

    /**
     * In video mode the window goes fullscreen again before the activity becomes visible.
     */
    @Override
    protected void onStart() {
        if (isVideo) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onStart();
    }

    @Override
    protected void onRestart() {
        if (isVideo) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onRestart();
    }

    /**
     * Restarts the viewing timer, resumes the player unless an ad is showing in the holder for the
     * current mode, and rebuilds the reward float.
     */
    @Override
    public void onResume() {
        appInBackGround = false;
        if (null != mKmTimer) {


            mKmTimer.resumeTimer();
        }

        if (ijkVideoView != null) {
            if (isFullScreen) {
                // In fullscreen the ad sits in the controller's container, so that container's
                // visibility decides. A null container leaves the player paused.
                if (controller.getAdContainer() != null) {
                    if (controller.getAdContainer().getVisibility() != View.VISIBLE) {
                        ijkVideoView.resume();
                    }
                }
            } else {
                if (videoAdView.getVisibility() != View.VISIBLE) {
                    ijkVideoView.resume();
                }
            }

        }
        showFloatWindow();

        super.onResume();
    }

    /**
     * Pauses playback and the viewing timer, and drops the reward timer. showFloatWindow creates a
     * new one on resume.
     */
    @Override
    public void onPause() {
        appInBackGround = true;
        if(ijkVideoView != null && ijkVideoView.isPlaying()) {
            ijkVideoView.pause();
        }
        if(mKmTimer != null && mKmTimer.getCount() > 0) {
            mKmTimer.pauseTimer();
        }
        if (mTimer != null) {
            synchronized (mTimer){
                /* 释放定时器 */
                mTimer.cancel();
                if (mTimer != null) {
                    mTimer.purge();
                }
                mTimer = null;
            }
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Fullscreen is applied again after returning to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && isVideo) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Reports the stay time and page-use events, then tears down the timers, the player, the web
     * view, pending handler work and the ad views.
     */
    @Override
    public void onDestroy() {
        ShenCePointUtils.ContentClickThrough();
        if (null != mLoopFrameLayout) mLoopFrameLayout.stopTimer();
        if (null != mTimer) {
            synchronized (mTimer) {
                mTimer.cancel();
                if (mTimer != null) {
                    mTimer.purge();
                }
                mTimer = null;
            }

        }

        if (null != ijkVideoView) ijkVideoView.release();

        hideSoftInputView(getViewById(R.id.back));
        String sceonds="";
        // Stay-time events go out only when the viewing timer counted something; otherwise sceonds
        // stays empty for the events below.
        if (null != mKmTimer && mKmTimer.getCount() > 0) {

            sceonds=mKmTimer.getCount()+"";

            AppFlyerEvent.trackNewAppFlyerEvent("af_content_view");
            if (isPushNews)
                AppFlyerEvent.trackNewAppFlyerEvent("af_opened_from_push_notification");

            ShenCePointUtils.pageStayTime("content", mKmTimer.getCount());

            mKmTimer.stopTimer();
        }

        if (null != mNewsEntity) {


            sendFacebookEvent("app", mNewsEntity.getNid(), sceonds, 0.0);
            // articlevia defaults to feed. When both flags are set, recommend takes precedence
            // over push.
            String articlevia = "feed";

            if (isPushNews) {
                articlevia = "push";
            }
            if (isFromRecommend) {
                articlevia = "recommend";
            }
            ShenCePointUtils.sendShenCePointContentPageUse(mNewsEntity, "app", sceonds, isPushNews, KmApplication.currentTopTab, articlevia);
        }


        if (mKmWebView != null) {
            try {
                // Teardown runs in this order: the JS bridge is removed, the view is detached from
                // its parent, then loading stops, JavaScript is disabled and the view is destroyed.
                // Any exception is swallowed so the rest of onDestroy still runs.
                mKmWebView.removeJavascriptInterface("imagelistener");

                ViewParent parent = mKmWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mKmWebView);
                }

                if (mKmWebView != null) {
                    mKmWebView.stopLoading();
                    mKmWebView.getSettings().setJavaScriptEnabled(false);
                    mKmWebView.removeAllViews();
                    mKmWebView.destroy();
                    mKmWebView = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != handler) {
            // Pending work (an ad's end, the loading overlay's hiding) is dropped with the screen.
            handler.removeCallbacksAndMessages(null);
        }
        if (mAdView != null) {
            mAdView = null;
        }

        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (null != currentAdIjkView) {
            currentAdIjkView.release();
            currentAdIjkView = null;
        }
        super.onDestroy();
    }

    /**
     * The player manager may consume back first; otherwise backToMain decides whether MainActivity
     * is relaunched.
     */
    @Override
    public void onBackPressed() {
        if (mVideoViewManager.onBackPressed()) return;
        backToMain();
    }

    /**
     * 获取SharePreference
     *
     * @return SharePreference
     */
    public SharedPreferences getPreferences() {
        if (mPreferences == null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        return mPreferences;
    }

    /*
     * 显示悬浮窗
     * */
    private synchronized void showFloatWindow() {
        // A running reward timer is stopped first, so a resume does not stack a second timer on
        // the first.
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
        // Makes the next scroll drop the warm-up timer below and start the step timer.
        isFirstEnter = true;
        floatWindow.setVisibility(View.VISIBLE);
        // Guests skip the ring and see the hint for eight seconds.
        if (UserManager.getUser() != null) {
            mLayoutLeft.setVisibility(View.GONE);
            if (!isVideo) {
                if (null == mTimer) {
                    mTimer = new Timer();
                }
                // A value already stored in TIME_PROGRESS is reused, so the ring carries over
                // between article screens.
                if (CommentArticlesFragment.TIME_PROGRESS > 0) { //已经进入过了
                    mRoundNumberProgressBar.setProgress(CommentArticlesFragment.TIME_PROGRESS);
                    progress = mRoundNumberProgressBar.getProgress();
                } else {//没进入过详情页，要加载倒计时
                    NewsUser newsUser = UserManager.getUser();
                    // The key is the user id followed by the nid. A non-empty stored value ends
                    // the method here, so neither the timer nor the hint text below are set.
                    mCurrentNid = ConfigUtil.getString(getPreferences(), newsUser.getUserNews().getUserId() + mNid, "");
                    if (!TextUtils.isEmpty(mCurrentNid)) {
                        return;
                    }
                    //未达到条件作倒计时效果
                    mTimer.schedule(new TimerTask() {
                        public void run() {
                            // Warm-up from an empty ring: ticks 625 ms apart, the first at once,
                            // until the ring reads 8, which is eight ticks.
                            progress++;
                            mRoundNumberProgressBar.setProgress(progress);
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
                // Saves the ring value as it stands now, before later ticks change it.
                CommentArticlesFragment.TIME_PROGRESS = mRoundNumberProgressBar.getProgress();//update same progress value for the instance
            } else {//this is video mode
                // Video mode takes the ring from the shared video value; counting happens in
                // onPlaying.
                mRoundNumberProgressBar.setProgress(LatestFragment.VIDEO_PROGRESS);
                progress = mRoundNumberProgressBar.getProgress();
            }
        } else {
            handler.postDelayed(() -> {
                mLayoutLeft.setVisibility(View.GONE);
            }, 8000);
        }
        // The hint text comes from the timeReward JSON. A parse error or missing config falls back
        // to the string resource.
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

    /**
     * Sends a content report with the reason and the source URL; the result is ignored.
     */
    private void submitReport(String reason) {
        new NewsContentFeedbackTask(mContext, mNewsEntity.getNid(), reason, mNewsEntity.getSource_url()).execute(new INetworkTask.ResponseListener() {
            @Override
            public void onFailed(String message, int sub) {
            }

            @Override
            public void onSuccess(List lists, int sub) {
            }
        });
    }

    /**
     * Puts both follow buttons in the not-following look and shows the matching animation on both
     * copies.
     */
    private void showFollow() {
        btnSquareMediaFollow.setText("Follow");
        toolbar_square_media_follow.setText("Follow");
        btnSquareMediaFollow.setTextColor(DisplayUtils.getColor(R.color.white));
        btnSquareMediaFollow.setBackground(DisplayUtils.getDrawable(R.drawable.shape_bg_follow_red));
        toolbar_square_media_follow.setTextColor(DisplayUtils.getColor(R.color.white));
        toolbar_square_media_follow.setBackground(DisplayUtils.getDrawable(R.drawable.shape_bg_follow_red));
        showFollowLottieView(lottieAnimationView);
        showFollowLottieView(toolbar_lottieAnimationView);
    }

    /**
     * Puts both follow buttons in the following look, the counterpart of showFollow.
     */
    private void showFollowing() {
        btnSquareMediaFollow.setText("Following");
        toolbar_square_media_follow.setText("Following");
        btnSquareMediaFollow.setTextColor(DisplayUtils.getColor(R.color.red));
        btnSquareMediaFollow.setBackground(DisplayUtils.getDrawable(R.drawable.shape_new_following_bg));
        toolbar_square_media_follow.setTextColor(DisplayUtils.getColor(R.color.red));
        toolbar_square_media_follow.setBackground(DisplayUtils.getDrawable(R.drawable.shape_new_following_bg));
        showFollowingLottieView(lottieAnimationView);
        showFollowingLottieView(toolbar_lottieAnimationView);
    }

    /**
     * Flips the follow state and plays loading animations on both copies, then sends the request.
     * Success sets the final animation and posts event 21; failure restores the state from
     * followType and the message.
     */
    private void clickFollow() {
        // Guests get a login prompt tagged 62. Bus event 62 calls clickFollow again when this
        // screen is in front.
        if (needLogin(DisplayUtils.getString(R.string.text_login_follow), 62)) {
            return;
        }
        // followType records the direction: 1 means following from 0, and 2 means unfollowing from
        // 1.
        if (weiBoEntity.getUser_info().getFollow_state().getFollowing() == 0) {
            followType = 1;
            weiBoEntity.getUser_info().getFollow_state().setFollowing(1);
            showLottieView("animationfw/loading.json", lottieAnimationView);
            showLottieView("animationfw/loading.json", toolbar_lottieAnimationView);

        } else {
            followType = 2;
            weiBoEntity.getUser_info().getFollow_state().setFollowing(0);
            showLottieView("animationfw/loading_following.json", lottieAnimationView);
            showLottieView("animationfw/loading_following.json", toolbar_lottieAnimationView);
        }
        SquareTasks.getInstance(getApplicationContext()).followUserTask(weiBoEntity.getUser_info().getUid(), followType, new SquareTasks.OnTaskCallBack() {
            @Override
            public void success() {
                if (followType == 2) {
                    weiBoEntity.getUser_info().getFollow_state().setFollowing(0);
                    showLottieView("animationfw/follow_view.json", lottieAnimationView);
                    showLottieView("animationfw/follow_view.json", toolbar_lottieAnimationView);
                } else {
                    weiBoEntity.getUser_info().getFollow_state().setFollowing(1);
                    showLottieView("animationfw/following.json", lottieAnimationView);
                    showLottieView("animationfw/following.json", toolbar_lottieAnimationView);
                }


                // Event 21 carries the author's uid and followType to other screens.
                BusProvider.getInstance().post(new EventModel(21, weiBoEntity.getUser_info().getUid(), followType));
            }

            @Override
            public void success(Object data) {

            }

            @Override
            public void fail(String msg) {
                // The state flipped before the request goes back, unless the server already has
                // the follow ("Followed").
                if (followType == 2 || "Followed".equals(msg)) {
                    showFollowing();
                    weiBoEntity.getUser_info().getFollow_state().setFollowing(1);
                    showLottieView("animationfw/following.json", lottieAnimationView);
                    showLottieView("animationfw/following.json", toolbar_lottieAnimationView);
                } else {
                    showFollow();
                    weiBoEntity.getUser_info().getFollow_state().setFollowing(0);
                    showLottieView("animationfw/follow_view.json", lottieAnimationView);
                    showLottieView("animationfw/follow_view.json", toolbar_lottieAnimationView);
                }
            }
        });
    }

    private void showFrameLoading() {
        frameLoading.setVisibility(View.VISIBLE);
        hideBottomView();

    }

    private void hideFrameLoading() {
        frameLoading.setVisibility(View.GONE);
        showBottomView();
    }

    public void hideBottomView() {
        bottomControlLayout.setVisibility(View.GONE);
    }

    /**
     * The animation and credits check run only on the change from hidden to visible, so repeated
     * calls do nothing.
     */
    public void showBottomView() {
        if (bottomControlLayout.getVisibility() == View.GONE) {
            bottomControlLayout.setVisibility(View.VISIBLE);
            bottomControlLayout.setAnimation(AnimationUtils.moveToViewLocation());

            showCreditsPopWindow(getViewById(R.id.basenewsfragment_share_rl), 1000);
        }

    }

    /**
     * Tick period in ms for the video ring. 100 ticks fill it, so the period is the configured
     * seconds × 10. For example, video_limit_seconds 30 gives 300 ms and 30 s from empty to full;
     * without config it is 600 ms, or 60 s.
     */
    final long getVideoProgress() {
        long videoProgress = 600;
        String json = ConfigUtil.getString("timeReward");
        if (!TextUtils.isEmpty(json)) {
            TimeReward timeReward = JSON.parseObject(json, TimeReward.class);
            if (timeReward != null) {
                String timeString = timeReward.getVideo_limit_seconds();
                if (!TextUtils.isEmpty(timeString)) {
                    // A non-numeric value throws NumberFormatException out of this method.
                    videoProgress = Integer.parseInt(timeString) * 10;
                }
            }
        }
        return videoProgress;

    }

    /**
     * Switches to video mode. It sets a fullscreen window and a 375:211 frame, and plays the local
     * file if one was downloaded, otherwise the remote URL with caching. The controller's
     * callbacks drive reward counting and the ad slots, and the method then starts playback and
     * requests the pre-roll ad.
     */
    private void initVideo() {
        if (weiBoEntity == null) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mKmTimer == null) {
            mKmTimer = new KmTimer();
            mKmTimer.startTimer();
        }
        isVideo = true;
        mVideoImageMenu.setVisibility(View.VISIBLE);
        setStatusBarTransparent();
        toolbar.setVisibility(View.GONE);
        relative_video_layout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
        // Width × 211 / 375 keeps the frame ratio; a 1080 px wide screen gives 607 px.
        relative_video_layout.getLayoutParams().height = DisplayUtils.getScreenW() * 211 / 375;
        String filePath = "";
        if (mNewsEntity != null) {
            // A file saved by clickDownLoad as oss_video_<nid>.mp4 is played instead of the
            // stream.
            filePath = checkLocalVideoIsExistByNid(mNewsEntity.getNid());
        }
        if (TextUtils.isEmpty(filePath)) {
            ijkVideoView.setPlayerConfig(new PlayerConfig.Builder()
                    .enableCache()
                    .autoRotate()
                    .enableMediaCodec()
                    .addToPlayerManager()
                    .savingProgress()
                    .build());
            ijkVideoView.setUrl(weiBoEntity.getVideo().getFlashvar());
        } else {
            File file = new File(filePath);
            String uriStr = "";
            // If the file is gone by this point, the URL stays empty.
            if (file.exists()) {
                Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                uriStr = uri.toString();
            }

            // The local file is played without cache or auto-rotate.
            ijkVideoView.setPlayerConfig(new PlayerConfig.Builder()
                    .enableMediaCodec()
                    .addToPlayerManager()
                    .savingProgress()
                    .build());
            ijkVideoView.setUrl(uriStr);
        }
        if (LatestFragment.VIDEO_PROGRESS > 0) {
            mRoundNumberProgressBar.setProgress(LatestFragment.VIDEO_PROGRESS);
        }
        controller = new StandardVideoController(this);
        ijkVideoView.setVideoController(controller);
        mKmWebView.setVisibility(View.GONE);
        video_title.setVisibility(View.VISIBLE);
        video_title.setText(weiBoEntity.getTitle());
        hideFrameLoading();
        controller.setPlayVideoListener(new StandardVideoController.PlayVideoCallBack() {

            @Override
            public void onError() {
                // Error, pause and finish each stop reward counting; onPlaying starts it again.
                if (mTimer != null) {
                    mTimer.cancel();
                    if (mTimer != null) {
                        mTimer.purge();
                    }
                    mTimer = null;
                }

            }

            @Override
            public void pause() {
                ijk_playicon.setVisibility(View.VISIBLE);
                ijk_pauseicon.setVisibility(View.GONE);
                if (mTimer != null) {
                    mTimer.cancel();
                    if (mTimer != null) {
                        mTimer.purge();
                    }
                    mTimer = null;
                }
            }

            @Override
            public void finish() {

                // Marks the video as played so a replay adds nothing to the reward, and rearms
                // both ad checks.
                isPlayed = true;
                ijk_playicon.setVisibility(View.GONE);
                ijk_pauseicon.setVisibility(View.GONE);
                if (mTimer != null) {
                    mTimer.cancel();
                    if (mTimer != null) {
                        mTimer.purge();
                    }
                    mTimer = null;
                }
                hasReachedDelayTime = false;
                hasReachedEndAds = false;
            }

            @Override
            public void onPreparing() {
                hasReachedDelayTime = false;
                hasReachedEndAds = false;
            }

            @Override
            public void onPrepared() {
                // Shows a cached ad as the pre-roll, or requests one into the cache for a later
                // check.
                if (!AdLoadVideoUtils.adVideoCacheList.isEmpty()) {
                    addAdView(videoAdView, text_ad_tips, 0);
                } else {
                    pullVideoAd(0);
                }
                hasReachedDelayTime = false;
                hasReachedEndAds = false;
            }


            @Override
            public void onPlaying() {
                ijk_playicon.setVisibility(View.GONE);
                ijk_pauseicon.setVisibility(View.GONE);
                // No counting starts after a finished playback, for guests, or when the key user
                // id + mNid already holds a value.
                if (isPlayed) {
                    return;
                }
                NewsUser newsUser = UserManager.getUser();
                if (newsUser != null) {
                    mCurrentNid = ConfigUtil.getString(getPreferences(), newsUser.getUserNews().getUserId() + mNid, "");
                } else {
                    return;
                }
                if (!TextUtils.isEmpty(mCurrentNid)) {
                    return;
                }
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                // Counting resumes from the ring's value, which may come from
                // LatestFragment.VIDEO_PROGRESS.
                progress = mRoundNumberProgressBar.getProgress();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Each tick counts on the UI thread, where the ring and mTimer are also
                        // touched; a tick queued before its timer was stopped does nothing.
                        runOnUiThread(() -> {
                            if (mTimer == null) {
                                return;
                            }
                            progress++;
                            mRoundNumberProgressBar.setProgress(progress);
                            LatestFragment.VIDEO_PROGRESS = progress;
                            // At 100 the timer stops and loadVideoCredit requests the reward.
                            if (mRoundNumberProgressBar.getProgress() == 100) {
                                if (mTimer != null) {
                                    mTimer.cancel();
                                    if (mTimer != null) {
                                        mTimer.purge();
                                    }
                                    mTimer = null;
                                }
                                loadVideoCredit();
                            }
                        });
                    }
                }, 0, getVideoProgress());
            }

            // position is in seconds and is compared with the duration in seconds. This callback
            // handles the end ad three seconds before the end and the mid-roll around its delay
            // time.
            @Override
            public void onProgress(int position) {
                AdsSetting adsSetting = AdsSettingUtils.getInstance().getAdsSetting();
                if (adsSetting == null) {
                    return;
                }
                if (adsSetting.getVideo_in_stream() == null) {
                    return;
                }
                if (VideoViewManager.instance().getCurrentVideoPlayer() == null) {
                    return;
                }
                // Converts the duration from ms to seconds. A value of 0 means unknown, which
                // skips the end check and the short-video check.
                int totalDur = VideoViewManager.instance().getCurrentVideoPlayer().getDuration() / 1000;
                if (totalDur != 0) {
                    // With exactly three seconds left, it shows the coming-ad hint if an ad is
                    // cached, or requests one. Three seconds later, whatever is cached is shown as
                    // the end ad. For example, a 120 s video reaches this at position 117.
                    if (totalDur - position == 3) {
                        if (!hasReachedEndAds) {
                            if (adsSetting.getVideo_in_stream().getVideo_in_stream_behind() != null) {
                                if (!AdLoadVideoUtils.adVideoCacheList.isEmpty()) {
                                    if (ijkVideoView.isFullScreen()) {
                                        controller.showAdCommingView();
                                    } else {
                                        text_ad_tips.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    pullVideoAd(2);
                                }
                                hasReachedEndAds = true;
                                HandlerUtil.sUiHandler.postDelayed(() -> {
                                    if (!AdLoadVideoUtils.adVideoCacheList.isEmpty()) {
                                        addAdView(videoAdView, text_ad_tips, 2);
                                    }
                                }, 3000);
                            }
                        }

                    }
                }
                //广告控制 延迟时间
                if (hasReachedDelayTime) {
                    return;
                }
                // 中插信息流
                if (adsSetting.getVideo_in_stream().getVideo_in_stream_mid() != null) {
                    String delay_time = adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getDelay_time();
                    // An empty delay counts as 0 for the length check, but the mid-roll logic
                    // below needs a non-empty delay.
                    int delay_timeInt = TextUtils.isEmpty(delay_time) ? 0 : Integer.parseInt(delay_time);
                    if (totalDur != 0) {
                        // A video shorter than the delay gets no mid-roll; for example, 20 s with
                        // delay 30 returns here.
                        if (totalDur < delay_timeInt) {
                            return;//视频的时长  小于广告的出现时间
                        }
                    }
                    if (!TextUtils.isEmpty(delay_time)) {
                        // Once the position is past the delay, the slot is marked and no mid-roll
                        // shows.
                        if (position > delay_timeInt) {
                            // 已经过了广告出现时间
                            hasReachedDelayTime = true;
                            return;
                        } else if (position == (delay_timeInt - 3)) {
                            if (!AdLoadVideoUtils.adVideoCacheList.isEmpty()) {// 中插已缓存：提前3秒出现提示框
                                if (ijkVideoView.isFullScreen()) {
                                    controller.showAdCommingView();
                                } else {
                                    text_ad_tips.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        if (position == delay_timeInt) {
                            hasReachedDelayTime = true;
                            if (!AdLoadVideoUtils.adVideoCacheList.isEmpty()) {// 中插加载成功将缓存取出来显示  position==广告延时时间的时候
                                //延迟时间一到就显示推拉流广告
                                addAdView(videoAdView, text_ad_tips, 1);
                            }
                        }
                        if (AdLoadVideoUtils.adVideoCacheList.isEmpty() && position == 1) {
                            pullVideoAd(1);
                        }
                    }
                }
            }


            @Override
            public void fullScreen(boolean isFull) {
                // Moves an ad on screen into the holder for the new mode: the controller's
                // container in fullscreen, with the picture stretched to full height, and
                // videoAdView otherwise. The view is first removed from its old parent, since a
                // view can have only one parent.
                WeMediaDetailActivity.this.isFullScreen = isFull;
                if (isFull) {
                    HandlerUtil.sUiHandler.post(() -> {
                        if (mAdView != null) {// 全屏播放 中插信息流广告
                            RelativeLayout relativePic = mAdView.findViewById(R.id.relativePic);
                            if (relativePic != null) {
                                relativePic.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                            }
                            controller.getAdContainer().setVisibility(View.VISIBLE);
                            if (mAdView.getParent() != null) {
                                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                            }
                            controller.getAdContainer().removeAllViews();
                            controller.getAdContainer().addView(mAdView);

                        }
                    });
                } else {
                    HandlerUtil.sUiHandler.post(() -> {
                        if (mAdView != null) {
                            videoAdView.setVisibility(View.VISIBLE);
                            if (mAdView.getParent() != null) {
                                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                            }
                            videoAdView.removeAllViews();
                            videoAdView.addView(mAdView);
                        }
                    });
                }
            }

            @Override
            public void onHide() {
                // While playing, the pause overlay follows the controller's own hide and show.
                if (ijkVideoView.isPlaying()) {
                    ijk_pauseicon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShow() {
                if (ijkVideoView.isPlaying()) {
                    ijk_pauseicon.setVisibility(View.VISIBLE);
                }
            }

        });

        // Starts playback right after setup. pullVideoAd(0) then requests an ad for the pre-roll
        // slot into the cache.
        ijkVideoView.start();
        ijk_pauseicon.setOnClickListener(v -> {
            controller.doPause();
            ijk_playicon.setVisibility(View.VISIBLE);
            ijk_pauseicon.setVisibility(View.GONE);
        });
        ijk_playicon.setOnClickListener(v -> ijkVideoView.start());
        pullVideoAd(0);
    }

    /**
     * VideoRewardCallback takes the result: it resets the ring and marks the reward, or starts
     * counting again on failure.
     */
    final synchronized void loadVideoCredit() {
        //播放视频奖励
        RewardTaskUtil.getInstance().getVideoRewards(mNid, new VideoRewardCallback(this));
    }

    /**
     * Requests the reading reward for mNid; ArticleRewardCallback takes the result.
     */
    private synchronized void loadArticleCredit() {
        RewardTaskUtil.getInstance().getReadingRewards(mNid, new ArticleRewardCallback(this));
    }

    /**
     * Precondition: getAds_award_data() is non-null, as the reward callbacks check.
     */
    final void readRewardDialog(final UserRewardEntity userRewardEntity) {
        // The dialog's watch-video action starts the double-coin flow with this reward's coin.
        AdReadRewardDialog adReadRewardDialog = new AdReadRewardDialog(mContext);
        AdsAwardData adsAwardData = userRewardEntity.getAds_award_data();
        adReadRewardDialog.initAd("read_article", adsAwardData.getImageUrl(), adsAwardData.getTitle(), adsAwardData.getDesc(), adsAwardData.getButton_content(), adsAwardData.getBodyImg(), adsAwardData.getButton_location(), adsAwardData.getButton_content(), adsAwardData.getStatus(), WeMediaDetailActivity.this);
        //设置adDialog的监听器
        adReadRewardDialog.setAdDialogListener(new AdReadRewardDialog.AdDialogListener() {
            @Override
            public void watchVideo() {
                //观看视频回掉
                watchVideoDoubleCoin(userRewardEntity.getCoin());
            }

            @Override
            public void closeDialog() {
                //关闭按钮
            }

            @Override
            public void playBtn() {
                //播放视频按钮
            }
        });
        adReadRewardDialog.show();
    }

    /**
     * Stores the coin and loads the reward ad with false. Bus event 137 later sends the stored
     * coin to rewardDouble.
     */
    private void watchVideoDoubleCoin(String coin) {
        this.coin = coin;
        AdReadRewardUtil.getInstance().initAdMedia(WeMediaDetailActivity.this, false);
    }

    /**
     * Asks the server to double the reward. A JSON reply with error 0 shows its text as a long
     * toast; anything else is silent.
     */
    private void rewardDouble(String rewardCoin) {
        UserRewardDoubleTask task = new UserRewardDoubleTask(WeMediaDetailActivity.this, mNid, rewardCoin);
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    UserDoubleRewardFeed userDoubleRewardFeed = new Gson().fromJson(s, UserDoubleRewardFeed.class);

                    if (userDoubleRewardFeed != null && userDoubleRewardFeed.getError() == 0) {
                        ToastUtil.showLongToast(userDoubleRewardFeed.getData().getText());
                    }
                }

            }

            @Override
            public void onFail(String s, int i) {

            }
        });
        task.execute();
    }

    /**
     * Ticks per scroll step, computed as article_one_circle × 100 / article_limit_seconds, plus 1.
     * With the tick period from getArticleProgress, one step lasts about article_one_circle
     * seconds. For example, 10 and 60 give 1000 / 60 = 16, so 17 ticks of 600 ms, about 10 s.
     * Without config it is 8.
     */
    final int getArtStep() {
        String timeReward = ConfigUtil.getString("timeReward");
        //配置的时间
        if (!TextUtils.isEmpty(timeReward)) {
            TimeReward reward = JSON.parseObject(timeReward, TimeReward.class);
            if (!TextUtils.isEmpty(reward.getArticle_one_circle()) && !TextUtils.isEmpty(reward.getArticle_limit_seconds())) {
                int per = Integer.parseInt(reward.getArticle_one_circle()) * 100 / Integer.parseInt(reward.getArticle_limit_seconds());
                return per + 1;
            }
        }
        return 8;
    }

    /**
     * Tick period in ms for the article ring: article_limit_seconds × 10, so 100 ticks take that
     * many seconds. The default is 60, giving 600 ms.
     */
    final int getArticleProgress() {
        int min = 60;
        String timeReward = ConfigUtil.getString("timeReward");
        //配置的时间
        if (!TextUtils.isEmpty(timeReward)) {
            TimeReward reward = JSON.parseObject(timeReward, TimeReward.class);
            if (!TextUtils.isEmpty(reward.getArticle_limit_seconds())) {
                min = Integer.parseInt(reward.getArticle_limit_seconds());
            }
        }
        return min * 10;
    }

    /**
     * Fills the author header and follow buttons from weiBoEntity.getUser_info(), and in article
     * mode lays out the body. It can run more than once, since loadUserDetail calls it again; the
     * viewing timer is created only on the first call.
     */
    private void initUserInfo() {

        if (weiBoEntity == null) {
            return;
        }
        if (mKmTimer == null) {
            mKmTimer = new KmTimer();
            mKmTimer.startTimer();
        }
        if (weiBoEntity.getUser_info() != null) {
            //用户信息
            profileName.setText(weiBoEntity.getUser_info().getUname());
            if (mNewsEntity != null) {
                profileTime.setText(TimeUtil.translateToWeMediaDate(mNewsEntity.getDate()));
            }

            toolbar_profile_name.setText(weiBoEntity.getUser_info().getUname());
            String picPath = ImageUrlUtil.formatThumbnailUrl(weiBoEntity.getUser_info().getAvatar());
            ImageLoader.getInstance().displayImage(mContext, picPath, profileImg);
            ImageLoader.getInstance().displayImage(mContext, picPath, toolbar_profile_img);
            // One's own post shows no follow controls. For guests userId is null, so this
            // comparison is false.
            if (weiBoEntity.getUser_info().getUid().equals(userId)) {
                btnSquareMediaFollow.setVisibility(View.GONE);
                toolbar_square_media_follow.setVisibility(View.GONE);
                lottieAnimationView.setVisibility(View.GONE);
                toolbar_lottieAnimationView.setVisibility(View.GONE);
            } else {
                lottieAnimationView.setVisibility(View.VISIBLE);
                toolbar_lottieAnimationView.setVisibility(View.VISIBLE);
                if (weiBoEntity.getUser_info().getFollow_state().getFollowing() == 0) {
                    //未关注状态
                    showFollow();
                } else {
                    //已关注状态
                    showFollowing();
                }
            }

            lottieAnimationView.setOnClickListener(view -> {
                clickFollow();
            });
            toolbar_lottieAnimationView.setOnClickListener(view -> {
                clickFollow();
            });

        }

        // Article mode: tags, then the mixed or plain body, with the toolbar and title shown.
        if (weiBoEntity.getVideo() == null) {
            isVideo = false;
            mVideoImageMenu.setVisibility(View.GONE);
            if (mNewsEntity != null) {
                showTags(mNewsEntity);
            }
            mKmWebView.setVisibility(View.VISIBLE);
            showNewsDetailWithAd();
            relative_video_layout.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            video_title.setVisibility(View.VISIBLE);
            video_title.setText(weiBoEntity.getTitle());
        }

    }

    /**
     * Wraps the body in a page whose style scales images down to the screen width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head><style>img{max-width: 100%; width:auto; height: auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    //创建底布局
    private View createFooterView() {
        //底部加载布局   将其控件提升为成员变量
        View footerView = LayoutInflater.from(mRefreshLayout.getContext()).
                inflate(R.layout.layout_footer, null);
        footerProgressBar = footerView.findViewById(R.id.footer_pb_view);
        footerImageView = footerView.findViewById(R.id.footer_image_view);
        footerTextView = footerView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.mipmap.down_arrow);
        return footerView;
    }

    /**
     * Sets the tab title; a null or empty count shows 0.
     */
    public void resetCommentTitleNum(String num) {
        String str = TextUtils.isEmpty(num) ? "0" : num;
        mTitles[0] = str;
        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new WeMediaPersonCenterActivity.TabEntity(mTitles[i], selectIcons[i], unSelectIcons[i]));
        }
        mTabLayout.setTabData(mTabEntities);
    }

    /**
     * Binds a new adapter over the given list and enables load-more when a full page of 20
     * arrived. It then sets the count badge and may schedule the scroll to the comments.
     */
    public void showComment(final List<NewsComment> newsCommentList) {

        // 20 or more comments means another page may exist.
        if (newsCommentList.size() >= 20) {
            mRefreshLayout.setLoadMoreEnable(true);
        }
        if (newsCommentList.size() > 0) {
            mCommentListView.setVisibility(View.VISIBLE);
            mCommentNullInfoLayout.setVisibility(View.GONE);
        }


        mCommentAdapter = new NewsCommentAdapter(mContext, newsCommentList);
        mCommentListView.setAdapter(mCommentAdapter);
        mCommentAdapter.setNewsCommentListener(new NewsCommentAdapter.NewsCommentListener() {
            @Override
            public void delete(NewsComment newsComment) {
                // Deleting removes the row and lowers the count by one. At zero rows the badge
                // hides and the empty view comes back.
                if (newsCommentList != null) {
                    mCommentAdapter.remove(newsComment);
                    if (mCommentAdapter.getCount() == 0) {
                        totalCommentCount = 0;
                        resetCommentTitleNum("");
                        baseNews_fragment_comments_num.setVisibility(View.GONE);
                        mCommentNullInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        totalCommentCount--;
                        resetCommentTitleNum(totalCommentCount + "");
                        baseNews_fragment_comments_num.setVisibility(View.VISIBLE);
                        baseNews_fragment_comments_num.setText(totalCommentCount + "");
                    }

                    mCommentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void clickUser(NewsComment newsComment) {

                Intent intentPersonCenter = new Intent(WeMediaDetailActivity.this, WeMediaPersonCenterActivity.class);
                intentPersonCenter.putExtra("uName", newsComment.getUser_name());
                intentPersonCenter.putExtra("uId", newsComment.getUserid());
                startActivity(intentPersonCenter);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }

            @Override
            public void clickReport(NewsComment newsComment) {
                currentNewsComment = newsComment;
                // The login prompt is tagged 67; after login, event 67 opens the report screen for
                // currentNewsComment.
                if (needLogin(getString(R.string.text_login_report), 67)) {
                    return;
                }
                Intent intentMain = new Intent();
                intentMain.putExtra("commentId", newsComment.getId());
                intentMain.putExtra("commentContent", newsComment.getContent());
                intentMain.putExtra("newsId", newsComment.getNid());
                intentMain.setClass(WeMediaDetailActivity.this, CommentReportActivity.class);
                startActivity(intentMain);
            }
        });

        if (baseNews_fragment_comments_num != null) {

            // With no comments, only the scroll is scheduled, and the tab title keeps the value
            // set by loadNewsContent.
            if (totalCommentCount == 0) {
                toCommentLocation();
                return;
            } else {
                baseNews_fragment_comments_num.setVisibility(View.VISIBLE);
                // For example, 100 comments shows 99+.
                if (totalCommentCount < 100) {
                    baseNews_fragment_comments_num.setText(totalCommentCount + "");
                } else {
                    baseNews_fragment_comments_num.setText("99+");
                }
            }

        }

        toCommentLocation();
        resetCommentTitleNum(totalCommentCount + "");
    }

    /**
     * Fetches the post. On success it stores the response, builds weiBoEntity if needed, and fills
     * the votes, save state, comments and tab. It then starts the video or the author load, the
     * snippet ads, the recommendations and the comment scroll.
     */
    private void loadNewsContent() {
        NewsContentTask.get(mContext, mNid, "push", null, weiBoId).execute(new INetworkTask.ResponseListener<NewsContent>() {
            @Override
            public void onSuccess(List<NewsContent> newsContents, int size) {
                // A reply that arrives after the screen started finishing is dropped.
                if (isFinishing()) return;
                network_error_root.setVisibility(View.GONE);
                if (newsContents.size() > 0) {

                    mNewsContent = newsContents.get(0);
                    mNewsEntity = mNewsContent.getNewsEntity();
                    // The server's nid replaces the intent's, which is empty when only the post id
                    // was passed.
                    mNid = mNewsEntity.getNid();
                    if (!isVideo) {
                        showTags(mNewsContent.getNewsEntity());
                    }

                    //评论的总数

                    if (!TextUtils.isEmpty(mNewsEntity.getComment_count())) {
                        try {
                            totalCommentCount = Integer.parseInt(mNewsEntity.getComment_count());
                        } catch (Exception e) {
                            e.printStackTrace();
                            totalCommentCount = mNewsContent.getCommentList().size();
                        }
                    }

                    showLikeStatus(mNewsContent.getLike_status());
                    showDisLikeStatus(mNewsContent.getDislike_status());
                    showLikeOrDisLikeCount(mNewsContent);

                    if (NewsDBManager.get().isFavouriteInDB(mNewsEntity)) {
                        showFavouriteIcon(1);
                    } else {
                        showFavouriteIcon(0);
                    }

                    if (mNewsEntity.getPhoto_url() != null && mNewsEntity.getPhoto_url().size() > 0) {
                        NewsPhoto photo = mNewsEntity.getPhoto_url().get(0);
                        String urlPhoto = ImageUrlUtil.formatThumbnailUrl(photo);
                        // Asks the loader for the first photo's thumbnail without a target view.
                        ImageLoader.getInstance().displayImage(mContext, urlPhoto, null);
                    }

                    mTitles[0] = totalCommentCount + "";
                    mTabEntities.clear();
                    for (int i = 0; i < mTitles.length; i++) {
                        mTabEntities.add(new WeMediaPersonCenterActivity.TabEntity(mTitles[i], selectIcons[i], unSelectIcons[i]));
                    }
                    mTabLayout.setTabData(mTabEntities);
                    text_wemedia_detail_zan.setText(mNewsContent.getLike_count() + "");
                    showComment(mNewsContent.getCommentList());

                    if (weiBoEntity == null) {
                        weiBoEntity = new WeiBoEntity();
                        weiBoEntity.setFeed_id(mNewsEntity.getTnid());
                        // Only the news types news_video and video with a video source become a
                        // video post.
                        if ((mNewsEntity.getNewsType().equals("news_video") || mNewsEntity.getNewsType().equals("video")) && mNewsEntity.getVideo_src() != null && mNewsEntity.getVideo_src().size() > 0) {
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

                    // Without a uid only a toast appears. initVideo and loadUserDetail, which lays
                    // out an article through initUserInfo, are both skipped.
                    if (TextUtils.isEmpty(mNewsEntity.getUid())) {
                        ToastUtil.showShort("uid is null");
                    } else {
                        if (weiBoEntity.getVideo() != null) {
                            initVideo();
                        }
                        loadUserDetail(mNewsEntity.getUid());
                    }

                    initSnippetAd();
                    loadNewsRecommend();
                    toCommentLocation();
                } else {
                    hideFrameLoading();//空布局
                    toastShort(R.string.data_is_empty);
                }
            }

            @Override
            public void onFailed(String error, int errorCode) {
                // Code 10003 shows the removed-story view. Other errors act only if nothing was
                // loaded before: busy with retry when online, the offline view otherwise.
                JLog.e("BaseNewsActivity Network Error: " + error);
                if (errorCode == 10003) {
                    empty_story_removed.setVisibility(View.VISIBLE);
                } else if (mNewsContent == null) {
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        showNetWorkBusy();
                    } else {
                        network_error_root.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Sets up the banner and mediation ad slots from the loaded content. When the media ad loads,
     * this player becomes the manager's current player.
     */
    private void initSnippetAd() {

        setAdLine(ad_white_bg_line, null);
        if (mNewsEntity != null) {
            String type = mNewsEntity.getType();
            if ("card_video".equals(type)) {
            } else if ("news_video".equals(type)) {

            }
        }
        initMediaAd(mNewsContent,
                (RelativeLayout) getViewById(R.id.djtbanner_container), new AdLoadCallBack() {
                    @Override
                    public void loadSuccess() {
                        if (ijkVideoView != null) {
                            VideoViewManager.instance().setCurrentVideoPlayer(ijkVideoView);
                        }
                    }
                });
        initDJTBannerAd(mNewsContent, (RelativeLayout) getViewById(R.id.djtbanner_container));
        initFacebookBannerAd(mNewsContent, (RelativeLayout) getViewById(R.id.fbbanner_container));
        initGoogleBannerAd2(mNewsContent, (RelativeLayout) getViewById(R.id.googlebanner_container));
        initMediationAd(mNewsContent, (RelativeLayout) getViewById(R.id.containerDap));
    }

    /**
     * An empty or failed result leaves the recommendation list hidden.
     */
    private void loadNewsRecommend() {
        RecommendTask recommendTask = new RecommendTask(mContext, mNid, weiBoId);
        recommendTask.execute(new INetworkTask.ResponseListener<NewsEntity>() {
            @Override
            public void onSuccess(List<NewsEntity> newsEntities, int totalSize) {
                if (newsEntities == null || newsEntities.size() == 0) {
                    return;
                }
                recommendList = newsEntities;
                showRecommend(recommendList);
            }

            @Override
            public void onFailed(String errorMsg, int errorCode) {

            }
        });
    }

    private void toCommentLocation() {
        if (needScrollComment) {
            HandlerUtil.sUiHandler.postDelayed(() -> scrollToComment(), 5000);
        }
    }

    private void showNetWorkBusy() {
        network_error_root.setVisibility(View.VISIBLE);
        View networkBusy = findViewById(R.id.net_busy);
        View netError = findViewById(R.id.liner_net_error);
        View refreshView = findViewById(R.id.tryRefresh1);
        networkBusy.setVisibility(View.VISIBLE);
        netError.setVisibility(View.GONE);
        if (refreshView != null) {
            refreshView.setOnClickListener(v -> loadNewsContent());
        }
    }

    /**
     * Any positive value counts as saved.
     */
    public void showFavouriteIcon(int isfavorite) {
        if (mFavouriteIconDownLoad == null) {
            return;
        }
        if (isfavorite > 0) {
            mIsFavouriteDownLoad = true;
            mFavouriteIconDownLoad.setSelected(true);
        } else {
            mIsFavouriteDownLoad = false;
            mFavouriteIconDownLoad.setSelected(false);
        }
    }

    /**
     * Counts above 999 get a trailing plus; for example, 1200 becomes 1200+.
     */
    public void showLikeOrDisLikeCount(NewsContent newsContent) {
        if (mLikeCount == null || mUnLikeCount == null || newsContent == null) return;
        mLikeCount.setText(newsContent.getLike_count() + "");
        mUnLikeCount.setText(newsContent.getDislike_count() + "");

        if (newsContent.getLike_count() > 999) {
            mLikeCount.setText(newsContent.getLike_count() + "+");
            mUnLikeCount.setText(newsContent.getDislike_count() + "");
        }
        if (newsContent.getDislike_count() > 999) {
            mUnLikeCount.setText(newsContent.getDislike_count() + "+");
        }
    }

    /**
     * Returns the saved file path for nid, or an empty string when there is no save directory or
     * no file.
     */
    public String checkLocalVideoIsExistByNid(String nid) {
        if (AppConfig.getOssVideoSaveSDir() == null) {
            return "";
        }
        String flashVideoPath = AppConfig.getOssVideoSaveSDir().getAbsolutePath() + "/oss_video_" + nid + ".mp4";
        File flashfile = new File(flashVideoPath);
        if (flashfile.exists()) {
            return flashfile.getAbsolutePath();
        }
        return "";
    }

    /**
     * Toggles the saved state. Saving stores the entity, tries a background download of the video
     * when it is not on disk, and posts the saved event. Unsaving deletes the database record and
     * posts the cleared event.
     */
    private void clickDownLoad() {
        if (mNewsEntity == null) {
            ToastUtil.showShort(R.string.article_content_empty);
            loadNewsContent();
            return;
        }
        Log.d("endingocean", "点击下载---");
        if (weiBoEntity != null) {
            if (!mIsFavouriteDownLoad) {
                //download
                String localPath = checkLocalVideoIsExistByNid(mNewsEntity.getNid());
                Log.d("endingocean", "点击下载---" + "本地文件---" + localPath);
                if (TextUtils.isEmpty(localPath)) {
                    try {
                        VideoDownloadUtils.downloadVideoInBackground(weiBoEntity.getVideo().getFlashvar(), mNewsEntity.getNid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (mIsFavouriteDownLoad) {
            //remove
            mIsTipPhotoComplete = false;
            mIsFavouriteDownLoad = false;
            mFavouriteIconDownLoad.setSelected(false);
            NewsDBManager.get().deleteFavourite(mNewsEntity);
            // -1 means the opener tracks items by id, so event 16 carries the nid. Card videos
            // from a list instead get event 13 with the list position.
            if (mNewsListPosition == -1) {
                BusProvider.getInstance().post(new EventModel(16, mNid, false));
            } else if ("card_video".equals(mNewsEntity.getType())) {
                BusProvider.getInstance().post(new EventModel(13, mNewsListPosition, false));
            }
            sendshencepointcontentPageInteractionaction("collectcancel");
        } else {
            //save
            mIsTipPhotoComplete = true;
            mIsFavouriteDownLoad = true;
            mFavouriteIconDownLoad.setSelected(true);
            ToastUtil.showCustomLayout(mContext, getString(R.string.text_saved_oK));
            NewsDBManager.get().saveFavourite(mNewsEntity);
            // While the post is still loading its feed id is the news entity's.
            String feedId = weiBoEntity != null ? weiBoEntity.getFeed_id() : mNewsEntity.getTnid();
            AppFlyerEvent.trackDownloadNews(feedId);
            new AppAnalytics.EventBuilder().setCategory("Content_Page").setAction("story_save").setName(feedId).build();

            if (mNewsListPosition == -1) {
                BusProvider.getInstance().post(new EventModel(16, mNid, true));
            } else if ("card_video".equals(mNewsEntity.getType())) {
                BusProvider.getInstance().post(new EventModel(13, mNewsListPosition, true));
            }
            sendshencepointcontentPageInteractionaction("collect");
        }
    }

    /**
     * A positive value plays the selected dislike animation; otherwise the selected state is
     * cleared.
     */
    public void showDisLikeStatus(int isdislike) {
        mIsDisLke = isdislike;
        if (mIsDisLke > 0) {
            showLottieView("animationlike/nolikeselect.json", lottieAnimationViewUnlike);
        } else {
            mIconUnLike.setSelected(false);
            llDisLike.setSelected(false);
        }
    }

    /**
     * A positive value selects the like views, turns the count red and plays the like animation;
     * otherwise the count is grey again.
     */
    public void showLikeStatus(int islike) {
        mIsLike = islike;
        if (mIsLike > 0) {
            mLikeIconfont.setSelected(true);
            llLike.setSelected(true);
            mLikeCount.setTextColor(DisplayUtils.getColor(R.color.red));
            showLottieView("animationlike/likeanimateselect.json", lottieAnimationViewZan);
        } else {
            mLikeIconfont.setSelected(false);
            llLike.setSelected(false);
            mLikeCount.setTextColor(DisplayUtils.getColor(R.color.text_color_999));
        }
    }

    /**
     * Creates the adapter once. Later calls only resize the list, relying on the adapter already
     * holding the entities that filterAdView marks as ads.
     */
    private void initRecommendAdapter(List<NewsEntity> newsEntities) {
        if (mContext == null) {
            return;
        }
        if (mRecommendListAdapter != null) {
            Utils.setListViewHeightByItem(mRecommendListView);
            return;
        }
        mRecommendListAdapter = new NewsRecommendAdapterV2(this, mContext, newsEntities);
        mRecommendListView.setAdapter(mRecommendListAdapter);
        Utils.setListViewHeightByItem(mRecommendListView);
        // The menu on a row opens the hide and report sheet for that item.
        mRecommendListAdapter.setOnBottomRightClickListener((view, position, parentView) -> {
            showSheetDialog(newsEntities.get(position), parentView, position);
        });
    }

    /**
     * Bottom sheet for a recommended item: hide this story, hide its source, or go on to report.
     * Tapping the outer area closes it.
     */
    void showSheetDialog(NewsEntity newsEntity, View parentView, int position) {
        CustomDialog dialog = new CustomDialog(mContext, R.layout.dialog_bottom_sheet, R.style.myDialogBottomSheetTheme);
        TextView textView = dialog.findViewById(R.id.text_sheet_like);
        TextView textViewHide = dialog.findViewById(R.id.text_sheet_hide);
        TextView textViewReport = dialog.findViewById(R.id.text_sheet_report);
        RelativeLayout relativeLayout = dialog.findViewById(R.id.layout_item);
        SpannableString spannableString = new SpannableString(mContext.getString(R.string.bottom_sheet_show_story));
        // Characters 0 to 27 of the string get the size and color spans, so the string resource
        // must be at least 27 characters long.
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, 27, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFF333333), 0, 27, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        relativeLayout.setOnClickListener(v -> {
            dialog.dismiss();
        });
        textViewHide.setOnClickListener(v -> {
            dialog.dismiss();
            disLikeNewsCategoryOrType(newsEntity, "source", parentView, position);
        });
        textView.setOnClickListener(v -> {
            dialog.dismiss();
            disLikeNewsCategoryOrType(newsEntity, "story", parentView, position);
        });
        textViewReport.setOnClickListener(v -> {
            dialog.dismiss();
            showSheetReportDialog(newsEntity, parentView, position);
        });
        dialog.show();
    }

    /**
     * Removes the row at once on the UI thread, then sends the reduce request with the reason
     * story or source. It also logs analytics and drops the item from the local news cache.
     */
    private void disLikeNewsCategoryOrType(NewsEntity newsEntity, String reason, View parentView, int position) {
        HandlerUtil.sUiHandler.post(() -> {
            ToastUtil.showShort("you will see fewer articles like this");
            mRecommendListAdapter.deleteCell(parentView, position);
            if (mRecommendListView.getCount() <= 1) {
                mRecommendListView.setVisibility(View.GONE);
            }
        });
        new ReduceNewsTask(mContext, newsEntity.getNid(), reason).execute();
        try {
            ShenCePointUtils.sendShenCePointContent_Page_interaction(ShenCePointUtils.bulidShenCePointContentPageUseProJson(newsEntity, "app", "0", false), "avoid", null, KmApplication.currentTopTab);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppFlyerEvent.trackHomeStoryDisLike(newsEntity.getNid());
        NewsDBManager.get().deleteNewsCache(newsEntity);
    }

    /**
     * Like disLikeNewsCategoryOrType, but it sends DisLikeTask with the report reason. The four
     * fixed reasons get the fewer-articles toast, and free text gets a thank-you.
     */
    private void disLikeNews(NewsEntity newsEntity, String reason, View parentView, int position) {
        HandlerUtil.sUiHandler.post(() -> {
            if (TextUtils.equals(reason, "Vulgar")
                    || TextUtils.equals(reason, "Fake news")
                    || TextUtils.equals(reason, "Clickbait")
                    || TextUtils.equals(reason, "Old or repetitive news")) {
                ToastUtil.showShort("you will see fewer articles like this");
            } else {
                ToastUtil.showShort("Thank you for reporting this");
            }
            mRecommendListAdapter.deleteCell(parentView, position);
            if (mRecommendListView.getCount() <= 1) {
                mRecommendListView.setVisibility(View.GONE);
            }
        });
        new DisLikeTask(mContext, newsEntity.getNid(), reason).execute();
        try {
            ShenCePointUtils.sendShenCePointContent_Page_interaction(ShenCePointUtils.bulidShenCePointContentPageUseProJson(newsEntity, "app", "0", false), "avoid", null, KmApplication.currentTopTab);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppFlyerEvent.trackHomeStoryDisLike(newsEntity.getNid());
        NewsDBManager.get().deleteNewsCache(newsEntity);
    }

    /**
     * Report sheet. Each fixed reason sends its own label text, Back reopens the first sheet, and
     * Other opens the free-text sheet.
     */
    private void showSheetReportDialog(NewsEntity newsEntity, View parentView, int position) {
        CustomDialog dialog = new CustomDialog(mContext, R.layout.dialog_sheet_report, R.style.myDialogBottomSheetTheme);
        TextView textView = dialog.findViewById(R.id.text_back);
        TextView textViewVulgar = dialog.findViewById(R.id.text_vulgar);
        TextView textViewFale = dialog.findViewById(R.id.text_fake);
        TextView textViewClick = dialog.findViewById(R.id.text_click);
        TextView textViewOld = dialog.findViewById(R.id.text_old);
        TextView textViewOther = dialog.findViewById(R.id.text_other);
        RelativeLayout relativeLayout = dialog.findViewById(R.id.layout_item);
        relativeLayout.setOnClickListener(v -> {
            dialog.dismiss();
        });
        textView.setOnClickListener(v -> {
            dialog.dismiss();
            showSheetDialog(newsEntity, parentView, position);
        });
        textViewVulgar.setOnClickListener(v -> {
            dialog.dismiss();
            disLikeNews(newsEntity, textViewVulgar.getText().toString(), parentView, position);
        });
        textViewClick.setOnClickListener(v -> {
            dialog.dismiss();
            disLikeNews(newsEntity, textViewClick.getText().toString(), parentView, position);
        });
        textViewFale.setOnClickListener(v -> {
            dialog.dismiss();
            disLikeNews(newsEntity, textViewFale.getText().toString(), parentView, position);
        });
        textViewOld.setOnClickListener(v -> {
            dialog.dismiss();
            disLikeNews(newsEntity, textViewOld.getText().toString(), parentView, position);
        });
        textViewOther.setOnClickListener(v -> {
            dialog.dismiss();
            showSheetReportSendDialog(newsEntity, parentView, position);
        });
        dialog.show();
    }

    /**
     * Free-text report. Send is enabled for any non-empty text, spaces included, and Back hides
     * the keyboard and returns to the reason list.
     */
    private void showSheetReportSendDialog(NewsEntity newsEntity, View parentView, int position) {
        CustomDialog dialog = new CustomDialog(mContext, R.layout.dialog_sheet_report_send, R.style.myDialogBottomSheetTheme);
        TextView textViewBack = dialog.findViewById(R.id.text_back);
        EditText editText = dialog.findViewById(R.id.edit_content);
        TextView textViewSend = dialog.findViewById(R.id.text_send);
        RelativeLayout relativeLayout = dialog.findViewById(R.id.layout_item);
        relativeLayout.setOnClickListener(v -> {
            dialog.dismiss();
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    textViewSend.setEnabled(true);
                } else {
                    textViewSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textViewBack.setOnClickListener(v -> {
            QMUIKeyboardHelper.hideKeyboard(editText);
            dialog.dismiss();
            showSheetReportDialog(newsEntity, parentView, position);
        });
        textViewSend.setOnClickListener(v -> {
            dialog.dismiss();
            disLikeNews(newsEntity, editText.getText().toString(), parentView, position);
        });
        QMUIKeyboardHelper.showKeyboard(editText, 100);
        dialog.show();
    }

    /**
     * Comment sheet used in video mode. After the login check, the text is copied into mCommentET
     * and posted through addComment.
     */
    private void showCommentDialog() {
        CustomDialog dialog = new CustomDialog(mContext, R.layout.dialog_comment_send, R.style.myDialogBottomSheetTheme);
        EditText editText = dialog.findViewById(R.id.edit_content);
        TextView textViewSend = dialog.findViewById(R.id.text_send);
        RelativeLayout relativeLayout = dialog.findViewById(R.id.layout_item);
        relativeLayout.setOnClickListener(v -> {
            dialog.dismiss();
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    textViewSend.setEnabled(true);
                } else {
                    textViewSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textViewSend.setOnClickListener(v -> {
            //发送
            if (needLogin(getString(R.string.text_login_send_comment), 37)) {
                return;
            }
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                if (mCommentET != null) {
                    mCommentET.setText(editText.getText().toString());
                }
                addComment(editText.getText().toString());
            }
            dialog.dismiss();
        });
        QMUIKeyboardHelper.showKeyboard(editText, 100);
        dialog.show();
    }

    /**
     * Calls cacheRecommendAd twice for the given entity with no callback.
     */
    private void cacheRecommendAd(NewsEntity entity, String type) {
        for (int i = 0; i < 2; i++) {
            adsRecommendUtils.cacheRecommendAd(entity, getApplicationContext(), type, true, null);
        }
    }

    /**
     * Marks rows that have an ads_type as ads and loads them. self, facebook and google load
     * directly, while mediation tries the configured sources in turn. The adapter is built when a
     * load ends, or at once when no row is an ad.
     */
    public void filterAdView(List<NewsEntity> newsEntityArray) {
        if (isFinishing()) {
            return;
        }
        if (adsRecommendUtils == null) {
            adsRecommendUtils = new AdLoadRecommendUtils();
        }
        if (cacheNewsEntity == null) {
            cacheNewsEntity = new NewsEntity();
        }
        if (newsEntityArray == null) {
            return;
        }
        boolean isLoadAd = false;
        for (final NewsEntity newsEntity : newsEntityArray) {
            // getAds_type() must be non-null here; the value is trimmed before the empty check.
            String adType = newsEntity.getAds_type().trim();
            if (!TextUtils.isEmpty(adType)) {
                isLoadAd = true;
                newsEntity.setNewsType("AD");
                // 0: self, 1: facebook, 2: google, 3: mediation
                int adTypeIndex = -1;
                // An unknown type keeps index -1 and is marked as an ad without loading anything.
                switch (adType) {
                    case "self":
                        adTypeIndex = 0;
                        break;
                    case "facebook":
                        adTypeIndex = 1;
                        break;
                    case "google":
                        adTypeIndex = 2;
                        break;
                    case "mediation":
                        adTypeIndex = 3;
                        break;
                }
                if (adTypeIndex == 0 || adTypeIndex == 1 || adTypeIndex == 2) {
                    newsEntity.setNewsType("AD");
                    newsEntity.setType(adType);
                    cacheNewsEntity.setAds_type(newsEntity.getAds_type());
                    cacheNewsEntity.setAds_id(newsEntity.getAds_id());
                    cacheNewsEntity.setBackground_color(newsEntity.getBackground_color());
                    // Success and failure both build the adapter and request two more ads of the
                    // same kind.
                    adsRecommendUtils.cacheRecommendAd(newsEntity, getApplicationContext(), tabName, false, new AdLoadRecommendUtils.AdViewCallBack() {
                        @Override
                        public void loadAdSuccess() {
                            if (isFinishing()) {
                                return;
                            }
                            initRecommendAdapter(newsEntityArray);
                            cacheRecommendAd(cacheNewsEntity, tabName);
                        }

                        @Override
                        public void loadFail(String msg) {
                            if (isFinishing()) {
                                return;
                            }
                            initRecommendAdapter(newsEntityArray);
                            cacheRecommendAd(cacheNewsEntity, tabName);
                        }
                    });
                } else if (adTypeIndex == 3) {
                    // Each configured mediation source becomes a stub entity that loadMediationAds
                    // tries in order. With none configured, the adapter is built right away.
                    List<ContentRecommendEntity> recommendMediation = AdsNewUtils.getInstance().getRecommendMediation();
                    if (null != recommendMediation && !recommendMediation.isEmpty()) {
                        List<NewsEntity> tempInfoFlowMediationList = new ArrayList<>();
                        for (ContentRecommendEntity contentEntity : recommendMediation) {
                            NewsEntity adModel = new NewsEntity();
                            adModel.setAds_id(contentEntity.getAds_id());
                            adModel.setAds_type(contentEntity.getAds_type());
                            adModel.setBackground_color(contentEntity.getBackground_color());
                            tempInfoFlowMediationList.add(adModel);
                        }
                        loadMediationAds(tempInfoFlowMediationList, newsEntity);
                    } else {
                        initRecommendAdapter(newsEntityArray);
                    }
                }
            }
        }
        if (!isLoadAd) {
            initRecommendAdapter(newsEntityArray);
        }
    }

    /**
     * Tries the first source in the list for the row newsEntity. On failure, or when the source
     * has no ad id, it removes that source and calls itself with the rest; an empty list builds
     * the adapter. For sources [A, B]: A fails, so B is tried; if B fails too, the empty list
     * builds the adapter. The list is changed in place.
     */
    private void loadMediationAds(List<NewsEntity> infoFlowMediationList, final NewsEntity newsEntity) {
        if (isFinishing()) {
            return;
        }
        if (infoFlowMediationList.isEmpty()) {
            initRecommendAdapter(recommendList);
            return;
        }
        NewsEntity adEntity = infoFlowMediationList.get(0);
        if (null != adEntity && !TextUtils.isEmpty(adEntity.getAds_id())) {
            if (null == cacheNewsEntity) {
                cacheNewsEntity = new NewsEntity();
            }

            newsEntity.setAds_id(adEntity.getAds_id());
            newsEntity.setAds_type(adEntity.getAds_type());
            newsEntity.setNewsType("AD");
            newsEntity.setBackground_color(adEntity.getBackground_color());

            cacheNewsEntity.setAds_type(adEntity.getAds_type());
            cacheNewsEntity.setAds_id(adEntity.getAds_id());
            cacheNewsEntity.setBackground_color(adEntity.getBackground_color());

            adsRecommendUtils.cacheRecommendAd(newsEntity, getApplicationContext(), tabName, false, new AdLoadRecommendUtils.AdViewCallBack() {
                @Override
                public void loadAdSuccess() {
                    if (isFinishing()) {
                        return;
                    }
                    initRecommendAdapter(recommendList);
                    cacheRecommendAd(cacheNewsEntity, tabName);
                }

                @Override
                public void loadFail(String msg) {
                    if (isFinishing()) {
                        return;
                    }
                    // try the next mediation source
                    if (!infoFlowMediationList.isEmpty()) {
                        infoFlowMediationList.remove(0);
                        loadMediationAds(infoFlowMediationList, newsEntity);
                    } else {
                        initRecommendAdapter(recommendList);
                    }
                }
            });
        } else {
            // a source with no ad id is skipped
            infoFlowMediationList.remove(0);
            loadMediationAds(infoFlowMediationList, newsEntity);
        }
    }

    /**
     * Shows the list and builds the adapter before the ad check, so filterAdView's later adapter
     * calls only resize the list.
     */
    public void showRecommend(List<NewsEntity> result) {
        if (result != null && result.size() > 0 && mRecommendListView != null) {
            mRecommendListView.setVisibility(View.VISIBLE);
            initRecommendAdapter(result);
            filterAdView(recommendList);
        }
    }

    /**
     * Shows up to five tags. Tapping one opens search with that tag and logs the click.
     */
    public void showTags(NewsEntity newsEntity) {
        if (newsEntity == null || mTagLayout == null) {
            return;
        }
        String[] tags = newsEntity.getTags();
        String[] newTag = new String[5];
        if (tags != null && tags.length > 0) {
            mTagLayout.setVisibility(View.VISIBLE);
            mTagLayout.removeAllTags();
            if (tags.length > 5) {
                System.arraycopy(tags, 0, newTag, 0, 5);
                for (String tag : newTag) {
                    mTagLayout.addTag(tag);
                }
            } else {
                for (String tag : tags) {
                    mTagLayout.addTag(tag);
                }
            }

            mTagLayout.setOnTagClickListener(new TagTextView.OnTagClickListener() {
                @Override
                public void onTagClick(TagTextView tagView, int postion, String tag) {
                    Intent intent = new Intent(WeMediaDetailActivity.this, SearchActivityV2.class);
                    intent.putExtra(SearchActivityV2.KEY_WORD, tag);
                    WeMediaDetailActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    new AppAnalytics.EventBuilder()
                            .setCategory("Content_Page")
                            .setAction("tag_click")
                            .setName(tag)
                            .build();
                    AppFlyerEvent.trackTagClick(tag);
                }

                @Override
                public void onTagLongClick(TagTextView tagView, int postion, String tag) {

                }
            });
        }
    }

    /**
     * Logs the SDK's rated event with type, id and maximum rating, using the rating as the event
     * value.
     */
    public void logRatedEvent(String type, String contentId, int max, double rating) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, max);
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent(AppEventsConstants.EVENT_NAME_RATED, rating, params);
    }

    /**
     * Toggles the like. Unliking clears both votes and lowers the like count by one, not below 0.
     * Liking clears a dislike and lowers its count if one was set, raises the like count, and
     * requests the like coin. Counts above 999 stay unchanged and show as 999+.
     */
    private void clickLikeThisNews() {
        if (mNewsContent == null) {
            loadNewsContent();
        } else {
            if (mIsLike > 0) {
                clickLikeType = 2;
                mIsLike = 0;
                mIsDisLke = 0;
                mNewsContent.setDislike_status(mIsDisLke);
                mNewsContent.setLike_status(mIsLike);
                llLike.setSelected(false);
                mLikeIconfont.setSelected(false);
                mLikeCount.setTextColor(DisplayUtils.getColor(R.color.text_color_999));
                showLottieView("animationlike/likeanimatenormal.json", lottieAnimationViewZan);
                // LikeNewsTask is sent with 0 to undo a like and 1 to like.
                new LikeNewsTask(mContext, mNewsEntity, 0).execute();
                // For example, 5 likes become 4, and a count of 0 stays 0.
                if (mNewsContent.getLike_count() <= 999) {
                    mNewsContent.setLike_count(mNewsContent.getLike_count() - 1 < 0 ? 0 : mNewsContent.getLike_count() - 1);
                    mLikeCount.setText("" + (mNewsContent.getLike_count() < 0 ? 0 : mNewsContent.getLike_count()));
                    text_wemedia_detail_zan.setText("" + mNewsContent.getLike_count());
                }
                NewsDBManager.get().updateNewsEntityLike(mNewsEntity, false);
                text_wemedia_detail_zan.setText("" + mNewsContent.getLike_count());
                BusProvider.getInstance().post(new EventModel(15, mNid, false));
                sendshencepointcontentPageInteractionaction("dislike");
            } else {
                clickLikeType = 1;
                llDisLike.setSelected(false);
                mIconUnLike.setSelected(false);
                llLike.setSelected(true);
                mLikeIconfont.setSelected(true);
                mLikeCount.setTextColor(DisplayUtils.getColor(R.color.colorPrimary));
                mUnLikeCount.setTextColor(DisplayUtils.getColor(R.color.text_color_999));
                showLottieView("animationlike/nolikenormal.json", lottieAnimationViewUnlike);
                showLottieView("animationlike/likeanimate.json", lottieAnimationViewZan);
                new LikeNewsTask(mContext, mNewsEntity, 1).execute();
                if (mNewsContent.getLike_count() <= 999) {
                    // In this branch mIsLike is 0 unless it held a negative value, so the count
                    // normally rises by one.
                    if (mIsLike == 0) {
                        mNewsContent.setLike_count(mNewsContent.getLike_count() + 1);
                        mLikeCount.setText("" + (mNewsContent.getLike_count() < 0 ? 0 : mNewsContent.getLike_count()));
                        text_wemedia_detail_zan.setText("" + mNewsContent.getLike_count());
                    }
                }
                if (mNewsContent.getDislike_count() <= 999) {
                    if (mIsDisLke == 1) {
                        mNewsContent.setDislike_count(mNewsContent.getDislike_count() - 1 < 0 ? 0 : mNewsContent.getDislike_count() - 1);
                        mUnLikeCount.setText("" + (mNewsContent.getDislike_count() < 0 ? 0 : mNewsContent.getDislike_count()));
                    }
                }
                AppFlyerEvent.trackLikeNews(mNid);
                new AppAnalytics.EventBuilder()
                        .setCategory("Content_Page")
                        .setAction("story_like")
                        .setName(mNid)
                        .build();

                mIsLike = 1;
                mIsDisLke = 0;
                mNewsContent.setDislike_status(mIsDisLke);
                mNewsContent.setLike_status(mIsLike);
                NewsDBManager.get().updateNewsEntityLike(mNewsEntity, true);

                BusProvider.getInstance().post(new EventModel(15, mNid, true));
                sendshencepointcontentPageInteractionaction("like");
                text_wemedia_detail_zan.setText("" + mNewsContent.getLike_count());

                likeNewsCoin(mNid);

                logRatedEvent("like", mNewsEntity.getNid(), 1, 1.0);
            }

            if (mNewsContent.getLike_count() > 999) {
                mLikeCount.setText("999+");
            }

            if (weiBoEntity != null) {
                // Event 22 carries the feed id, the new like count as text, and 1 for a like or 2
                // for an unlike.
                BusProvider.getInstance().post(new EventModel(22, weiBoEntity.getFeed_id(), mNewsContent.getLike_count() + "", clickLikeType));
            }
        }
    }

    /**
     * Toggles the dislike, the mirror of the like toggle. Event 22 at the end carries type 2 in
     * both directions.
     */
    private void clickDisLikeThisNews() {
        if (mNewsContent == null) {
            loadNewsContent();
        } else {
            mLikeCount.setTextColor(DisplayUtils.getColor(R.color.text_color_999));
            if (mIsDisLke > 0) {
                mIsDisLke = 0;
                mIsLike = 0;
                mLikeIconfont.setSelected(false);
                llDisLike.setSelected(false);
                showLottieView("animationlike/nolikenormal.json", lottieAnimationViewUnlike);
                mUnLikeCount.setTextColor(DisplayUtils.getColor(R.color.like_normal_color));
                // Undoing sends the new state 0 as the reason string; setting a dislike sends 1.
                new DisLikeTask(mContext, mNewsEntity.getNid(), mIsDisLke + "").execute();
                if (mNewsContent.getDislike_count() <= 999) {
                    mNewsContent.setDislike_count(mNewsContent.getDislike_count() - 1 < 0 ? 0 : mNewsContent.getDislike_count() - 1);
                    mUnLikeCount.setText("" + (mNewsContent.getDislike_count() >= 0 ? mNewsContent.getDislike_count() : 0));
                }
                mNewsContent.setDislike_status(mIsDisLke);
                mNewsContent.setLike_status(mIsLike);

                sendshencepointcontentPageInteractionaction("unlikecancel");

            } else {
                showLottieView("animationlike/nolike.json", lottieAnimationViewUnlike);
                showLottieView("animationlike/likeanimatenormal.json", lottieAnimationViewZan);

                mUnLikeCount.setTextColor(0xFF2690E9);
                mLikeIconfont.setSelected(false);
                llLike.setSelected(false);
                mIconUnLike.setSelected(true);
                llDisLike.setSelected(true);
                if (mNewsContent.getDislike_count() <= 999) {
                    if (mIsDisLke == 0) {
                        mNewsContent.setDislike_count(mNewsContent.getDislike_count() + 1);
                        mUnLikeCount.setText("" + (mNewsContent.getDislike_count() < 0 ? 0 : mNewsContent.getDislike_count()));
                    }
                }

                if (mNewsContent.getLike_count() <= 999) {
                    if (mIsLike == 1) {
                        mNewsContent.setLike_count(mNewsContent.getLike_count() - 1 < 0 ? 0 : mNewsContent.getLike_count() - 1);
                        mLikeCount.setText("" + (mNewsContent.getLike_count() < 0 ? 0 : mNewsContent.getLike_count()));
                        text_wemedia_detail_zan.setText("" + mNewsContent.getLike_count());
                    }
                }

                if (mNewsContent.getDislike_count() > 999) {
                    mUnLikeCount.setText("999+");
                }

                mIsDisLke = 1;
                mIsLike = 0;

                new DisLikeTask(mContext, mNewsEntity.getNid(), mIsDisLke + "").execute();
                mNewsContent.setDislike_status(mIsDisLke);
                mNewsContent.setLike_status(mIsLike);

                new AppAnalytics.EventBuilder()
                        .setCategory("Content_Page")
                        .setAction("story_dislike")
                        .setName(mNewsEntity.getNid())
                        .build();
                AppFlyerEvent.trackContentPageDisLike(mNewsEntity.getNid());
                NewsDBManager.get().updateNewsEntityLike(mNewsEntity, false);

                ShenCePointUtils.sendShenCePointNewsEntity("Content_Page_unlike", mNewsEntity);

                // Same keying as for saving: -1 posts event 15 with the feed id, and card videos
                // get event 12 with the list position.
                if (mNewsListPosition == -1) {
                    BusProvider.getInstance().post(new EventModel(15, weiBoEntity.getFeed_id(), false));
                } else {
                    if ("card_video".equals(mNewsEntity.getType())) {
                        BusProvider.getInstance().post(new EventModel(12, mNewsListPosition, false));
                    }
                }

                sendshencepointcontentPageInteractionaction("unlike");

            }
            if (weiBoEntity != null) {
                BusProvider.getInstance().post(new EventModel(22, weiBoEntity.getFeed_id(), mNewsContent.getLike_count() + "", 2));
            }
        }
    }

    /**
     * Screen height minus two action bars and the status bar. The web view height listener treats
     * this as full height.
     */
    private int getContentHeight() {
        return DisplayUtils.getScreenHeight(this) - (DisplayUtils.getActionBarHeight() * 2) - DisplayUtils.getStatusBarHeight();
    }

    /**
     * Injects a script that makes each current image send its src and id to the imagelistener
     * bridge on click. It runs on every progress change, so images added since the last run get
     * the handler too.
     */
    private void addImageClickListner() {
        if (mKmWebView == null) {
            return;
        }
        mKmWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()    " +
                "  {          " +
                "window.imagelistener.openImage(this.src, this.id);      " +
                "}  " +
                "}" +
                "})()");
    }

    /**
     * The same script, for one of the mixed-body web views.
     */
    private void addImageClickListner(KmWebView kmWebView) {
        if (kmWebView == null) {
            return;
        }
        kmWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()    " +
                "  {          " +
                "window.imagelistener.openImage(this.src, this.id);      " +
                "}  " +
                "}" +
                "})()");
    }

    /**
     * Binds the page elements with ids more and icon to the bridge's setFollowing and
     * backBloggerList calls.
     */
    private void addMoreClickLister() {
        if (mKmWebView == null) {
            return;
        }
        mKmWebView.loadUrl("javascript:(function(){" +
                "var id = document.getElementById('more'); " +
                "id.onclick = function(){window.imagelistener.setFollowing();    }  " +
                "})()");
        mKmWebView.loadUrl("javascript:(function(){" +
                "var id = document.getElementById('icon'); " +
                "id.onclick = function(){window.imagelistener.backBloggerList();    }  " +
                "})()");
    }

    /**
     * With content params, builds the mixed body: a new web view per text piece and a tagged
     * placeholder per ad piece. Each ad is requested with its position, and results go into the
     * placeholders through replaceAdView. Without params it falls back to showNewsDetail.
     */
    private void showNewsDetailWithAd() {
        if (mNewsEntity != null) {
            // The entity's params are taken when the list exists but is empty; a null list stays
            // null here.
            if(contentParamList!=null&&contentParamList.isEmpty()){
                contentParamList = mNewsEntity.getContentParams();
            }
        }

        if (contentParamList != null && !contentParamList.isEmpty()) {
            //图文显示
            linerContentWithAd.setVisibility(View.VISIBLE);
            mKmWebView.setVisibility(View.GONE);
            linerContentWithAd.removeAllViews();
            //处理广告 和 图文详情混排
            kmWebViewList = new ArrayList<>();
            // i counts every piece, text or ad, so the tag replace<i> matches the index given to
            // the ad request.
            int i = 0;
            for (ContentParam contentParam : contentParamList) {
                //是否是广告
                if (TextUtils.isEmpty(contentParam.getAdsId())) {

                    KmWebView kmWebView = new KmWebView(WeMediaDetailActivity.this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    kmWebView.setLayoutParams(layoutParams);

                    String nContent = contentParam.getText();
                    Log.e("content", "广告" + nContent);

                    if (!TextUtils.isEmpty(nContent)) {
                        // Each text piece goes through the template parser with its own text.
                        nContent = NewsTempleteHelper.getInstance(getApplicationContext()).startParseTemplete(mNewsEntity, false, nContent);
                    }
                    kmWebView.loadDataWithBaseURLCompat(null, nContent, "text/html", "utf-8", null);

                    linerContentWithAd.addView(kmWebView);
                    // 添加js交互接口类，别名 imagelistener
                    kmWebView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistener");
                    kmWebView.setWebChromeClient(new WebChromeClient() {
                        // A window the page opens gets a child web view whose links go to
                        // shouldOverrideUrlLoadingByApp.
                        @Override
                        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                            WebView newWebView = new WebView(WeMediaDetailActivity.this);
                            view.addView(newWebView);
                            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                            transport.setWebView(newWebView);
                            resultMsg.sendToTarget();

                            newWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    return shouldOverrideUrlLoadingByApp(view, url);
                                }
                            });
                            return true;
                        }

                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            // On each progress step, the image click script is injected again and
                            // the loader is asked to fill images. At 100 the stored font size is
                            // applied.
                            addImageClickListner(kmWebView);
                            if (newProgress >= 100) {
                                setSelectSize();
                            }
                            mOnLoadImageListener = () -> {

                            };
                            if (mContext != null && !isFinishing())
                                NewsTempleteHelper.getInstance(mContext.getApplicationContext()).loadWebViewImage(mContext, mNewsEntity, kmWebView, mOnLoadImageListener);
                        }

                    });
                    kmWebViewList.add(kmWebView);

                } else if (!isFinishing()) {
                    //广告
                    int index = i;
                    String backGroundColor = contentParam.getBackGroundColor();
                    // A showTitle of 1 shows the ad title; anything else, including empty, hides
                    // it.
                    boolean isShowTitle = !TextUtils.isEmpty(contentParam.getShowTitle()) ? "1".equals(contentParam.getShowTitle()) : false;
                    AdLoadNewsUtils.getInstance().buildMediationAds(getApplicationContext(), isShowTitle, tabName , index,new AdLoadNewsUtils.AdNewsLoadCallBack() {
                        @Override
                        public void adLoadSuccess(View view, int index) {
                            if (isFinishing()) {
                                return;
                            }
                            //广告加载成功，替换广告view
                            replaceAdView(view, backGroundColor, index);
                        }

                        @Override
                        public void adLoadFail(String code) {

                        }
                    });

                    LinearLayout linearAd = new LinearLayout(this);

                    int padding = DisplayUtils.dip2px(10);
                    linearAd.setPadding(padding, padding, padding, padding);
                    // The tag replace<i> lets replaceAdView find this slot.
                    linearAd.setTag("replace" + i);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    int margin15 = DisplayUtils.dip2px(15);
                    layoutParams.setMargins(margin15, 0, margin15, 0);
                    linearAd.setLayoutParams(layoutParams);
                    linerContentWithAd.addView(linearAd);
                }
                i++;
            }
            // The loading overlay is removed as soon as the views are added, without waiting for
            // the pages.
            hideFrameLoading();
        }else{
            //没有广告
            showNewsDetail();
        }
    }

    /**
     * 广告view 替换
     *
     * @param view
     * @param backGroundColor
     * @param index
     */
    private void replaceAdView(View view, String backGroundColor, int index) {
        try {
            // Finds the slot tagged replace<index>, empties the ad view's old parent, and puts the
            // ad in. Clearing the tag afterwards stops a second result for the same index from
            // being placed.
            String tag = "replace" + index;
            for (int i = 0; i < linerContentWithAd.getChildCount(); i++) {
                View childAdView = linerContentWithAd.getChildAt(i);
                if (childAdView.getTag() != null && tag.equals(childAdView.getTag())) {
                    ((LinearLayout) childAdView).removeAllViews();

                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    ((LinearLayout) childAdView).addView(view);
                    childAdView.setTag("");
                    try {
                        // An invalid color string is caught, and the slot keeps its default
                        // background.
                        if (!TextUtils.isEmpty(backGroundColor)) {
                            childAdView.setBackgroundColor(Color.parseColor(backGroundColor));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain article path: parses the template into HTML, sets up the bridge and the chrome and
     * view clients, injects CSS and loads the page. The overlay hides on page finish or after one
     * second, whichever comes first.
     */
    public void showNewsDetail() {
        mKmWebView.setSetting();
        long startTime = System.currentTimeMillis();
        String nContent = NewsTempleteHelper.getInstance(getApplicationContext()).startParseTemplete(mNewsEntity, false);
        // An empty template result ends here with the overlay hidden and nothing loaded.
        if (TextUtils.isEmpty(nContent)) {
            hideFrameLoading();
            return;
        }
        // 添加js交互接口类，别名 imagelistener
        mKmWebView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistener");
        mKmWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(WeMediaDetailActivity.this);
                view.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return shouldOverrideUrlLoadingByApp(view, url);
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                addImageClickListner();
                addMoreClickLister();
                if (newProgress >= 100) {
                    setSelectSize();
                }
                mOnLoadImageListener = () -> {

                };
                if (mContext != null && !isFinishing())
                    NewsTempleteHelper.getInstance(mContext.getApplicationContext()).loadWebViewImage(mContext, mNewsEntity, mKmWebView, mOnLoadImageListener);
            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }


            //加载视频中用
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is shown while an embedded video loads.
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
        });

        mKmWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrlLoadingByApp(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideFrameLoading();
            }
        });
        //注入css后加载html数据
        String data = NewsTempleteHelper.getInstance(getApplicationContext()).injectCss(getHtmlData(nContent));

        mKmWebView.loadDataWithBaseURLCompat(null, data, "text/html", "utf-8", null);

        //webview高度监听
        int[] lastHeight = new int[1];
        // lastHeight is an array so the listener can update it. The listener removes itself once
        // the view reaches the content height, or reports the same height as last time above one
        // action bar. For example, heights 0, 800 and 800 against a 1600 px content area stop it
        // at the second 800.
        lastHeight[0] = -1;
        mKmWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mKmWebView != null) {
                    int height = mKmWebView.getMeasuredHeight();
                    JLog.e("ContentWebView: " + height);
                    if (height >= getContentHeight() || (height > DisplayUtils.getActionBarHeight() && height == lastHeight[0])) {
                        // 超过一定高度或者height和lastHeight相等 则认为内容加载完成
                        mKmWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        lastHeight[0] = mKmWebView.getMeasuredHeight();
                    }
                }
            }

        });

        handler.postDelayed(() -> hideFrameLoading(), 1000);

        if (video_title != null)
            video_title.setText(mNewsEntity.getTitle());
    }

    /**
     * Parses the URL as an intent URI, adds the browsable category and clears component and
     * selector, then starts it. A parse failure or no matching activity returns false, so the web
     * view loads the URL itself.
     */
    private boolean shouldOverrideUrlLoadingByApp(WebView view, String url) {
        /**
         * 通过scheme跳转APP
         */

        Intent intent;
        try {
            //拦截到scheme的处理方案
            intent = Intent.parseUri(url,
                    Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            //系统执行新的activity的意图
            startActivity(intent);
            return true;// 返回true表示不需要继续处理跳转
        } catch (URISyntaxException e) {
            return false;
        } catch (ActivityNotFoundException e1) {
            return false;
        }
    }

    /**
     * Hides the share-credit popup and stores today's date, so showCreditsPopWindow keeps it
     * hidden for the rest of the day.
     */
    @OnClick(R.id.closeCredits)
    public void closeCredits() {
        if (shareCreditsView != null && shareCreditsView.getVisibility() == View.VISIBLE) {
            shareCreditsView.setVisibility(View.INVISIBLE);
            //保存最后隐藏的时间
            ConfigUtil.saveString("hasSharedToday", TimeUtil.getTodayStr());
        }
        //stop timer
        mLoopFrameLayout.stopTimer();
    }

    /**
     * Article reward counting driven by scrolling. The first scroll after showFloatWindow drops
     * its warm-up timer, and later scrolls do nothing while a timer runs. A new timer then ticks
     * every getArticleProgress() ms, stops after getArtStep() ticks, and requests the reading
     * reward at 100.
     */
    protected void onLimitScrollChildScrollView(int y) {

        if (UserManager.getUser() == null) {
            return;
        }


        if (isFirstEnter) {

            isFirstEnter = false;
            if (mTimer != null) {
                mTimer.cancel();
                if (mTimer != null) {
                    mTimer.purge();

                }
                mTimer = null;
            }

        } else {

            if (mTimer != null) {
                return;
            }

        }

        // A ring at 0 starts nothing here; the first points come from showFloatWindow's warm-up.
        if (mRoundNumberProgressBar.getProgress() == 0) {
            return;
        }

        progress = mRoundNumberProgressBar.getProgress();


        if (mTimer == null) {
            mTimer = new Timer();
        }

        TimerTask timerTask = new TimerTask() {
            //递加进度条
            @Override
            public void run() {
                // index counts ticks in this step; when it equals getArtStep() the timer stops and
                // index resets. With a step of 17 and a period of 600 ms, one scroll adds 17
                // points over about 10 s.
                index++;
                progress++;
                mRoundNumberProgressBar.setProgress(progress);
                //达到步数
                if (index == getArtStep()) {
                    CommentArticlesFragment.TIME_PROGRESS = mRoundNumberProgressBar.getProgress();

                    //进度到了就取消
                    if (mTimer != null) {
                        //保证只取消了一次计时器
                        synchronized (mTimer) {
                            mTimer.cancel();
                            if (mTimer != null) {
                                mTimer.purge();
                            }
                            mTimer = null;
                        }
                    }
                    index = 0;

                    if (mRoundNumberProgressBar.getProgress() == 100) {
                        loadArticleCredit();

                    }
                    CommentArticlesFragment.TIME_PROGRESS = progress;
                } else if (mRoundNumberProgressBar.getProgress() == 100) {
                    loadArticleCredit();

                }
                CommentArticlesFragment.TIME_PROGRESS = progress;

            }
        };

        mTimer.schedule(timerTask, 0, getArticleProgress());
    }

    /**
     * 刷新评论信息
     *
     * @param page       评论页码
     * @param actionType 刷新方式 0：替换 非0：追加
     */
    private void refreshComments(int page, final int actionType) {
        NewsCommentListingTask task = new NewsCommentListingTask(mContext, mNid, "all", page);
        task.execute(new INetworkTask.ResponseListener<NewsComment>() {
            @Override
            public void onSuccess(List<NewsComment> resultList, int statusCode) {
                // Nothing happens when showComment has not bound an adapter yet.
                if (mCommentAdapter == null || mCommentListView == null) {
                    return;
                }
                footerImageView.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
                mRefreshLayout.setLoadMore(false);
                // 如果是替换则清空历史数据
                if (actionType == STATE_REFRESH) {
                    dimissProgressDialog();
                    mCommentAdapter.removeAll();
                }
                // 如果评论列表为空
                if (resultList.size() <= 0) {
                    if (actionType == STATE_MORE) {
                        toastShort(getString(R.string.no_more_comment));
                        mRefreshLayout.setLoadMoreEnable(false);
                    } else {
                        /** 评论为空时提示暂无评论 */
                        toastShort(getString(R.string.no_comment));
                    }
                } else {
                    // 新闻评论页数加一
                    mCurrentCommentPage = page + 1;
                    // The page counter moves only on a non-empty page, so a failed or empty load
                    // retries the same page.
                    HandlerUtil.sUiHandler.post(() -> mCommentAdapter.addAll(resultList));
                }
            }

            @Override
            public void onFailed(String message, int status_code) {
                ToastUtil.showWarnCustomLayout(getString(R.string.check_network_and_try));
                if (actionType == STATE_REFRESH) {
                    dimissProgressDialog();
                } else {
                    footerImageView.setVisibility(View.VISIBLE);
                    footerProgressBar.setVisibility(View.GONE);
                    mRefreshLayout.setLoadMore(false);
                }
            }
        });
    }

    //滑动中的悬停界面
    private void headControl(int y) {
        // The threshold is the height of the author block plus the toolbar plus the title. Past
        // it, the sticky header fades in if hidden; below it, or at 0, the header hides. At
        // exactly the threshold nothing changes.
        int toolbarHeight = userInfo.getHeight() + toolbar.getHeight() + video_title.getHeight();
        if (y > toolbarHeight) {
            if (relative_hide.getVisibility() == View.INVISIBLE) {
                AnimationUtils.showAndHiddenAnimation(relative_hide, AnimationUtils.AnimationState.STATE_SHOW, 500);
            }
        } else if (y == 0) {
            relative_hide.setVisibility(View.INVISIBLE);
        } else if (y < toolbarHeight) {
            relative_hide.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 底部评论框发送评论
     *
     * @param content 评论内容
     */
    private void addComment(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (mNewsEntity == null) {
            return;
        }
        // mNid is refreshed from the entity, so the request and the per-news comment map use the
        // loaded id.
        mNid = mNewsEntity.getNid();
        if (TextUtils.isEmpty(mNid)) {
            return;
        }

        /** 验证评论内容是否符合规范 */
        if (!NewsCommentRuleUtils.getInstance().isConformRules(content, mNid)) {
            return;
        }
        BuryPointSender.get().sendBuryPoint(BuryPointFactory.buildComment(mNid, mNewsEntity.getTrace_id(), content));
        new AppAnalytics.EventBuilder().setCategory("Content_Page").setAction("comment_click").setName(content).build();
        /** AppFlyer event tracked for News_Comment */
        AppFlyerEvent.trackNewsComment(content);


        NewsCommentTask newsTask = new NewsCommentTask(mContext, mNid, null, null, content, mNewsEntity.getTnid());
        newsTask.execute(new INetworkTask.ResponseListener<NewsComment>() {
            @Override
            public void onSuccess(List<NewsComment> resultList, int status_code) {
                // Status 160 opens the nickname dialog even on success, and the rest of the
                // handler still runs.
                if(status_code == 160) {
                    showResetNickNameDialog("");
                }
                if (resultList != null && resultList.size() > 0) {
                    NewsCommentRuleUtils.getInstance().addCommentMaps(mNid);

                    NewsComment commentEntity = resultList.get(0);

                    // 评论成功时直接插入一条数据
                    if (mCommentAdapter == null) {
                        return;
                    }
                    if (mCommentAdapter.getCount() <= 0) {
                        mCommentListView.setVisibility(View.VISIBLE);
                        mCommentNullInfoLayout.setVisibility(View.GONE);
                        mCommentET.setText(getString(R.string.show_comment_num, 1));
                        mCommentAdapter.add(commentEntity);
                        mCommentAdapter.notifyDataSetChanged();
                    } else {
                        mCommentET.setText(getString(R.string.show_comment_numbers, (mCommentAdapter.getCount() + 1)));
                        // A new comment goes to the top of a non-empty list.
                        mCommentAdapter.addIndex(0, commentEntity);
                    }

                    totalCommentCount++;
                    if (baseNews_fragment_comments_num != null) {
                        baseNews_fragment_comments_num.setVisibility(View.VISIBLE);
                        baseNews_fragment_comments_num.setText(totalCommentCount + "");
                        resetCommentTitleNum(totalCommentCount + "");
                    }

                }

                mCommentET.setText("");

                // 发送评论后滚动到评论区
                scrollToComment();
                toastShort(R.string.comment_success);
                if (mNewsEntity != null) {
                    if(!TextUtils.isEmpty(mNewsEntity.getNid())) {
                        // Event 28 carries the nid; without one, event 20 carries the tnid.
                        BusProvider.getInstance().post(new EventModel(28, mNewsEntity.getNid()));
                    }
                    else {
                        BusProvider.getInstance().post(new EventModel(20, mNewsEntity.getTnid()));
                    }
                    sendshencepointcontentPageInteractionaction("comment");
                }
            }

            @Override
            public void onFailed(String message, int statusCode) {
                if(statusCode == 160) {
                    showResetNickNameDialog(message);
                }
                else if (TextUtils.isEmpty(message)) {
                    ToastUtil.showErrorCustomLayout(getString(R.string.comment_failed));
                } else {
                    ToastUtil.showErrorCustomLayout(message);
                }
            }
        });
    }

    /**
     * Offers the profile editor through DialogUtil.
     */
    private void showResetNickNameDialog(String title) {
        DialogUtil.showResetNickNameDialog(this, title, () -> {
            Intent it = new Intent(this, EditProfileActivity.class);
            startActivity(it);
        });
    }

    /**
     * 刷新评论数量
     */
    public void refreshCommentNum() {
        // Recounts from the adapter's rows on event 61. Zero rows gives an empty tab title and
        // hides the badge.
        if (mCommentAdapter == null) {
            return;
        }

        if (mCommentAdapter.getCount() == 0) {
            baseNews_fragment_comments_num.setVisibility(View.GONE);
            mTitles[0] = "";
            mTabEntities.clear();
            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new WeMediaPersonCenterActivity.TabEntity(mTitles[i], selectIcons[i], unSelectIcons[i]));
            }
            mTabLayout.setTabData(mTabEntities);
        } else {
            mTitles[0] = "" + mCommentAdapter.getCount();
            baseNews_fragment_comments_num.setText("" + mCommentAdapter.getCount());
            mTabEntities.clear();
            for (int i = 0; i < mTitles.length; i++) {
                mTabEntities.add(new WeMediaPersonCenterActivity.TabEntity(mTitles[i], selectIcons[i], unSelectIcons[i]));
            }
            mTabLayout.setTabData(mTabEntities);
            baseNews_fragment_comments_num.setVisibility(View.VISIBLE);
            baseNews_fragment_comments_num.setText("" + mCommentAdapter.getCount());
        }
    }

    /**
     * On the send key, guests get a login prompt tagged 37, and its success event posts
     * mCommentET's text. Otherwise the box closes and the trimmed text is posted. The send action
     * is consumed either way.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (needLogin(DisplayUtils.getString(R.string.text_login_send_message), 37)) {
                return true;
            }
            updateCommentEditText(View.GONE);
            if (!TextUtils.isEmpty(mCommentET.getText().toString())) {
                addComment(mCommentET.getText().toString().trim());
            }
            return true;
        }
        return false;
    }

    /**
     * 滚动到评论区
     */
    private void scrollToComment() {
        // The comment title's top on screen plus the current scroll gives its position in the
        // scroll content; for example, top 1200 with scroll 300 targets 1500. The sticky header is
        // updated for that target at once.
        LinearLayout mScroolToCommentLayout  = getViewById(R.id.basenewsfragment_comment_title_ll);
        Rect offsetViewBounds = new Rect();
        mScroolToCommentLayout.getGlobalVisibleRect(offsetViewBounds);
        int total = offsetViewBounds.top+mBaseNewsScrollView.getScrollY();
        mBaseNewsScrollView.smoothScrollTo(0, total);
        headControl(total);
    }

    @OnClick({R.id.video_image_menu, R.id.back, R.id.basenewsfragment_share_rl,
            R.id.basenewsfragment_edittext_layout, R.id.basenewsfragment_favourite_rl, R.id.basenewsfragment_comment_rl,
            R.id.tryRefresh, R.id.loadingBack, R.id.video_back, R.id.image_menu, R.id.profile_img, R.id.btn_comment_submit, R.id.basenewsfragment_share_messager, R.id.toolbar_profile_img,
            R.id.ll_like, R.id.ll_dislike})
    public void onViewClicked(View view) {
        // Dispatches the bound clicks by view id.
        switch (view.getId()) {
            /**
             * 返回主页
             */
            case R.id.loadingBack:
                backToMain();
                break;
            /**
             * 加载失败点击刷新按钮
             */
            case R.id.tryRefresh:
                loadNewsContent();
                break;
            case R.id.back:
                hideSoftInputView(getViewById(R.id.back));
                backToMain();
                break;
            case R.id.video_back:
                hideSoftInputView(getViewById(R.id.back));
                backToMain();
                break;
            case R.id.image_menu:
                if (newsContentDialog != null && !newsContentDialog.isShowing()) {
                    newsContentDialog.show();
                    newsContentDialog.showSelectSize();
                }
                break;
            case R.id.video_image_menu:
                if (newsContentDialog != null && !newsContentDialog.isShowing()) {
                    newsContentDialog.show();
                    newsContentDialog.showSelectSize();
                }
                break;
            case R.id.basenewsfragment_share_rl:
                articleContentShareDialog.show();
                break;
            case R.id.basenewsfragment_edittext_layout:
                // The comment policy is shown first, and the box opens in its callback.
                NewsCommentRuleUtils.getInstance().showCommentPolicy(this, () -> {
                    updateCommentEditText(View.VISIBLE);
                });
                break;
            case R.id.basenewsfragment_favourite_rl:
                clickDownLoad();
                break;
            case R.id.basenewsfragment_comment_rl:
                scrollToComment();
                break;
            case R.id.btn_square_media_follow:
                clickFollow();
                break;
            case R.id.ll_like:
                clickLikeThisNews();
                break;
            case R.id.ll_dislike:
                clickDisLikeThisNews();
                break;
            case R.id.basenewsfragment_share_messager:
                if (mNewsEntity != null) {
                    ShareHelper.instance(getApplicationContext())
                            .shareToThirtyPartyActivity(mNewsEntity, 25, null, new ShareHelper.ShareCallBack() {
                                @Override
                                public void callBack() {
                                    /** 文章分享成功后赚币 */
                                    shareNewsCoin(mNid);
                                }
                            });
                }
                break;
            case R.id.profile_img:
                if (weiBoEntity != null && weiBoEntity.getUser_info() != null) {
                    Intent intent = new Intent(this, WeMediaPersonCenterActivity.class);
                    intent.putExtra("uName", weiBoEntity.getUser_info().getUname());
                    intent.putExtra("uId", weiBoEntity.getUser_info().getUid());
                    startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
                break;
            case R.id.toolbar_profile_img:
                if (weiBoEntity != null && weiBoEntity.getUser_info() != null) {
                    Intent intent = new Intent(this, WeMediaPersonCenterActivity.class);
                    intent.putExtra("uName", weiBoEntity.getUser_info().getUname());
                    intent.putExtra("uId", weiBoEntity.getUser_info().getUid());
                    startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
                break;
            // The login prompt uses tag 37, as the send key does; the box closes after posting.
            case R.id.btn_comment_submit:
                if (needLogin(getString(R.string.text_login_send_comment), 37)) {
                    return;
                }
                if (!TextUtils.isEmpty(mCommentET.getText().toString())) {
                    addComment(mCommentET.getText().toString().trim());
                }
                updateCommentEditText(View.GONE);
                break;
        }
    }

    /**
     * Closing the keyboard hides the inline box and its container.
     */
    @Override
    public void onKeyboardClosed() {
        if (mCommentET.getVisibility() == View.VISIBLE) {
            linerComment.setVisibility(View.GONE);
            mCommentET.setVisibility(View.GONE);
        }
    }

    /**
     * 根据传入的状态显示或隐藏评论输入框
     *
     * @param visibility 状态码
     */
    private void updateCommentEditText(int visibility) {
        // In video mode the comment sheet opens instead of the inline box, though mCommentET is
        // still made visible.
        if (visibility == View.VISIBLE) {
            mCommentET.setVisibility(View.VISIBLE);
            if (isVideo) {
                showCommentDialog();
            } else {
                linerComment.setVisibility(View.VISIBLE);
                showSoftInputView(mCommentET);
            }
        } else if (visibility == View.GONE) {
            linerComment.setVisibility(View.GONE);
            mCommentET.setVisibility(View.GONE);
            hideSoftInputView(mCommentET);
        }
    }

    /**
     * Fetches the author's details, rebuilds weiBoEntity's user info from them, then calls
     * initUserInfo, which lays out the body in article mode. A failed request shows its message as
     * a toast.
     */
    private void loadUserDetail(String uid) {
        SquareTasks.getInstance(getApplicationContext())
                .getUserDetail("", uid, new SquareTasks.OnTaskCallBack() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail(String msg) {
                        ToastUtil.showShort(msg);
                    }

                    @Override
                    public void success(Object obj) {
                        if (obj == null || mContext == null || ((Activity) mContext).isFinishing()) {
                            return;
                        }
                        try {
                            UserDetailEntity userDetailEntity = (UserDetailEntity) obj;
                            // Singular wording for exactly 0 or 1 followers.
                            if ("1".equals(userDetailEntity.getFollower_count()) || "0".equals(userDetailEntity.getFollower_count())) {
                                toolbar_profile_follower.setText(userDetailEntity.getFollower_count() + " Follower");
                            } else {
                                toolbar_profile_follower.setText(userDetailEntity.getFollower_count() + " Followers");
                            }

                            UserInfoEntity userInfoEntity = new UserInfoEntity();
                            userInfoEntity.setAvatar(userDetailEntity.getAvatar().toString());
                            FollowStateEntity followStateEntity = new FollowStateEntity();
                            followStateEntity.setFollowing(userDetailEntity.getFollow_state().getFollowing());
                            followStateEntity.setFollower(userDetailEntity.getFollow_state().getFollower());
                            userInfoEntity.setFollow_state(followStateEntity);
                            userInfoEntity.setUid(userDetailEntity.getUid());
                            userInfoEntity.setUname(userDetailEntity.getUname());
                            weiBoEntity.setUser_info(userInfoEntity);
                            initUserInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Logs fb_mobile_content_view with the given value. onDestroy passes the stay time in the
     * fb_currency slot.
     */
    public void sendFacebookEvent(String fb_content_type, String fb_content_id, String fb_currency, double value) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", fb_content_type);
        params.putString("fb_content_id", fb_content_id);
        params.putString("fb_currency", fb_currency);

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("fb_mobile_content_view", value, params);
        Log.e("endingocean", "sendFacebookEvent---Detailzimeiti");
    }

    /**
     * Handles bus events by id: 61 recounts comments, 33 shows the bind-phone dialog, and 62
     * retries the follow when this screen is in front. 30 shows a coin tip, 137 doubles the stored
     * coin, 67 opens the pending comment report, 34 hides the credits popup, and 37 posts the
     * comment after login and rechecks credits.
     */
    @Override
    @Subscribe
    public void onMainEvent(EventModel event) {

        switch (event.getEventId()) {

            case 61:
                refreshCommentNum();
                break;
            case 33:
                BindPhoneEntity bindPhoneEntity =(BindPhoneEntity) event.getEventObj();
                BindMobileUtils.getInstance().showBindPhoneDialog(WeMediaDetailActivity.this,bindPhoneEntity);
                break;

            case 62:
                if (AppUtils.isForeground(mContext, WeMediaDetailActivity.class.getName())) {

                    clickFollow();
                }
                break;
            case 30:
                showCoinTipsDialog((String) event.getEventObj());
                break;
            case 137:

                if (!TextUtils.isEmpty(coin)) {

                    rewardDouble(coin);
                }
                break;
            case 67:
                if (null != currentNewsComment) {

                    Intent intent = new Intent();
                    intent.putExtra("commentId", currentNewsComment.getId());
                    intent.putExtra("commentContent", currentNewsComment.getContent());

                    intent.putExtra("newsId", currentNewsComment.getNid());
                    intent.setClass(this, CommentReportActivity.class);
                    startActivity(intent);
                }
                break;
            case 34:
                if (shareCreditsView != null) {
                    if (shareCreditsView.getVisibility() == View.VISIBLE) {
                        shareCreditsView.setVisibility(View.INVISIBLE);
                    }
                }
                mLoopFrameLayout.stopTimer();

                break;
            case 37:

                // Concatenating with an empty string turns a null object into "null", so the
                // comparison does not throw.
                if ("success".equals("" + event.getEventObj())) {

                    updateCommentEditText(View.GONE);

                    addComment(mCommentET.getText().toString().trim());

                }

                showCreditsPopWindow(null, 1000);

                break;
            default:
                break;
        }
    }

    /**
     * Keeps the share-credit popup GONE when integral is off, and INVISIBLE for guests or when it
     * was closed today. Otherwise its visibility is left unchanged.
     */
    public void showCreditsPopWindow(View view, int order) {
        mLoopFrameLayout.stopTimer();
        if (!AppConfig.enableIntegral) {

            shareCreditsView.setVisibility(View.GONE);
            return;

        }

        String lastRewardTime = ConfigUtil.getString("hasSharedToday");

        if (UserManager.getUser() == null) {

            if (shareCreditsView != null) {
                shareCreditsView.setVisibility(View.INVISIBLE);
            }
            return;
        }

        if (!TextUtils.isEmpty(lastRewardTime) && lastRewardTime.equals(TimeUtil.getTodayStr())) {

            if (shareCreditsView != null) {
                shareCreditsView.setVisibility(View.INVISIBLE);
            }

            return;
        }


    }

    /**
     * Reports an interaction with the viewing timer's count, or 0 before the timer exists.
     */
    private void sendshencepointcontentPageInteractionaction(String sharemedia) {
        String time = "0";
        if (null != mKmTimer) {

            time = mKmTimer.getCount() + "";
        }

        ShenCePointUtils.sendShenCePointContent_Page_interaction(ShenCePointUtils.bulidShenCePointContentPageUseProJson(mNewsEntity, "app", time, isPushNews),
                sharemedia, null, "");
    }

    /**
     * Reports a share with the channel name, then sends an af_share event and a share log with the
     * title.
     */
    private void sendshencepointcontentPageInteractionshare(String sharemedia) {

        ShenCePointUtils.sendShenCePointContent_Page_interaction(ShenCePointUtils.bulidShenCePointContentPageUseProJson(mNewsEntity, "app", "0", isPushNews),
                null, sharemedia, "");

        AppFlyerEvent.trackNewAppFlyerEvent("af_share");

        FlurryAgentUtils.trackArticleShare(mNewsEntity.getTitle(), sharemedia);
    }

    /**
     * Without a live MainActivity, it starts one with CLEAR_TOP and finishes. Otherwise it
     * relaunches MainActivity only when opened from home with back_to_main set, and finishes in
     * both cases.
     */
    public void backToMain() {
        if (MainActivity.sMainActivity == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        if (fromHome && ConfigUtil.getBoolean(ConfigUtil.mPref, "back_to_main", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    private void setSelectSize() {
        // Applies the saved font size through the page's changeFontSize script. An unknown value
        // falls back to 16, and no saved value leaves the page unchanged.
        if (null == mKmWebView) {
            return;
        }
        // the font size is stored by the content dialog under "newsContentSize"
        final String selectSize = ConfigUtil.getString("newsContentSize");
        if (TextUtils.isEmpty(selectSize)) return;
        mKmWebView.getSettings().setSupportZoom(true);
        switch (selectSize) {


            case "16":
                setFontSize(16);
                break;
            case "18":
                setFontSize(18);
                break;
            case "20":
                setFontSize(20);
                break;

            case "14":
                setFontSize(14);
                break;

            default:
                setFontSize(16);
                break;

        }
    }

    /**
     * Targets the mixed-body web views when there are any, and the main web view otherwise.
     */
    public void setFontSize(int size) {
        if (null != kmWebViewList && kmWebViewList.size() > 0) {

            for (KmWebView kmWebView : kmWebViewList) {

                kmWebView.loadUrl("javascript:changeFontSize(" + size + ")");
            }

        } else
            mKmWebView.loadUrl("javascript:changeFontSize(" + size + ")");
    }

    /**
     * Wires the share sheet. Facebook, Twitter and Messenger go through ShareHelper and earn share
     * coins in the callback. Email, link and more build the link from share_domain plus the nid,
     * and report opens the report sheet.
     */
    private void initShareDialog() {
        articleContentShareDialog = new ArticleContentShareDialog(mContext);
        articleContentShareDialog.setArticleContentBottomDialogListener(new ArticleContentShareDialog.ArticleContentBottomDialogListener() {
            @Override
            public void closeDialog() {

                articleContentShareDialog.dismiss();

            }

            @Override
            public void shareFaceBook() {
                if (mNewsEntity != null) {
                    articleContentShareDialog.dismiss();
                    ShareHelper.instance(getApplicationContext()).shareToThirtyPartyActivity(mNewsEntity, 10, null, new ShareHelper.ShareCallBack() {
                        @Override
                        public void callBack() {
                            shareNewsCoin(mNid);
                            // Share events: 23 with the tnid, or 27 with the nid when the tnid is
                            // empty.
                            if (!TextUtils.isEmpty(mNewsEntity.getTnid())) {
                                BusProvider.getInstance().post(new EventModel(23, mNewsEntity.getTnid()));
                            } else {
                                BusProvider.getInstance().post(new EventModel(27, mNewsEntity.getNid()));
                            }
                            sendshencepointcontentPageInteractionshare("facebook");
                        }
                    });
                } else loadNewsContent();
            }

            @Override
            public void shareTwitter() {
                if (mNewsEntity != null) {
                    articleContentShareDialog.dismiss();
                    ShareHelper.instance(getApplicationContext()).shareToThirtyPartyActivity(mNewsEntity, 11, null, new ShareHelper.ShareCallBack() {
                        @Override
                        public void callBack() {
                            shareNewsCoin(mNid);
                            if (!TextUtils.isEmpty(mNewsEntity.getTnid())) {
                                BusProvider.getInstance().post(new EventModel(23, mNewsEntity.getTnid()));
                            } else {
                                BusProvider.getInstance().post(new EventModel(27, mNewsEntity.getNid()));
                            }
                            sendshencepointcontentPageInteractionshare("twitter");
                        }
                    });
                } else loadNewsContent();
            }

            @Override
            public void shareFaceBookMessenger() {
                if (mNewsEntity != null) {
                    articleContentShareDialog.dismiss();
                    ShareHelper.instance(getApplicationContext()).shareToThirtyPartyActivity(mNewsEntity, 25, null, new ShareHelper.ShareCallBack() {
                        @Override
                        public void callBack() {
                            sendshencepointcontentPageInteractionshare("fbmessenger");
                            shareNewsCoin(mNid);
                        }
                    });
                } else loadNewsContent();
            }

            @Override
            public void shareEmail() {
                articleContentShareDialog.dismiss();
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
                String emailReciver = "";
                String emailSubject = getString(com.djt.ads.R.string.app_name) + " share";
                String emailBody = "[" + mNewsEntity.getTitle() + " - " + getString(com.djt.ads.R.string.app_name) + "] " + ConfigUtil.getString("share_domain") + mNewsEntity.getNid();
                email.putExtra(Intent.EXTRA_EMAIL, emailReciver);
                email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                email.putExtra(Intent.EXTRA_TEXT, emailBody);
                mContext.startActivity(Intent.createChooser(email, "Choose Email Client"));
                sendshencepointcontentPageInteractionshare("mail");
            }

            @Override
            public void shareLink() {
                articleContentShareDialog.dismiss();
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb == null) {
                    toastShort(R.string.copy_failed);
                } else {
                    // Copies share_domain + nid as plain text with no label.
                    ClipData textCd = ClipData.newPlainText(null, ConfigUtil.getString("share_domain") + mNewsEntity.getNid());
                    cmb.setPrimaryClip(textCd);
                    toastShort(R.string.copy_success);
                    sendshencepointcontentPageInteractionshare("link");
                }
            }

            @Override
            public void showReport() {
                chatReportBottomDialog = new ChatReportBottomDialog(mContext);
                chatReportBottomDialog.setChatReportBottomDialogListener(new ChatReportBottomDialog.ChatReportBottomDialogListener() {
                    @Override
                    public void closeDialog() {
                        chatReportBottomDialog.dismiss();
                        articleContentShareDialog.dismiss();
                        sendshencepointcontentPageInteractionaction("tipoff");
                    }

                    @Override
                    public void confirmCommitReport(String reasonTxt) {
                        chatReportBottomDialog.dismiss();
                        articleContentShareDialog.dismiss();
                        submitReport(reasonTxt);

                    }
                });
                chatReportBottomDialog.show();

            }

            @Override
            public void showMore() {
                articleContentShareDialog.dismiss();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(com.djt.ads.R.string.app_name) + " share link");
                sendIntent.putExtra(Intent.EXTRA_TEXT, ConfigUtil.getString("share_domain") + mNewsEntity.getNid());
                startActivity(sendIntent);
                sendshencepointcontentPageInteractionshare("more");
            }
        });
    }

    /**
     * Font positions 0 to 3 map to 14, 16, 18 and 20, applied at once and saved for setSelectSize.
     * Brightness changes go to BrightnessUtil.
     */
    private void initContentDialog() {
        newsContentDialog = new NewsContentDialog(mContext);
        newsContentDialog
                .setNewsContentDialogListener(new NewsContentDialog.NewContentDialogListener() {

                    @Override
                    public void closeDialog() {
                        if (newsContentDialog != null) {
                            if (newsContentDialog.isShowing()) {
                                newsContentDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void clickRangerBar(int position) {
                        switch (position) {
                            case 0:
                                setFontSize(14);
                                ConfigUtil.saveString("newsContentSize", "14");
                                break;
                            case 1:
                                setFontSize(16);
                                ConfigUtil.saveString("newsContentSize", "16");
                                break;
                            case 2:
                                setFontSize(18);
                                ConfigUtil.saveString("newsContentSize", "18");
                                break;
                            case 3:
                                setFontSize(20);
                                ConfigUtil.saveString("newsContentSize", "20");
                                break;

                        }

                    }

                    @Override
                    public void changeSystemBright(float bright) {
                        BrightnessUtil.setBrightness(WeMediaDetailActivity.this, bright);

                    }

                });
    }

    /**
     * Requests the ad for one slot into AdLoadVideoUtils' cache: 0 is pre-roll, 1 mid-roll and 2
     * the end ad. The slot's type and id must both be non-empty for a request.
     */
    private void pullVideoAd(int state){
        AdsSetting adsSetting = AdsSettingUtils.getInstance().getAdsSetting();
        if(adsSetting==null||adsSetting.getVideo_in_stream()==null){
            return;
        }

        // For a state of 0, the slot ends up as 0 whenever pre-roll settings with an id exist.
        // Without them it becomes 1, or 2 when the mid-roll settings or their id are missing.
        if(state==0){
            if(adsSetting.getVideo_in_stream().getVideo_in_stream_pre()==null|| TextUtils.isEmpty(adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getAds_id())){
                state=1;
            }
            // For example, with no pre-roll id but a mid-roll id, the 1 from the first check stays
            // and the mid-roll is requested. With neither id, the state becomes 2.
            if(adsSetting.getVideo_in_stream().getVideo_in_stream_mid()==null|| TextUtils.isEmpty(adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getAds_id())){
                state=2;
            }
            if(adsSetting.getVideo_in_stream().getVideo_in_stream_pre()!=null&&!TextUtils.isEmpty(adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getAds_id())){
                state=0;
            }

        }else if(state==1){
            // A mid-roll request without mid settings falls through to the end slot.
            if(adsSetting.getVideo_in_stream().getVideo_in_stream_mid()==null){
                state=2;
            }
        }
        switch (state){
            case 0:
                if(adsSetting.getVideo_in_stream().getVideo_in_stream_pre()!=null){
                    String ads_type=adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getAds_type();
                    String ads_id=adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getAds_id();
                    if(!TextUtils.isEmpty(ads_id)&&!TextUtils.isEmpty(ads_type)){
                        NewsEntity adEntity=new NewsEntity();
                        adEntity.setAds_id(ads_id);
                        adEntity.setAds_type(ads_type);
                        AdLoadVideoUtils.getInstance().getVideoAd(adEntity,state,KmApplication.getContext(),null);
                    }
                }
                break;
            case 1:
                if(adsSetting.getVideo_in_stream().getVideo_in_stream_mid()!=null){
                    String ads_type=adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getAds_type();
                    String ads_id=adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getAds_id();
                    if(!TextUtils.isEmpty(ads_id)&&!TextUtils.isEmpty(ads_type)){
                        NewsEntity adEntity=new NewsEntity();
                        adEntity.setAds_id(ads_id);
                        adEntity.setAds_type(ads_type);
                        AdLoadVideoUtils.getInstance().getVideoAd(adEntity,state,KmApplication.getContext(),null);
                    }
                }
                break;
            case 2:
                if(adsSetting.getVideo_in_stream().getVideo_in_stream_behind()!=null){
                    String ads_type=adsSetting.getVideo_in_stream().getVideo_in_stream_behind().getAds_type();
                    String ads_id=adsSetting.getVideo_in_stream().getVideo_in_stream_behind().getAds_id();
                    if(!TextUtils.isEmpty(ads_id)&&!TextUtils.isEmpty(ads_type)){
                        NewsEntity adEntity=new NewsEntity();
                        adEntity.setAds_id(ads_id);
                        adEntity.setAds_type(ads_type);
                        AdLoadVideoUtils.getInstance().getVideoAd(adEntity,state,KmApplication.getContext(),null);
                    }
                }
                break;
        }
    }

    /**
     * Takes the first cached ad and shows it in the holder for the current mode, calling doPause
     * for pre and mid ads. After play_time seconds, PlayVideoAdRunnable closes it, and the close
     * button can hide it earlier. The cache must hold an ad when this is called.
     */
    private void addAdView(LinearLayout adViews,TextView textAdTips,int state){
        AdsSetting adsSetting = AdsSettingUtils.getInstance().getAdsSetting();
        if(adsSetting==null){
            return;
        }
        if(adsSetting!=null&&adsSetting.getVideo_in_stream()==null){
            return;
        }
        switch (state){
            case 0:
                if(adsSetting.getVideo_in_stream().getVideo_in_stream_pre()!=null){
                    playTime=adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getPlay_time();
                }else{
                    return;
                }
                break;
            case 1:
                if(adsSetting.getVideo_in_stream().getVideo_in_stream_mid()!=null){
                    playTime=adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getPlay_time();
                }else{
                    return;
                }
                break;
            case 2:
                if(adsSetting.getVideo_in_stream().getVideo_in_stream_behind()!=null){
                    playTime=adsSetting.getVideo_in_stream().getVideo_in_stream_behind().getPlay_time();
                }else{
                    return;
                }
                break;
        }
        showCountTime=adsSetting.getVideo_in_stream().getVideo_in_stream_time_is_show();
        if (this.isFinishing()) {
            return;
        }

        // The first cached ad is taken and then removed from the cache.
        View adView = AdLoadVideoUtils.adVideoCacheList.get(0).getAdView();

        RelativeLayout iconAdCloseRelative=adView.findViewById(R.id.icon_ad_close_relative);

        TextView textCountTime=adView.findViewById(R.id.textCountTime);
        RelativeLayout relativePic = adView.findViewById(R.id.relativePic);
        if(relativePic!=null){
            // In fullscreen the ad picture fills the full height.
            if(VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()){
                relativePic.getLayoutParams().height= RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        }
        AdLoadVideoUtils.adVideoCacheList.remove(0);

        textAdTips.setVisibility(View.GONE);

        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        // Closing hides the holder for the current mode and calls doPause when the player is
        // neither playing nor completed, then drops mAdView.
        iconAdCloseRelative.setOnClickListener(v -> {
            if(VideoViewManager.instance().getCurrentVideoPlayer()==null){
                return;
            }
            if(VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()){
                controller.getAdContainer().setVisibility(View.GONE);
                controller.hideAdCommingView();
            }else{
                adViews.setVisibility(View.GONE);
            }
            if(!VideoViewManager.instance().getCurrentVideoPlayer().isPlaying()&&VideoViewManager.instance().getCurrentVideoPlayer().getCurrentPlayState()!=IjkVideoView.STATE_PLAYBACK_COMPLETED){
                controller.doPause();
            }
            if (mAdView != null){
                mAdView = null;
            }
        });

        mAdView=adView;

        switch (state){
            case 0:
                if(VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()){
                    controller.getAdContainer().setVisibility(View.VISIBLE);
                    controller.getAdContainer().removeAllViews();
                    controller.getAdContainer().addView(adView);
                }else{
                    adViews.setVisibility(View.VISIBLE);
                    adViews.removeAllViews();
                    adViews.addView(adView);
                }
                // Pre and mid ads call doPause; the end-ad case below does not.
                controller.doPause();
                if(!TextUtils.isEmpty(playTime)){
                    // play_time is in seconds; for example, 5 schedules the close at 5000 ms and a
                    // 5500 ms countdown ticking each second.
                    int timeCount= Integer.parseInt(playTime);
                    timeCount=timeCount*1000;
                    playVideoAdRunnable=new PlayVideoAdRunnable(adViews,textAdTips,state);
                    handler.postDelayed(playVideoAdRunnable,Integer.parseInt(playTime)*1000);
                    if(showCountTime==1){
                        textCountTime.setVisibility(View.VISIBLE);
                        textCountTime.setText(playTime);

                        countDownTimer = new CountDownTimer(timeCount+500, 1 * 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                long tmpLong=millisUntilFinished / 1000;
                                // Above 10 seconds the number shows alone; from 10 down it gets an
                                // s suffix.
                                if(tmpLong>10){
                                    textCountTime.setText(""+tmpLong);
                                }else{
                                    textCountTime.setText(tmpLong+"s");
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        }.start();
                    }
                }
                if(AdLoadVideoUtils.adVideoCacheList.isEmpty()&&state==1){
                    pullVideoAd(2);
                }
                break;
            case 1:
                if(VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()){
                    controller.getAdContainer().setVisibility(View.VISIBLE);
                    controller.getAdContainer().removeAllViews();
                    controller.getAdContainer().addView(adView);
                }else{
                    adViews.setVisibility(View.VISIBLE);
                    adViews.removeAllViews();
                    adViews.addView(adView);
                }
                controller.doPause();
                //广告播放几秒钟自动结束
                if(!TextUtils.isEmpty(playTime)){
                    int timeCount= Integer.parseInt(playTime);
                    timeCount=timeCount*1000;
                    playVideoAdRunnable=new PlayVideoAdRunnable(adViews,textAdTips,state);
                    handler.postDelayed(playVideoAdRunnable,timeCount);
                    if(showCountTime==1){
                        textCountTime.setVisibility(View.VISIBLE);
                        textCountTime.setText(playTime);
                        countDownTimer = new CountDownTimer(timeCount+500, 1 * 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                long tmpLong=millisUntilFinished / 1000;
                                if(tmpLong>10){
                                    textCountTime.setText(""+tmpLong);
                                }else{
                                    textCountTime.setText(tmpLong+"s");
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        }.start();
                    }
                }
                // When a mid-roll empties the cache, the end ad is requested.
                if(AdLoadVideoUtils.adVideoCacheList.isEmpty()&&state==1){
                    pullVideoAd(2);
                }
                break;
            case 2:
                if(VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()){
                    controller.getAdContainer().setVisibility(View.VISIBLE);
                    controller.getAdContainer().removeAllViews();
                    controller.getAdContainer().addView(adView);
                }else{
                    adViews.setVisibility(View.VISIBLE);
                    adViews.removeAllViews();
                    adViews.addView(adView);
                }
                //广告播放几秒钟自动结束
                if(!TextUtils.isEmpty(playTime)){
                    int timeCount= Integer.parseInt(playTime);
                    timeCount=timeCount*1000;
                    playVideoAdRunnable=new PlayVideoAdRunnable(adViews,textAdTips,state);
                    handler.postDelayed(playVideoAdRunnable,Integer.parseInt(playTime)*1000);
                    if(showCountTime==1){
                        textCountTime.setVisibility(View.VISIBLE);
                        textCountTime.setText(playTime);
                        countDownTimer = new CountDownTimer(timeCount+500, 1 * 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                long tmpLong=millisUntilFinished / 1000;
                                if(tmpLong>10){
                                    textCountTime.setText(""+tmpLong);
                                }else{
                                    textCountTime.setText(tmpLong+"s");
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        }.start();
                    }
                }
                break;
        }
    }

    /**
     * Closes the ad for a slot after its play time. It hides both holders and the hint, and for
     * pre and mid ads calls doPause when the app is in front and the player is not playing. It
     * then clears mAdView and stops the countdown, catching and printing any error.
     */
    class PlayVideoAdRunnable  implements Runnable{
        private LinearLayout adView;
        private int state=0;

        private TextView textAdTips;

        public PlayVideoAdRunnable( LinearLayout adView,TextView textAdTips,int state){
            this.adView=adView;
            this.state=state;
            this.textAdTips=textAdTips;
        }

        @Override
        public void run() {
            try {
                adView.setVisibility(View.GONE);
                textAdTips.setVisibility(View.GONE);
                controller.getAdContainer().setVisibility(View.GONE);
                controller.hideAdCommingView();
                //切到后台暂停，不需要继续播放广告
                if(!appInBackGround&&state!=2&&!ijkVideoView.isPlaying()){
                    controller.doPause();
                }
                mAdView=null;
                handler.removeCallbacks(playVideoAdRunnable);
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {

    }

    /**
     * Serves pages from mFragments with titles from mTitles by position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }

    /**
     * Bridge registered as imagelistener in the web views; openImage opens the image pager for a
     * tapped picture.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context){
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String src,String imageId){
            ArrayList<String> arrayList = new ArrayList<>();
            if (mNewsEntity != null){
                for (int i = 0; i < mNewsEntity.getPhoto_url().size(); i++) {
                    arrayList.add(mNewsEntity.getPhoto_url().get(i).getSrc());
                }
            }

            // imageId must split on "_" into exactly two parts, and the second must be an integer.
            // For example, "img_3" opens the pager at index 3. Other shapes do nothing, and a
            // non-numeric second part throws.
            String[] split = imageId.split("_");
            if (split.length==2){
                Intent detailIntent = new Intent(WeMediaDetailActivity.this, ImagePagerActivity.class);
                detailIntent.putExtra("imageIndex", Integer.valueOf(split[1]));

                // The pager gets the index, the photo list as JSON and the entity itself.
                detailIntent.putExtra("imageList", JSON.toJSONString(mNewsEntity.getPhoto_url()));
                detailIntent.putExtra("imageEntity", mNewsEntity);
                WeMediaDetailActivity.this.startActivity(detailIntent);
                WeMediaDetailActivity.this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        }
    }
}
