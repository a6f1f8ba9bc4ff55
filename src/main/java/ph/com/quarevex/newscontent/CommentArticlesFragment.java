/*
 * Shows one news item's detail page. An "oss" video plays in an IjkVideoView, other videos play in
 * a YoutubePlayerView, and articles render either in a single KmWebView or in a stack of web views
 * with mediation ad slots between them. A circular reward bar is driven by java.util.Timer tasks:
 * scrolling an article or playing a video advances it one point per tick, and at 100 the fragment
 * asks RewardTaskUtil for reading or video credit, which may offer a double-coin dialog. For
 * video, the controller's progress callback schedules pre-, mid- and end-roll ads, which
 * pullVideoAd requests and addAdView shows, and PlayVideoAdRunnable hides them after their play
 * time. The shared state is progress, mTimer and the static TIME_PROGRESS and
 * LatestFragment.VIDEO_PROGRESS, which carry the bar between pages; onPause and showFloatWindow
 * (run from onResume) stop the timers so scrolling or playback can restart them.
 */
package ph.com.quarevex.newscontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.dueeeke.videoplayer.controller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.squareup.otto.Subscribe;
import com.wowo.kjt.library.RoundNumberProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ph.com.appflyer.AppFlyerEvent;
import ph.com.landerix.AdsSetting;
import ph.com.landerix.BlogEntity;
import ph.com.landerix.ContentParam;
import ph.com.landerix.NewsContent;
import ph.com.landerix.NewsEmoji;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.NewsUser;
import ph.com.landerix.NewsVideo;
import ph.com.landerix.TimeReward;
import ph.com.landerix.reward.AdsAwardData;
import ph.com.landerix.reward.UserDoubleRewardFeed;
import ph.com.landerix.reward.UserRewardEntity;
import ph.com.dialog.dialogad.AdReadRewardDialog;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.quarevex.LatestFragment;
import ph.com.sellelin.analytics.AppAnalytics;
import ph.com.helper.NewsTempleteHelper;
import ph.com.imageloader.ImageLoader;
import ph.com.manager.NewsDBManager;
import ph.com.manager.UserManager;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.DisLikeTask;
import ph.com.ixtero.task.LikeNewsTask;
import ph.com.ixtero.task.NewsEmojiTask;
import ph.com.ixtero.task.RewardTaskUtil;
import ph.com.ixtero.task.UserRewardDoubleTask;
import ph.com.torverix.KmApplication;
import ph.com.torverix.R;
import ph.com.square.SquareTasks;
import ph.com.tagview.TagContainerLayout;
import ph.com.tagview.TagTextView;
import ph.com.ui.BaseArticleContent;
import ph.com.ui.H5MainWebViewActivity;
import ph.com.ui.ImagePagerActivity;
import ph.com.ui.OriginalWebViewActivity;
import ph.com.ui.SearchActivityV2;
import ph.com.ui.WeMediaPersonCenterActivity;
import ph.com.beldelix.AdLoadNewsUtils;
import ph.com.beldelix.AdLoadVideoUtils;
import ph.com.beldelix.AdReadArticleUtil;
import ph.com.beldelix.AdReadRewardUtil;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.AdsSettingUtils;
import ph.com.beldelix.AppUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.CustomDialog;
import ph.com.beldelix.DisplayUtils;
import ph.com.beldelix.HandlerUtil;
import ph.com.beldelix.NewsEmojiUtil;
import ph.com.beldelix.ReadArticleAdUtils;
import ph.com.beldelix.TimeUtil;
import ph.com.beldelix.ToastUtil;
import ph.com.beldelix.Utils;
import ph.com.widget.CircleImageView;
import ph.com.widget.KmWebView;
import ph.com.widget.LineLimitTextView;
import ph.com.widget.player.youtube.YoutubePlayerView;

public class CommentArticlesFragment extends AdsBaseNewsFragment implements View.OnClickListener {

    private static final String TAG = CommentArticlesFragment.class.getName();

    private LineLimitTextView article_title;
    RoundNumberProgressBar mRoundNumberProgressBar;
    TextView mTextCredit;
    ImageView mImageRed;

    /**
     * Like state as set by showLikeStatus or the click handlers; any value above 0 counts as
     * liked, and the click handlers only ever write 0 or 1.
     */
    private int mIsLike = 0;
    /**
     * Dislike state, kept alongside mIsLike; the click handlers clear one whenever they set the
     * other, so at most one of the two is 1 after a click.
     */
    private int mIsDisLke = 0;
    private LottieAnimationView lottieAnimationViewZan;
    private LottieAnimationView lottieAnimationViewUnlike;
    private ImageView mIconUnLike;
    private ImageView mLikeIconFont;
    private TextView mLikeCount;
    private TextView mUnLikeCount;

    /**
     * Set by showFloatWindow on every resume and cleared by the first scroll afterwards, which
     * then cancels both timers so scroll counting starts from a clean state.
     */
    private boolean isFirstEnter = false;
    private LinearLayout llDisLike;
    private LinearLayout llLike;

    private RelativeLayout relativeFloat;

    /**
     * Holds the segmented article built by showNewsDetailWithAd: one KmWebView per text
     * ContentParam and one tagged placeholder per ad ContentParam, in list order.
     */
    private LinearLayout linerContentWithAd;

    /**
     * The in-stream video ad currently on screen. fullScreen moves it between the controller's ad
     * container and videoAdView, and the ad's close button or PlayVideoAdRunnable sets it back to
     * null.
     */
    private View mAdView;

    private RelativeLayout linerUserInfo;
    private LottieAnimationView lottieAnimationView;

    private RelativeLayout mLayoutDjtBannerContainer;
    private RelativeLayout mFBBannerContainer;
    private RelativeLayout mGoogleBannerContainer;
    private RelativeLayout mContainerDap;


    private TextView profile_name;
    private TextView profile_time;
    private CircleImageView profile_img;
    private TextView btn_square_media_follow;

    /**
     * Optional; when it is null, hideFrameLoading still hides the overlay and just skips the
     * callback.
     */
    public void setCommentArticleListener(CommentArticleListener commentArticleListener) {
        mCommentArticleListener = commentArticleListener;
    }

    private CommentArticleListener mCommentArticleListener;

    /**
     * Implemented by the hosting screen and called from hideFrameLoading's delayed task after the
     * loading frame is hidden.
     */
    public interface CommentArticleListener {
        void hideLoading();
    }

    /**
     * Ad preparation is deferred by 500 ms on the shared UI handler. getActivity() is read when
     * the task runs, not when it is posted, so it reflects the state at that moment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HandlerUtil.sUiHandler.postDelayed(() -> {
            //记录看文数量
            ReadArticleAdUtils.getInstance().recordReadArticle(getActivity());

            // The read-article ad is cached, and the read-reward media initialised, only when
            // AdsNewUtils reports each one open. watchVideoDoubleCoin makes the same initAdMedia
            // call with false instead of true.
            if (AdsNewUtils.getInstance().readArticleIsOpen()) {
                AdReadArticleUtil.getInstance().cacheSnippetLuckyAdWithMediation("read_article", getActivity(), null);
            }

            if (AdsNewUtils.getInstance().readRewardIsOpen()) {
                AdReadRewardUtil.getInstance().initAdMedia(getActivity(), true);
            }

        }, 500);
    }

    public boolean canOnBack() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_commenarticles;
    }

    /**
     * Only acts while the overlay is GONE, so a second call neither re-shows it nor hides the
     * bottom view again. onInit calls this first, and every load path later ends in
     * hideFrameLoading.
     */
    private void showFrameLoading() {
        if (frameLoading.getVisibility() == View.GONE) {
            frameLoading.setVisibility(View.VISIBLE);
            hideBottomView();
        }
    }

    /**
     * Hides the overlay one second later through a Handler bound to the calling thread's Looper,
     * stops loopFrameLayout's timer, notifies the listener and brings back the bottom view.
     * Several paths call this more than once, and each call posts its own delayed task.
     */
    private void hideFrameLoading() {
        new Handler().postDelayed(() -> {
            loopFrameLayout.stopTimer();
            frameLoading.setVisibility(View.GONE);
            loopFrameLayout.stopTimer();
            if (mCommentArticleListener != null) {
                mCommentArticleListener.hideLoading();
            }
            showBottomView();
        }, 1000);
    }

    @Override
    protected void onAdViewCheck(int statusBarHeight) {
    }


    /**
     * Builds the video controller whose callbacks link playback to the reward timer and the
     * in-stream ads. It returns false without building anything when the fragment is not attached,
     * and onInit then stops before attaching a controller or starting playback.
     */
    private boolean initVideoController() {
        if (!isAdded() || getActivity() == null) {
            return false;
        }
        controller = new StandardVideoController(getActivity());
        controller.setPlayVideoListener(new StandardVideoController.PlayVideoCallBack() {

            // A playback error stops reward counting but leaves progress at its current value, so
            // the next onPlaying continues from there.
            @Override
            public void onError() {
                if (mTimer != null) {
                    mTimer.cancel();
                    if (mTimer != null) {
                        mTimer.purge();
                    }
                    mTimer = null;
                }
            }

            // Shows the cover and play button and stops counting. mTimer is set to null so
            // onPlaying can create a new Timer, because a cancelled java.util.Timer refuses
            // further schedules.
            @Override
            public void pause() {
                mIJKVideoViewTransCover.setVisibility(View.VISIBLE);
                mIJKVideoViewPlayBtn.setVisibility(View.VISIBLE);
                mIJKVideoViewPauseBtn.setVisibility(View.GONE);
                if (mTimer != null) {
                    mTimer.cancel();
                    if (mTimer != null) {
                        mTimer.purge();
                    }
                    mTimer = null;
                }
            }

            // Marks the video as played, so onPlaying will not count again for it. The timer is
            // stopped under its own lock, and both ad flags are cleared so the ad points can
            // trigger again after a fresh prepare.
            @Override
            public void finish() {
                mIJKVideoViewTransCover.setVisibility(View.GONE);
                mIJKVideoViewPlayBtn.setVisibility(View.GONE);

                isPlayed = true;
                if (mTimer != null) {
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

                hasReachedDelayTime = false;
                hasReachedEndAds = false;
            }

            // Clears both ad flags at the start of every prepare, so mid- and end-roll can fire
            // once for each load.
            @Override
            public void onPreparing() {
                hasReachedDelayTime = false;
                hasReachedEndAds = false;
            }

            // A cached ad is shown at once as a pre-roll (state 0). With an empty cache,
            // pullVideoAd(0) requests one, and that call may switch to the mid- or end-roll slot
            // when no pre-roll is configured.
            @Override
            public void onPrepared() {
                if (!AdLoadVideoUtils.adVideoCacheList.isEmpty()) {
                    addAdView(videoAdView, text_ad_tips, 0);
                } else {
                    pullVideoAd(0);
                }
                hasReachedDelayTime = false;
                hasReachedEndAds = false;
            }

            // Counting starts only for a logged-in user whose video has not finished and who has
            // no stored string under the key formed by the user id followed by mNid; a non-empty
            // value there stops counting for this story.
            @Override
            public void onPlaying() {
                mIJKVideoViewTransCover.setVisibility(View.GONE);
                mIJKVideoViewPlayBtn.setVisibility(View.GONE);
                NewsUser user = UserManager.getUser();
                if (user != null) {
                    mCurrentNid = ConfigUtil.getString(user.getUserNews().getUserId() + mNid, "");
                    if (!TextUtils.isEmpty(mCurrentNid)) {
                        return;
                    }
                    if (isPlayed) {
                        return;
                    }

                    // Resumes from the bar's current value, which onInit may have seeded from
                    // LatestFragment.VIDEO_PROGRESS.
                    progress = mRoundNumberProgressBar.getProgress();
                    if (mTimer == null) {
                        mTimer = new Timer();
                    }
                    // Ticks on the Timer thread every getVideoDelay() ms. Hitting exactly 100
                    // cancels the timer, requests the video credit and starts the count again from 0
                    // for the next video. Progress moves by 1, so the
                    // check cannot skip past 100.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            progress++;
                            mRoundNumberProgressBar.setProgress(progress);
                            if (mRoundNumberProgressBar.getProgress() == 100) {
                                if (mTimer != null) {
                                    mTimer.cancel();
                                    if (mTimer != null) {
                                        mTimer.purge();
                                    }
                                    mTimer = null;
                                }
                                loadVideoCredit();
                                progress = 0;
                            }
                            // Written on every tick so the next video page can restore the bar in
                            // onInit or showFloatWindow; right after a full ring it holds 0.
                            LatestFragment.VIDEO_PROGRESS = progress;
                        }
                    }, 0, getVideoDelay());
                }
            }


            // Keeps the shown ad next to the player when the screen mode changes. The view is
            // detached from its old parent first, because a View that already has a parent cannot
            // be added to another. In full screen the picture area is stretched to MATCH_PARENT.
            // Both branches run on the UI handler so the view changes happen on the main thread.
            @Override
            public void fullScreen(boolean isFullScreen) {
                CommentArticlesFragment.this.isFullScreen = isFullScreen;
                if (isFullScreen) {
                    HandlerUtil.sUiHandler.post(() -> {
                        if (mAdView != null) {
                            RelativeLayout replaceLayout = mAdView.findViewById(R.id.relativePic);
                            if (replaceLayout != null) {
                                replaceLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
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

            // The custom pause button follows the controller's overlay only while playing; when
            // paused, the play button shown by pause() takes its place.
            @Override
            public void onHide() {
                if (mIJKVideoView.isPlaying()) {
                    mIJKVideoViewPauseBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShow() {
                if (mIJKVideoView.isPlaying()) {
                    mIJKVideoViewPauseBtn.setVisibility(View.VISIBLE);
                }
            }

            // Receives the playback position in whole seconds and handles two ad points from
            // AdsSetting: an end-roll three seconds before the end, and a mid-roll at delay_time.
            // Example: for a 60 s video, at second 57 a cached end-roll is announced and
            // addAdView(…, 2) runs 3 s later. With delay_time "20", the tip appears at second 17
            // and the mid-roll is shown at second 20.
            @Override
            public void onProgress(int currentTime) {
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

                // getDuration is in milliseconds, so the integer division gives whole seconds;
                // while the duration is unknown it is 0 and the end-roll check is skipped.
                int totalTime = VideoViewManager.instance().getCurrentVideoPlayer().getDuration() / 1000;
                if (totalTime != 0) {
                    if (totalTime - currentTime == 3) {
                        // hasReachedEndAds makes the end-roll fire once per prepare. With no
                        // cached ad, a request starts now so the delayed check three seconds later
                        // can find one.
                        if (!hasReachedEndAds && adsSetting.getVideo_in_stream().getVideo_in_stream_behind() != null) {
                            if (!AdLoadVideoUtils.adVideoCacheList.isEmpty()) {
                                if (mIJKVideoView.isFullScreen()) {
                                    controller.showAdCommingView();
                                } else {
                                    text_ad_tips.setVisibility(View.VISIBLE);
                                }
                            } else {
                                pullVideoAd(2);
                            }
                            hasReachedEndAds = true;
                            // Waits three seconds, matching the remaining time; if no ad has
                            // arrived by then, nothing is shown.
                            HandlerUtil.sUiHandler.postDelayed(() -> {
                                if (!AdLoadVideoUtils.adVideoCacheList.isEmpty()) {
                                    addAdView(videoAdView, text_ad_tips, 2);
                                }
                            }, 3000);
                        }
                    }

                }

                // Once the mid-roll point has fired or been passed, the rest of this method is
                // skipped for the remaining ticks.
                if (hasReachedDelayTime) {
                    return;
                }
                if (adsSetting.getVideo_in_stream().getVideo_in_stream_mid() != null) {
                    String delayTime = adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getDelay_time();
                    if (TextUtils.isEmpty(delayTime)) {
                        return;
                    }
                    // delay_time is seconds from the start; a non-numeric value makes
                    // Integer.parseInt throw NumberFormatException.
                    int delay = Integer.parseInt(delayTime);
                    // Videos shorter than the mid-roll delay get no mid-roll; with an unknown
                    // duration (0) this check does not apply.
                    if (totalTime != 0 && totalTime < delay) {
                        return;
                    }
                    if (!TextUtils.isEmpty(delayTime)) {
                        // Starting or seeking past the delay marks the mid-roll as passed, so it
                        // is not shown at all for this prepare.
                        if (currentTime > delay) {
                            hasReachedDelayTime = true;
                            return;
                        }
                        // Three seconds ahead of the mid-roll, the "ad coming" tip is shown, but
                        // only if an ad is already cached.
                        if (currentTime == (delay - 3)) {
                            if (!AdLoadVideoUtils.adVideoCacheList.isEmpty()) {
                                if (mIJKVideoView.isFullScreen()) {
                                    controller.showAdCommingView();
                                } else {
                                    text_ad_tips.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        if (currentTime == delay) {
                            hasReachedDelayTime = true;
                            if (!AdLoadVideoUtils.adVideoCacheList.isEmpty()) {
                                addAdView(videoAdView, text_ad_tips, 1);
                            }
                        }
                        // With an empty cache the mid-roll is requested at second 1, which leaves
                        // it until the delay to load.
                        if (AdLoadVideoUtils.adVideoCacheList.isEmpty() && currentTime == 1) {
                            pullVideoAd(1);
                        }
                    }
                }
            }
        });
        return true;
    }

    /**
     * Picks the layout by news type. card_video or news_video with video_type "oss" plays in the
     * IjkVideoView, any other video type uses YoutubePlayerView, and every other type renders as
     * an article. showOtherNewsDetail then fills in tags, counts, recommendations and comments,
     * and a logged-in user who has not saved articleTip sees the tip and share dialogs.
     */
    @Override
    public void onInit(Bundle savedInstanceState) {
        showFrameLoading();
        if (mNewsEntity != null) {
            String type = mNewsEntity.getType();
            if ("card_video".equals(type) || "news_video".equals(type)) {
                if ("oss".equals(mNewsEntity.getVideo_type())) {
                    mIJKVideoViewRoot.setVisibility(View.VISIBLE);
                    mYoutubePlayerView.setVisibility(View.GONE);
                    mVideoTitle.setVisibility(View.VISIBLE);
                    mKmWebView.setVisibility(View.GONE);

                    if (mNewsEntity != null) {
                        isVideo = true;
                        mVideoTitle.setText(mNewsEntity.getTitle());

                        List<NewsVideo> newsVideoList = mNewsEntity.getVideo_src();
                        if (newsVideoList != null && newsVideoList.size() > 0) {
                            NewsVideo newsVideo = newsVideoList.get(0);
                            // A locally downloaded file takes priority and is played without
                            // enableCache; otherwise oss_src is streamed with the player's cache
                            // enabled.
                            String localVideoPath = checkLocalVideoIsExistByNid(mNewsEntity.getNid());
                            String proxyUrl = "";
                            if (TextUtils.isEmpty(localVideoPath)) {
                                PlayerConfig playerConfig = new PlayerConfig.Builder()
                                        .enableCache()
                                        .enableMediaCodec()
                                        .addToPlayerManager()
                                        .savingProgress()
                                        .build();
                                mIJKVideoView.setPlayerConfig(playerConfig);
                                proxyUrl = newsVideo.getOss_src();
                                mIJKVideoView.setUrl(proxyUrl);
                            } else {
                                File videoFile = new File(localVideoPath);
                                if (videoFile.exists()) {
                                    proxyUrl = Uri.parse("file://" + videoFile.getAbsolutePath()).toString();
                                }

                                PlayerConfig playerConfig = new PlayerConfig.Builder()
                                        .enableMediaCodec()
                                        .addToPlayerManager()
                                        .savingProgress()
                                        .build();
                                mIJKVideoView.setPlayerConfig(playerConfig);
                                mIJKVideoView.setUrl(proxyUrl);
                            }

                            // Carries the bar position over from the previous video page through
                            // the static VIDEO_PROGRESS.
                            if (LatestFragment.VIDEO_PROGRESS > 0) {
                                mRoundNumberProgressBar.setProgress(LatestFragment.VIDEO_PROGRESS);
                            }

                            // When the fragment is detached, this returns before hideFrameLoading
                            // and before pullVideoAd.
                            if (!initVideoController()) {
                                return;
                            }

                            mIJKVideoView.setVideoController(controller);
                            mIJKVideoView.start();
                            mIJKVideoViewTransCover.setOnClickListener(v -> {
                                if (mIJKVideoView != null) {
                                    mIJKVideoView.start();
                                }
                            });

                            mIJKVideoViewPauseBtn.setOnClickListener(view -> {
                                controller.doPause();
                                mIJKVideoViewPlayBtn.setVisibility(View.VISIBLE);
                                mIJKVideoViewPauseBtn.setVisibility(View.GONE);
                            });

                            mIJKVideoViewPlayBtn.setOnClickListener(view -> mIJKVideoView.start());
                        }
                        hideFrameLoading();
                        // Requested right after start; onPrepared also requests one when the cache
                        // is still empty at that point.
                        pullVideoAd(0);
                    }
                } else {
                    mIJKVideoViewRoot.setVisibility(View.GONE);
                    mYoutubePlayerView.setVisibility(View.VISIBLE);
                    mVideoTitle.setVisibility(View.VISIBLE);
                    mKmWebView.setVisibility(View.GONE);

                    if (mNewsEntity != null) {
                        mVideoTitle.setText(mNewsEntity.getTitle());

                        List<NewsVideo> newsVideoList = mNewsEntity.getVideo_src();
                        if (newsVideoList != null && newsVideoList.size() > 0) {
                            NewsVideo newsVideo = newsVideoList.get(0);
                            if (newsVideo != null && !TextUtils.isEmpty(newsVideo.getSrc())) {

                                mYoutubePlayerView.setAutoPlayerHeight(getActivity());

                                // The video id is taken from the src URL. mIsPhotoCompleted is set
                                // straight away on this path, whereas on the article path the
                                // image loader sets it.
                                String videoId = YoutubePlayerView.parseIDfromVideoUrl(newsVideo.getSrc());
                                mYoutubePlayerView.initialize(videoId, new YoutubePlayerCallBack(mYoutubePlayerView, mNewsEntity));

                                mIsPhotoCompleted = true;
                                // Full screen is delegated to the host, which must be a
                                // BaseArticleContent for the cast to succeed; isFullScreen tracks
                                // the state for onResume.
                                mYoutubePlayerView.setmOnFullScreenListener(new YoutubePlayerView.OnFullScreenListener() {
                                    @Override
                                    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                                        BaseArticleContent activity = (BaseArticleContent) getActivity();
                                        if (activity != null) {
                                            activity.showCustomView(view, callback);
                                        }
                                        isFullScreen = true;
                                    }

                                    @Override
                                    public void onHideCustomView() {
                                        BaseArticleContent activity = (BaseArticleContent) getActivity();
                                        if (activity != null) {
                                            activity.hideCustomView();
                                        }
                                        isFullScreen = false;
                                    }
                                });
                                hideFrameLoading();
                            } else {
                                Log.e("VideoUrl is null", "null");
                                hideFrameLoading();
                            }
                        }
                    }
                }

                // Video pages also show the author row when the entity has source_info.
                if (mNewsEntity != null) {
                    if (mNewsEntity.getSource_info() != null) {
                        blogEntity = mNewsEntity.getSource_info();
                        showPersonInfo(mNewsEntity.getSource_info());
                    }
                }

            } else {
                // With no web view the method returns before showOtherNewsDetail and the dialog
                // tip.
                if (mKmWebView == null) {
                    return;
                }
                mKmWebView.setVisibility(View.VISIBLE);
                mYoutubePlayerView.setVisibility(View.GONE);
                mIJKVideoViewRoot.setVisibility(View.GONE);
                mVideoTitle.setVisibility(View.GONE);

                // Source type "2" shows the title and author row from the entity itself, with the
                // follow button hidden. showPersonInfo then loads the photo and sets the follow
                // label from source_info.
                if ("2".equals(mNewsEntity.getSource_type())) {
                    article_title.setVisibility(View.VISIBLE);
                    article_title.setText(mNewsEntity.getTitle());
                    linerUserInfo.setVisibility(View.VISIBLE);
                    profile_name.setText(mNewsEntity.getSource());
                    profile_time.setText(TimeUtil.translateToWeMediaDate(mNewsEntity.getDate()));
                    btn_square_media_follow.setVisibility(View.GONE);
                    if (mNewsEntity.getSource_info() != null) {
                        blogEntity = mNewsEntity.getSource_info();
                        showPersonInfo(mNewsEntity.getSource_info());
                    }
                }

                showNewsDetailWithAd(mNewsEntity);
            }
        }

        showOtherNewsDetail();
        if (UserManager.getUser() != null) {
            // articleTip is saved only by the share dialog's button, so leaving after the first
            // dialog shows both dialogs again next time.
            boolean isShowTip = ConfigUtil.getBoolean(ConfigUtil.mPref, "articleTip");
            if (!isShowTip) {
                showDialogTip();
            }
        }

    }


    /**
     * Timer period in ms for one point of the video ring: article_limit_seconds × 1000 / 100,
     * which is seconds × 10. Example: "60" gives 600 ms per tick, so 100 ticks fill the ring in 60
     * s. Without config the period is 600 ms; a non-numeric value throws NumberFormatException.
     */
    final int getVideoDelay() {
        String json = ConfigUtil.getString("timeReward");
        if (!TextUtils.isEmpty(json)) {
            TimeReward timeReward = JSON.parseObject(json, TimeReward.class);
            if (!TextUtils.isEmpty(timeReward.getArticle_limit_seconds())) {
                int one = Integer.parseInt(timeReward.getArticle_limit_seconds());
                return one * 10;
            }
        }
        return 10 * 60;
    }


    /**
     * Same calculation as getVideoDelay, used as the tick period in ms for the article timers in
     * showFloatWindow and onLimitScrollChildScrollView.
     */
    final int getProgress() {
        String json = ConfigUtil.getString("timeReward");
        if (!TextUtils.isEmpty(json)) {
            TimeReward timeReward = JSON.parseObject(json, TimeReward.class);
            if (!TextUtils.isEmpty(timeReward.getArticle_limit_seconds())) {
                int one = Integer.parseInt(timeReward.getArticle_limit_seconds());
                return one * 10;
            }
        }
        return 10 * 60;
    }

    /**
     * The dialog can't be cancelled and only the got-it image closes it. Its dismiss listener
     * opens the share dialog while the fragment is still attached.
     */
    private void showDialogTip() {
        CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_item_article, R.style.myDialogTheme);
        ((ImageView) dialog.findViewById(R.id.image_got_it)).setOnClickListener(v -> dialog.dismiss());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(dialogInterface -> {
            if (isAdded() && getActivity() != null) {
                showDialogShare();
            }
        });
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Saves articleTip only from its own button, which is the sole way to close this dialog.
     */
    private void showDialogShare() {
        CustomDialog dialog = new CustomDialog(getActivity(), R.layout.dialog_article_share, R.style.myDialogTheme);
        ((ImageView) dialog.findViewById(R.id.image_got_it)).setOnClickListener(v -> {
            ConfigUtil.saveBoolean("articleTip", true);
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Shared counter for whichever timer is running, article or video. TimerTasks increment it on
     * the Timer thread, and callers on the UI thread reseed it from the bar before scheduling.
     */
    int progress = 0;
    /**
     * Ticks in the current article step; it returns to 0 when it reaches getArticleStep().
     */
    int index = 0;
    /**
     * Incremented when a scroll starts a step and when a step completes; reset to 0 when the ring
     * is full.
     */
    int mCount = 0;
    /**
     * Static so article progress survives from one page instance to the next. showFloatWindow
     * restores the bar from it, and every article tick writes it.
     */
    public static int TIME_PROGRESS = 0;

    /**
     * Dispatches bus events by id. 62 runs clickFollow only while the article screen is in front;
     * the follow buttons pass the same id to needLogin. 10 copies another screen's follow flag
     * into source_info. 137 calls rewardDouble with the coin saved by watchVideoDoubleCoin.
     */
    @Override
    @Subscribe
    public void onMainEvent(EventModel eventModel) {
        super.onMainEvent(eventModel);
        switch (eventModel.getEventId()) {
            case 62:
                if (AppUtils.isForeground(mContext, BaseArticleContent.class.getName())) {
                    clickFollow();
                }
                break;

            case 10:
                BlogEntity eventBlog = (BlogEntity) eventModel.getEventObj();
                String className = (String) eventModel.getEventObj2();
                // Events carrying this class's name as the second object are ignored.
                if (CommentArticlesFragment.class.getName().equals(className)) {
                    return;
                }

                if (mKmWebView == null || eventBlog == null || mNewsEntity == null) {
                    return;
                }

                BlogEntity sourceInfo = mNewsEntity.getSource_info();

                String newFollow = eventBlog.getFollow();
                if (sourceInfo != null) {
                    // Only source_info's flag changes. The follow button is not redrawn here, and
                    // the new value is used at the next clickFollow or showPersonInfo when
                    // blogEntity is that same object.
                    sourceInfo.setFollow(newFollow);
                }
                break;

            case 137:
                Log.e("MTGRewardVideoHandler", "EVENT_READ_REWARD_ARTICLE_VIDEO");
                Log.e("MTGRewardVideoHandler", "coin==" + coin);
                rewardDouble(coin);
                break;

            default:
                break;
        }
    }

    private LinearLayout mMoodHappyIcon;
    private LinearLayout mMoodSadIcon;
    private LinearLayout mMood_mehIcon;
    private LinearLayout mMood_angryIcon;

    /**
     * Called from the video tick task when the ring fills. A hint message is toasted, and when
     * getExistParams() is 1 the ad reward dialog built from that response opens.
     */
    final void loadVideoCredit() {

        RewardTaskUtil.getInstance().getVideoRewards(mNid, new RewardTaskUtil.OnGetRewardCallBack() {
            @Override
            public void getRewardCredit(UserRewardEntity userRewardEntity) {
                if (userRewardEntity != null) {
                    if (userRewardEntity.getHintData() != null) {
                        ToastUtil.showRewardCustomLayout(userRewardEntity.getHintData().getMessage());
                    }
                    if (userRewardEntity.getExistParams() == 1) {
                        readRewardDialog(userRewardEntity);
                    }
                }
            }
        });
    }


    /**
     * Builds the dialog from ads_award_data. Of the three listener methods only watchVideo acts:
     * it starts the double-coin flow with this response's coin.
     */
    final void readRewardDialog(UserRewardEntity userRewardEntity) {

        AdReadRewardDialog adReadRewardDialog = new AdReadRewardDialog(mContext);
        AdsAwardData adsAwardData = userRewardEntity.getAds_award_data();
        adReadRewardDialog.initAd("read_article", adsAwardData.getImageUrl(), adsAwardData.getTitle(), adsAwardData.getDesc(),
                adsAwardData.getButton_content(), adsAwardData.getBodyImg(), adsAwardData.getButton_location(), adsAwardData.getButton_content(), adsAwardData.getStatus(), getActivity());
        adReadRewardDialog.setAdDialogListener(new AdReadRewardDialog.AdDialogListener() {
            @Override
            public void closeDialog() {

            }

            @Override
            public void playBtn() {

            }

            @Override
            public void watchVideo() {
                watchVideoDoubleCoin(userRewardEntity.getCoin());
            }
        });
        adReadRewardDialog.show();
    }


    /**
     * Same flow as loadVideoCredit, but it asks for reading credit; it is triggered when the
     * article ring reaches 100.
     */
    private void loadArticleCredit() {
        RewardTaskUtil.getInstance().getReadingRewards(mNid, new RewardTaskUtil.OnGetRewardCallBack() {
            @Override
            public void getRewardCredit(UserRewardEntity userRewardEntity) {
                if (userRewardEntity != null) {
                    if (userRewardEntity.getHintData() != null) {
                        ToastUtil.showRewardCustomLayout(userRewardEntity.getHintData().getMessage());
                    }

                    if (userRewardEntity.getExistParams() == 1) {
                        readRewardDialog(userRewardEntity);
                    }
                }
            }
        });
    }

    /**
     * Saves the coin for a later rewardDouble and initialises reward media with false;
     * onMainEvent's case 137 then reads this saved coin.
     */
    private void watchVideoDoubleCoin(String coin) {
        this.coin = coin;
        AdReadRewardUtil.getInstance().initAdMedia(getActivity(), false);
    }

    /**
     * Sends the double-reward request for mNid and coin. On success the response is parsed with
     * Gson, and its text is shown as a long toast only when the error field is 0; failures are
     * only logged.
     */
    private void rewardDouble(String coin) {
        UserRewardDoubleTask userRewardDoubleTask = new UserRewardDoubleTask(getActivity(), mNid, coin);
        userRewardDoubleTask.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String resp) {
                Log.e("videoComplete", "resp" + resp);

                UserDoubleRewardFeed doubleRewardFeed = null;
                if (!TextUtils.isEmpty(resp)) {
                    Gson gson = new Gson();
                    doubleRewardFeed = gson.fromJson(resp, UserDoubleRewardFeed.class);
                    if (doubleRewardFeed != null && doubleRewardFeed.getError() == 0) {
                        ToastUtil.showLongToast(doubleRewardFeed.getData().getText());
                    }
                }
            }

            @Override
            public void onFail(String resp, int errorCode) {
                Log.e("videoComplete", "error" + resp);
            }
        });
        userRewardDoubleTask.execute();
    }


    /**
     * The author whose follow state the button and lottie view show. It comes from source_info in
     * onInit or refreshContent, and doFollow flips it between "0" and "1".
     */
    private BlogEntity blogEntity;

    /**
     * Fills the author row. The follow controls are hidden when the author is the logged-in user.
     * Follow "0" shows Follow, and any other value, null included, shows Following.
     */
    private void showPersonInfo(BlogEntity sourceInfo) {

        if (sourceInfo != null) {
            linerUserInfo.setVisibility(View.VISIBLE);
            lottieAnimationView.setVisibility(View.VISIBLE);
            String Url = sourceInfo.getPhoto();
            ImageLoader.getInstance().displayImage(mContext, Url, profile_img);
        }
        if (sourceInfo != null) {
            profile_name.setText(sourceInfo.getSource_name());
        }
        if (mNewsEntity != null) {
            profile_time.setText(TimeUtil.translateToWeMediaDate(mNewsEntity.getDate()));
        }

        if (UserManager.getUser() != null && sourceInfo != null) {
            if (UserManager.getUser().getUserNews().getUserId().equals(sourceInfo.getSource_id())) {
                btn_square_media_follow.setVisibility(View.GONE);
                lottieAnimationView.setVisibility(View.GONE);
            }
        }

        if (sourceInfo != null) {
            if ("0".equals(sourceInfo.getFollow())) {
                showFollow();
            } else {
                showFollowing();
            }
        }
    }


    private void showFollow() {
        btn_square_media_follow.setText("Follow");
        btn_square_media_follow.setTextColor(Color.WHITE);
        btn_square_media_follow.setBackgroundResource(R.drawable.shape_bg_follow_red);
        showFollowLottieView(lottieAnimationView);
    }

    private void showFollowing() {
        if (btn_square_media_follow != null) {
            btn_square_media_follow.setText("Following");
            btn_square_media_follow.setTextColor(-1497554);
            btn_square_media_follow.setBackground(DisplayUtils.getDrawable(R.drawable.shape_new_following_bg));
        }
        showFollowingLottieView(lottieAnimationView);
    }

    /**
     * Reads mNewsContent without a null check, so content has to be set before onInit; a null
     * mNewsEntity returns early. A favourite in the local DB wins over the server's status, and
     * isSave drives the newer icon on its own.
     */
    private void showOtherNewsDetail() {
        if (mNewsEntity == null) {
            return;
        }

        showTags(mNewsEntity);
        showLikeOrDisLikeCount(mNewsContent);

        if (mNewsContent.getRecommendList() != null && mNewsContent.getRecommendList().size() > 0) {
            showRecommend(mNewsContent.getRecommendList());
        }

        if (mNewsContent.getCommentList() != null && mNewsContent.getCommentList().size() > 0) {
            showComment(mNewsContent.getCommentList());
        }

        if (NewsDBManager.get().isFavouriteInDB(mNewsEntity)) {
            showFavouriteIcon(1);
        } else if (mNewsContent.getFavourite_status() > 0) {
            showFavouriteIcon(mNewsContent.getFavourite_status());
        }
        if (mNewsEntity.isSave()) {
            showFavouriteIconNew(1);
        } else {
            showFavouriteIconNew(0);
        }

        if (mNewsContent.getLike_status() > 0) {
            showLikeStatus(mNewsContent.getLike_status());
        }

        if (mNewsContent.getDislike_status() > 0) {
            showDisLikeStatus(mNewsContent.getDislike_status());
        }

        if (mNewsEntity.getEmojis() != null && mNewsEntity.getEmojis().size() > 0) {
            updateMood(mNewsEntity.getEmojis());
        }
    }

    /**
     * A like count above 999 is shown as "999+", a dislike count above 999 with a "+" after it.
     */
    public void showLikeOrDisLikeCount(NewsContent newsContent) {
        // Does nothing until the count views are bound and content is given, so it is safe to call
        // before initView.
        if (mLikeCount == null || mUnLikeCount == null || newsContent == null) {
            return;
        }
        mLikeCount.setText(newsContent.getLike_count() + "");
        // The label and resetLikeCount receive the same text, so any other like display stays in
        // step with mLikeCount.
        resetLikeCount(newsContent.getLike_count() + "");
        mUnLikeCount.setText(newsContent.getDislike_count() + "");
        if (newsContent.getLike_count() > 999) {
            mLikeCount.setText("999+");
            resetLikeCount("999+");
            mUnLikeCount.setText(newsContent.getDislike_count() + "");
        }
        if (newsContent.getDislike_count() > 999) {
            mUnLikeCount.setText(newsContent.getDislike_count() + "+");
        }
    }


    public KmWebView mKmWebView;
    private List<KmWebView> kmWebViewList;
    private LinearLayout mBelowWebViewLayout;
    private TagContainerLayout mTagLayout;

    /**
     * Calls the page's changeFontSize JavaScript in every segmented web view when they exist,
     * otherwise in mKmWebView; the HTML template has to define that function.
     */
    public void setFontSize(float fontSize) {
        if (kmWebViewList != null && kmWebViewList.size() > 0) {
            for (KmWebView kmWebView : kmWebViewList) {
                kmWebView.loadUrl("javascript:changeFontSize(" + fontSize + ")");
            }
        } else {
            mKmWebView.loadUrl("javascript:changeFontSize(" + fontSize + ")");
        }
    }

    /**
     * Maps the saved newsContentSize to 14, 16, 18 or 20, and any other stored value falls back to
     * 16. An empty setting leaves the page at the template's own size.
     */
    private void setSelectSize() {
        if (mKmWebView == null) {
            return;
        }
        String newsContentSize = ConfigUtil.getString("newsContentSize");
        if (TextUtils.isEmpty(newsContentSize)) {
            return;
        }
        switch (newsContentSize) {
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

    private List<ContentParam> contentParamList = new ArrayList<>();

    /**
     * When the entity has content params, the article is split up. Each param with an empty ads id
     * becomes its own KmWebView of templated HTML, and each ad param becomes a padded placeholder
     * tagged "replace"+position that replaceAdView fills once the mediation ad loads. Example:
     * [text, ad, text] gives a web view, placeholder replace1, and a second web view. With no
     * params it falls back to showNewsDetail.
     */
    private void showNewsDetailWithAd(NewsEntity newsEntity) {
        if (mNewsEntity != null) {
            contentParamList = mNewsEntity.getContentParams();
        }
        if (contentParamList != null && !contentParamList.isEmpty()) {
            linerContentWithAd.setVisibility(View.VISIBLE);
            mKmWebView.setVisibility(View.GONE);
            linerContentWithAd.removeAllViews();
            kmWebViewList = new ArrayList<>();
            // Counts every param, text or ad, so a tag records its position in contentParamList;
            // the same value goes to buildMediationAds and comes back as adIndex.
            int index = 0;
            for (ContentParam contentParam : contentParamList) {
                if (TextUtils.isEmpty(contentParam.getAdsId())) {
                    KmWebView kmWebView = new KmWebView(getActivity());
                    kmWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    String html = contentParam.getText();
                    if (!TextUtils.isEmpty(html)) {
                        html = NewsTempleteHelper.getInstance(mContext.getApplicationContext()).startParseTemplete(mNewsEntity, false, html);
                    }
                    kmWebView.loadDataWithBaseURLCompat(null, html, "text/html", "utf-8", null);
                    linerContentWithAd.addView(kmWebView);

                    kmWebView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistener");
                    kmWebView.setWebChromeClient(new WebChromeClient() {

                        @Override
                        public View getVideoLoadingProgressView() {
                            FrameLayout frameLayout = new FrameLayout(mContext);
                            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            return frameLayout;
                        }

                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            // Runs at every progress update, so image clicks, the font size at 100
                            // and image loading are applied again each time the page advances.
                            addImageClickListener(kmWebView);
                            if (newProgress >= 100) {
                                setSelectSize();
                            }
                            if (mContext != null) {
                                NewsTempleteHelper.getInstance(mContext.getApplicationContext()).loadWebViewImage(mContext, mNewsEntity, kmWebView, mOnLoadImageListener);
                            }
                        }

                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            super.onReceivedTitle(view, title);
                        }
                    });

                    kmWebViewList.add(kmWebView);
                } else if (getActivity() != null && !getActivity().isFinishing()) {
                    String backGroundColor = contentParam.getBackGroundColor();
                    boolean isShow = false;
                    if (!TextUtils.isEmpty(contentParam.getShowTitle())) {
                        // The ad title is shown only when show_title is exactly "1".
                        isShow = "1".equals(contentParam.getShowTitle());
                    }
                    final int finalIndex = index;
                    AdLoadNewsUtils.getInstance().buildMediationAds(mContext.getApplicationContext(), isShow, tabName, finalIndex, new AdLoadNewsUtils.AdNewsLoadCallBack() {
                        @Override
                        public void adLoadSuccess(View view, int adIndex) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            replaceAdView(view, backGroundColor, adIndex);
                        }

                        @Override
                        public void adLoadFail(String error) {

                        }
                    });
                    // The placeholder is added right away, in list order, so an ad that loads
                    // later still lands at its own position between the text blocks.
                    LinearLayout adView = new LinearLayout(getActivity());
                    int pad = DisplayUtils.dip2px(10);
                    adView.setPadding(pad, pad, pad, pad);
                    adView.setTag("replace" + finalIndex);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DisplayUtils.dip2px(15), 0, DisplayUtils.dip2px(15), 0);

                    adView.setLayoutParams(params);
                    linerContentWithAd.addView(adView);
                }

                index++;
            }
            // In segmented mode the area below the content is revealed at once, instead of waiting
            // for a stable height as showNewsDetail does.
            mBelowWebViewLayout.setVisibility(View.VISIBLE);
            updateMood(newsEntity.getEmojis());
            afterLoadWebView();
            hideFrameLoading();
        } else {
            showNewsDetail(newsEntity);
        }
    }

    /**
     * Finds the placeholder tagged "replace"+index and swaps its contents for the loaded ad. If
     * the ad already has a parent, that whole parent is emptied first. The tag is then set to ""
     * so the slot is not matched again. A bad colour string is caught and the ad stays without a
     * background.
     */
    private void replaceAdView(View view, String backGroundColor, int index) {
        try {
            String tag = "replace" + index;
            for (int i = 0; i < linerContentWithAd.getChildCount(); i++) {
                View v = linerContentWithAd.getChildAt(i);
                if (v.getTag() != null) {
                    if (tag.equals(v.getTag())) {
                        ((LinearLayout) v).removeAllViews();
                        ViewGroup vp = (ViewGroup) view.getParent();
                        if (vp != null) {
                            vp.removeAllViews();
                        }
                        ((LinearLayout) v).addView(view);

                        v.setTag("");

                        try {
                            if (!TextUtils.isEmpty(backGroundColor)) {
                                v.setBackgroundColor(Color.parseColor(backGroundColor));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Single web view path. The HTML comes from the template with CSS injected; an empty result
     * only removes the overlay. Page links are blocked, and the area below the content appears
     * once the layout height settles.
     */
    public void showNewsDetail(final NewsEntity newsEntity) {
        mKmWebView.setSetting();
        String html = NewsTempleteHelper.getInstance(mContext.getApplicationContext()).startParseTemplete(newsEntity, true);
        if (TextUtils.isEmpty(html)) {
            hideFrameLoading();
            return;
        }
        mKmWebView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistener");
        mKmWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                addImageClickListener();
                addMoreClickLister();

                if (newProgress >= 100) {
                    setSelectSize();
                }

                // Set again at each progress update. When the image loader reports that it is
                // done, this marks the photos complete and calls photoCompleteCanTip.
                mOnLoadImageListener = () -> {
                    mIsPhotoCompleted = true;
                    photoCompleteCanTip();
                };

                if (mContext != null) {
                    NewsTempleteHelper.getInstance(mContext.getApplicationContext()).loadWebViewImage(mContext, mNewsEntity, mKmWebView, mOnLoadImageListener);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        mKmWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideFrameLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL stops the web view from following any link inside
                // the article.
                return true;
            }

        });

        html = NewsTempleteHelper.getInstance(mContext.getApplicationContext()).injectCss(html);
        mKmWebView.loadDataWithBaseURLCompat(null, html, "text/html", "utf-8", null);
        // Also called from onPageFinished; each call posts its own one-second hide.
        hideFrameLoading();

        // A one-element array so the anonymous listener can keep the height it saw at the previous
        // layout pass.
        final int[] currentHeight = {-1};

        // Waits for a stable height before showing the moods and tags below the page. A height of
        // at least getContentHeight() is accepted at once. A shorter height must be above the
        // action bar height and equal to the previous pass. Example, with content height 1500:
        // passes of 0, 800 and 800 finish on the third. The listener then removes itself, so this
        // runs once.
        mKmWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mKmWebView.getMeasuredHeight();
                Log.d(TAG, "ContentWebView: " + height);
                if (height < getContentHeight()) {
                    if (height <= DisplayUtils.getActionBarHeight() || height != currentHeight[0]) {
                        currentHeight[0] = mKmWebView.getMeasuredHeight();
                        return;
                    }
                }
                mKmWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mBelowWebViewLayout.setVisibility(View.VISIBLE);
                updateMood(newsEntity.getEmojis());
                afterLoadWebView();
            }
        });
    }

    /**
     * Shows at most five tags: longer arrays are cut to their first five entries, shorter ones are
     * shown whole. A tap opens search for that tag and logs analytics events.
     */
    public void showTags(NewsEntity newsEntity) {
        if (newsEntity == null || mTagLayout == null) {
            return;
        }
        String[] tags = newsEntity.getTags();
        String[] tempTags = new String[5];
        if (tags != null && tags.length > 0) {
            mTagLayout.setVisibility(View.VISIBLE);
            mTagLayout.removeAllTags();
            if (tags.length > 5) {
                System.arraycopy(tags, 0, tempTags, 0, tempTags.length);
                for (String tag : tempTags) {
                    mTagLayout.addTag(tag);
                }
            } else {
                for (String tag : tags) {
                    mTagLayout.addTag(tag);
                }
            }
            mTagLayout.setOnTagClickListener(new TagTextView.OnTagClickListener() {
                @Override
                public void onTagClick(TagTextView tagView, int position, String tagText) {
                    Intent intent = new Intent(getActivity(), SearchActivityV2.class);
                    intent.putExtra(SearchActivityV2.KEY_WORD, tagText);
                    startActivity(intent);
                    if (getActivity() != null) {
                        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    }

                    new AppAnalytics.EventBuilder()
                            .setCategory("Content_Page")
                            .setAction("tag_click")
                            .setName(tagText)
                            .build();

                    AppFlyerEvent.trackTagClick(tagText);
                }

                @Override
                public void onTagLongClick(TagTextView tagView, int position, String tagText) {

                }
            });
        }
    }

    /**
     * Screen height minus two action bars and the status bar, or 0 when detached. Example: 1920 −
     * 2×168 − 72 = 1512 px.
     */
    private int getContentHeight() {
        if (isAdded() && getActivity() != null) {
            return DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.getActionBarHeight() * 2 - DisplayUtils.getStatusBarHeight();
        }
        return 0;
    }

    /**
     * A positive value selects the icon and layout, colours the count and plays the selected
     * animation; 0 only clears the selection.
     */
    public void showLikeStatus(int isLike) {

        mIsLike = isLike;
        if (mIsLike > 0) {
            if (mLikeIconFont != null) {
                mLikeIconFont.setSelected(true);
            }
            if (mLikeIconFont != null) {
                llLike.setSelected(true);
            }
            if (mLikeCount != null) {
                mLikeCount.setTextColor(-1497554);
            }
            showLottieView("animationlike/likeanimateselect.json", lottieAnimationViewZan);
        } else {
            if (mLikeIconFont != null) {
                mLikeIconFont.setSelected(false);
            }

            if (llLike != null) {
                llLike.setSelected(false);
            }
        }
    }

    // 显示踩的状态
    public void showDisLikeStatus(int isDislike) {

        mIsDisLke = isDislike;
        if (mIsDisLke > 0) {
            showLottieView("animationlike/nolikeselect.json", lottieAnimationViewUnlike);
        } else {
            if (mIconUnLike != null) {
                mIconUnLike.setSelected(false);
            }
            if (llDisLike != null) {
                llDisLike.setSelected(false);
            }
        }
    }

    /**
     * Injects script that sets every img's onclick to call openImage through the "imagelistener"
     * interface. It needs addJavascriptInterface first and the images in the DOM, so it runs again
     * at each progress update.
     */
    private void addImageClickListener() {
        if (mKmWebView == null) {
            return;
        }
        String addImageLisentJs = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()      " +
                "{          " +
                "window.imagelistener.openImage(this.src, this.id);      " +
                "}  " +
                "}" +
                "})()";
        mKmWebView.loadUrl(addImageLisentJs);
    }

    /**
     * Same script as the no-argument version, aimed at one of the segmented web views.
     */
    private void addImageClickListener(KmWebView kmWebView) {
        if (kmWebView == null) {
            return;
        }
        String addImageLisentJs = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()      " +
                "{          " +
                "window.imagelistener.openImage(this.src, this.id);      " +
                "}  " +
                "}" +
                "})()";
        kmWebView.loadUrl(addImageLisentJs);
    }

    /**
     * Hooks the elements with ids more and icon to setFollowing and backBloggerList. If the page
     * has no such element, the script throws inside the page and that hook is not set.
     */
    private void addMoreClickLister() {
        if (mKmWebView == null) {
            return;
        }
        String nextJs = "javascript:(function(){var id = document.getElementById('more'); id.onclick = function(){window.imagelistener.setFollowing();    }  })()";
        mKmWebView.loadUrl(nextJs);

        String login = "javascript:(function(){var id = document.getElementById('icon'); id.onclick = function(){window.imagelistener.backBloggerList();    }  })()";
        mKmWebView.loadUrl(login);
    }

    /**
     * Coin from the last reward offer: written by watchVideoDoubleCoin, read by event 137 in
     * onMainEvent.
     */
    private String coin = "";

    /**
     * Looks up the four bottom ad containers and starts each loader with mNewsContent;
     * mLayoutDjtBannerContainer is given to two loaders.
     */
    void initSnippetAd() {

        mLayoutDjtBannerContainer = getViewById(R.id.djtbanner_container);
        mFBBannerContainer = getViewById(R.id.fbbanner_container);
        mGoogleBannerContainer = getViewById(R.id.googlebanner_container);
        mContainerDap = getViewById(R.id.containerDap);

        //文章底部广告
        initDJTBannerAd(mNewsContent, mLayoutDjtBannerContainer);
        initFacebookBannerAd(mNewsContent, mFBBannerContainer);
        initGoogleBannerAd2(mNewsContent, mGoogleBannerContainer);
        initMediationAd(mNewsContent, mContainerDap);
        initMediaAd(mNewsContent, mLayoutDjtBannerContainer);
    }


    /**
     * Replaces the content only when some content was already set, so with mNewsContent still null
     * the call does nothing. It then loads the bottom ads and, for source type "2", refreshes the
     * author row from the new content.
     */
    public void refreshContent(NewsContent content) {
        if (mNewsContent != null) {
            this.mNewsContent = content;

            if (mNewsEntity == null) {
                mNewsEntity = mNewsContent.getNewsEntity();
            }

            initSnippetAd();

            if (mNewsEntity != null && "2".equals(mNewsEntity.getSource_type())) {
                if (mNewsContent.getNewsEntity() != null && mNewsContent.getNewsEntity().getSource_info() != null) {
                    blogEntity = mNewsContent.getNewsEntity().getSource_info();
                    showPersonInfo(mNewsContent.getNewsEntity().getSource_info());
                }
            }
        }
    }

    public void refreshRecommend(List<NewsEntity> recommendList) {
        if (recommendList != null && recommendList.size() > 0) {
            showRecommend(recommendList);
        }
    }

    private boolean mIsPhotoCompleted = false;
    private boolean isVideo = false;
    /**
     * The one timer driving the ring, for article reading or video play. It is set to null after
     * every cancel because a cancelled Timer can't be reused, and the tick tasks test for null
     * before touching it.
     */
    Timer mTimer;
    Timer mTimer2;

    /**
     * Marks the app as in the background for PlayVideoAdRunnable and stops both timers. A
     * buffering web player is stopped outright, a playing one only paused, and a playing Ijk
     * player paused.
     */
    @Override
    public void onPause() {
        appInBackGround = true;
        if (mTimer != null) {
            mTimer.cancel();
            if (mTimer != null) {
                mTimer.purge();
            }
            mTimer = null;
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
            if (mTimer2 != null) {
                mTimer2.purge();
            }
            mTimer2 = null;
        }

        if (mYoutubePlayerView != null) {
            if (mYoutubePlayerView.getPlayerState() == YoutubePlayerView.STATE.BUFFERING) {
                mYoutubePlayerView.stop();
            } else {
                pauseVideo();
            }
        }

        if (mIJKVideoView != null && mIJKVideoView.isPlaying()) {
            mIJKVideoView.pause();
        }
        super.onPause();
    }

    /**
     * showFloatWindow runs first and stops the timers. The Ijk player resumes only when no ad is
     * showing in the container for the current screen mode, so an ad on screen keeps the video
     * paused.
     */
    @Override
    public void onResume() {
        showFloatWindow();
        appInBackGround = false;
        if (mIJKVideoView != null) {

            if (isFullScreen) {
                if (controller != null && controller.getAdContainer() != null && controller.getAdContainer().getVisibility() != View.VISIBLE) {
                    mIJKVideoView.resume();
                }
            } else {
                if (videoAdView != null && videoAdView.getVisibility() != View.VISIBLE) {
                    mIJKVideoView.resume();
                }
            }
        }
        super.onResume();
    }

    private boolean isPlayed = false;
    private String mCurrentNid;

    /**
     * Runs on every resume. It stops both timers, sets isFirstEnter and restores the ring. For a
     * logged-in user the left layout is hidden and the bar is restored from VIDEO_PROGRESS for
     * video or TIME_PROGRESS for articles; article counting then waits for a scroll. Guests see a
     * not-logged-in hint instead.
     */
    private void showFloatWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            if (mTimer != null) {
                mTimer.purge();
            }
            mTimer = null;
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
            if (mTimer2 != null) {
                mTimer2.purge();
            }
            mTimer2 = null;
        }
        isFirstEnter = true;
        if (UserManager.getUser() != null) {
            mLayoutLeft.setVisibility(View.GONE);

            if (mTimer == null) {
                mTimer = new Timer();
            }

            if (isVideo) {
                if (LatestFragment.VIDEO_PROGRESS > 0) {
                    mRoundNumberProgressBar.setProgress(LatestFragment.VIDEO_PROGRESS);
                }
                progress = mRoundNumberProgressBar.getProgress();
            } else {
                // With a non-negative TIME_PROGRESS the bar is restored and no task is scheduled
                // here. A negative value starts ticking at once, and the timer stops when the bar
                // reads exactly getArticleStep().
                if (TIME_PROGRESS >= 0) {
                    mRoundNumberProgressBar.setProgress(TIME_PROGRESS);
                    progress = mRoundNumberProgressBar.getProgress();
                } else {
                    mCurrentNid = ConfigUtil.getString(UserManager.getUser().getUserNews().getUserId() + mNid, "");
                    if (!TextUtils.isEmpty(mCurrentNid)) {
                        return;
                    }
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            progress++;
                            mRoundNumberProgressBar.setProgress(progress);
                            if (mRoundNumberProgressBar.getProgress() == getArticleStep()) {
                                mCount++;
                                if (mTimer != null) {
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
                            TIME_PROGRESS = progress;
                        }
                    }, 0, getProgress());
                }
            }
        } else {
            // The guest hint comes from not_login_hint in the timeReward JSON. Empty or malformed
            // config falls back to the string resource.
            String timeReward = ConfigUtil.getString("timeReward");
            if (!TextUtils.isEmpty(timeReward)) {
                try {
                    Gson gson = new Gson();
                    TimeReward timeRewardData = gson.fromJson(timeReward, TimeReward.class);
                    if (timeRewardData != null) {
                        textFloat.setText(timeRewardData.getNot_login_hint());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    textFloat.setText(R.string.text_not_login_rewards);
                }
            } else {
                textFloat.setText(R.string.text_not_login_rewards);
            }
            // The hint layout is hidden eight seconds after resume.
            new Handler().postDelayed(() -> mLayoutLeft.setVisibility(View.GONE), 8000);
        }
    }

    /**
     * Each scroll starts one step of reading time if no timer is running. It acts only for a
     * logged-in user with no stored value under the user id + mNid key. A full bar only resets
     * mCount. A step is getArticleStep() ticks of getProgress() ms, one point per tick, then it
     * stops until the next scroll. Example: one_circle 10 and limit 60 give 17 ticks of 600 ms,
     * about 10.2 s of reading per scroll.
     */
    @Override
    protected void onLimitScrollChildScrollView(int dy) {
        if (UserManager.getUser() == null) {
            return;
        }
        String nid = UserManager.getUser().getUserNews().getUserId() + mNid;
        mCurrentNid = ConfigUtil.getString(nid, "");
        if (!TextUtils.isEmpty(mCurrentNid)) {
            return;
        }
        // The first scroll after a resume clears whatever timers are left, so the step below
        // always starts fresh.
        if (isFirstEnter) {
            isFirstEnter = false;
            if (mTimer != null) {
                mTimer.cancel();
                if (mTimer != null) {
                    mTimer.purge();
                }
                mTimer = null;
            }
            if (mTimer2 != null) {
                mTimer2.cancel();
                if (mTimer2 != null) {
                    mTimer2.purge();
                }
                mTimer2 = null;
            }
        }
        if (mTimer == null && mTimer2 == null) {
            if (mRoundNumberProgressBar.getProgress() == 100) {
                mCount = 0;
                return;
            }
            mCount++;
            progress = mRoundNumberProgressBar.getProgress();

            if (mTimer == null) {
                mTimer = new Timer();
                if (mTimer != null) {
                    synchronized (mTimer) {
                        if (mTimer == null) {
                            mTimer = new Timer();
                        }
                    }
                }
            }

            if (mTimer == null) {
                return;
            }
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    index++;
                    progress++;
                    mRoundNumberProgressBar.setProgress(progress);

                    // At the end of a step the bar value is saved and the timer stopped, so
                    // reading time advances only while the user keeps scrolling.
                    if (index == getArticleStep()) {
                        mCount++;
                        TIME_PROGRESS = mRoundNumberProgressBar.getProgress();
                        if (mTimer != null) {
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
                        index = 0;
                    }

                    // Progress moves by exactly 1 per tick, so this equality check is always hit
                    // on the way up. Reaching 100 stops the timer, requests the reading credit and
                    // empties the ring for the next story.
                    if (mRoundNumberProgressBar.getProgress() == 100) {
                        if (mTimer != null) {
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
                        mCount = 0;
                        loadArticleCredit();
                        progress = 0;
                    }
                    TIME_PROGRESS = progress;
                }
            }, 0, getProgress());

            // The base handler is reached only when this scroll started a new step.
            super.onLimitScrollChildScrollView(dy);
        }
    }

    /**
     * Ticks per scroll step, with integer division: article_one_circle × 100 /
     * article_limit_seconds + 1. Example: 10 and 60 give 1000 / 60 = 16, plus 1 = 17. A limit of
     * "0" throws ArithmeticException, a non-numeric value NumberFormatException. Without config
     * the step is 8.
     */
    final int getArticleStep() {
        String json = ConfigUtil.getString("timeReward");
        if (!TextUtils.isEmpty(json)) {
            TimeReward timeReward = JSON.parseObject(json, TimeReward.class);
            if (!TextUtils.isEmpty(timeReward.getArticle_one_circle()) && !TextUtils.isEmpty(timeReward.getArticle_limit_seconds())) {
                return Integer.parseInt(timeReward.getArticle_one_circle()) * 100 / Integer.parseInt(timeReward.getArticle_limit_seconds()) + 1;
            }
        }
        return 8;
    }

    /**
     * Click tracking and the base handler run before the fast-double-click check, so they see
     * every tap; the actions below are skipped on a rapid second tap.
     */
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        if (Utils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_dislike:
                clickDisLikeThisNews();
                break;
            case R.id.ll_like:
                clickLikeThisNews();
                break;
            case R.id.commonnews_mood_happy_layout:
                addMood("HAPPY");
                break;
            case R.id.commonnews_mood_sad_layout:
                addMood("SAD");
                break;
            case R.id.commonnews_mood_meh_layout:
                addMood("MEH");
                break;
            case R.id.commonnews_mood_angry_layout:
                addMood("ANGRY");
                break;
            case R.id.lottieFollow:
                if (blogEntity == null) {
                    return;
                }
                // Follows the same route as bus event 62, which onMainEvent handles with
                // clickFollow.
                if (needLogin(getString(R.string.text_login_follow), 62)) {
                    return;
                }
                clickFollow();

                break;
            case R.id.btn_square_media_follow:
                if (blogEntity == null) {
                    return;
                }
                if (needLogin(getString(R.string.text_login_follow), 62)) {
                    return;
                }
                clickFollow();
                break;
            case R.id.profile_img:
                if (blogEntity == null) {
                    return;
                }
                Intent intent1 = new Intent(getActivity(), WeMediaPersonCenterActivity.class);
                intent1.putExtra("uName", blogEntity.getSource_name());
                intent1.putExtra("uId", blogEntity.getSource_id());
                startActivity(intent1);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
                break;
            // Opens an H5 page whose title and URL depend on whether the user is logged in, both
            // read from the timeReward JSON. An empty URL or malformed JSON does nothing.
            case R.id.relativeFloat:
                String timeReward = ConfigUtil.getString("timeReward");
                if (TextUtils.isEmpty(timeReward)) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    TimeReward timeRewardData = gson.fromJson(timeReward, TimeReward.class);
                    if (timeRewardData != null) {
                        String title = "";
                        String url = "";
                        if (UserManager.getUser() == null) {
                            title = timeRewardData.getNot_login_jump_title();
                            url = timeRewardData.getNot_login_jump_url();
                        } else {
                            title = timeRewardData.getLogin_jump_title();
                            url = timeRewardData.getLogin_jump_url();
                        }
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }


                        Intent intent = new Intent(getActivity(), H5MainWebViewActivity.class);
                        intent.putExtra(H5MainWebViewActivity.URL, url);
                        intent.putExtra(H5MainWebViewActivity.TITLE, title);
                        startActivity(intent);
                        if (getActivity() != null) {
                            getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.textViewOriginalArticle:
                try {
                    if (mNewsEntity == null) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    Intent it = new Intent();
                    it.setClass(getActivity(), OriginalWebViewActivity.class);
                    it.putExtra("url", mNewsEntity.getSource_url());
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * A follow value of "0" sends action 1 to follow; any other value sends action 2 to unfollow.
     */
    private void clickFollow() {
        if (blogEntity == null) {
            return;
        }
        if ("0".equals(blogEntity.getFollow())) {
            doFollow(1);
        } else {
            doFollow(2);
        }
    }

    /**
     * Plays a loading animation, then sends the request when the fragment is attached. On success
     * it flips blogEntity's flag, plays the final animation and posts bus event 21 with the source
     * id and action. A "Followed" error message redraws the Following state.
     */
    private void doFollow(int action) {
        if (action == 1) {
            showLottieView("animationfw/loading.json", lottieAnimationView);
        } else {
            showLottieView("animationfw/loading_following.json", lottieAnimationView);
        }
        if (isAdded() && getActivity() != null) {
            SquareTasks.getInstance(getActivity().getApplicationContext()).followUserTask(blogEntity.getSource_id(), action, new SquareTasks.OnTaskCallBack() {
                @Override
                public void success() {
                    if (action == 2) {
                        blogEntity.setFollow("0");
                        showLottieView("animationfw/follow_view.json", lottieAnimationView);
                    } else {
                        blogEntity.setFollow("1");
                        showLottieView("animationfw/following.json", lottieAnimationView);
                    }

                    BusProvider.getInstance().post(new EventModel(21, blogEntity.getSource_id(), action));

                }

                @Override
                public void success(Object obj) {

                }

                @Override
                public void fail(String errorMsg) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if ("Followed".equals(errorMsg)) {
                            showFollowing();
                        }
                    }
                }
            });
        }
    }

    /**
     * 添加表情
     */
    private void addMood(final String moodType) {
        if (mNewsEntity == null) {
            return;
        }
        switch (moodType) {
            case "HAPPY":
                new AppAnalytics.EventBuilder()
                        .setName("Happy_" + mNewsEntity.getNid())
                        .build();
                break;
            case "SAD":
                new AppAnalytics.EventBuilder()
                        .setName("Sad_" + mNewsEntity.getNid())
                        .build();
                break;
            case "MEH":
                new AppAnalytics.EventBuilder()
                        .setName("Meh_" + mNewsEntity.getNid())
                        .build();
                break;
            case "ANGRY":
                new AppAnalytics.EventBuilder()
                        .setName("Angry_" + mNewsEntity.getNid())
                        .build();
                break;
        }

        showProgressDialog("");
        NewsEmojiTask newsEmojiTask = new NewsEmojiTask(mContext, mNewsEntity, moodType);
        newsEmojiTask.execute(new INetworkTask.ResponseListener<NewsEmoji>() {
            @Override
            public void onSuccess(List<NewsEmoji> list, int status) {
                dismissProgressDialog();
                if (list != null && list.size() > 0) {
                    Log.d(TAG, "添加表情成功");
                    updateMood(list);
                    Intent retIntent = new Intent();
                    retIntent.putExtra(NewsEmoji.class.getSimpleName(), JSON.toJSONString(list));
                    if (isAdded() && getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK, retIntent);
                    }
                }
            }

            @Override
            public void onFailed(String failedMsg, int failedCode) {
                dismissProgressDialog();
                // 10004: the mood was already added
                if (failedCode == 10004) {
                    ToastUtil.showWarnCustomLayout(getString(R.string.mood_already_existed));
                } else {
                    ToastUtil.showWarnCustomLayout(getString(R.string.check_network_and_try));
                }
            }
        });
    }

    /**
     * Finds the four mood rows in happy, meh, sad, angry order, which is the order NewsEmojiUtil
     * receives, and passes it the icon, name and percentage views. A null or empty list leaves the
     * rows untouched.
     */
    public void updateMood(List<NewsEmoji> newsEmojiList) {
        if (newsEmojiList == null || newsEmojiList.size() <= 0) {
            return;
        }

        TextView happyIcon = getViewById(R.id.commonnews_mood_happy_icon);
        TextView mehIcon = getViewById(R.id.commonnews_mood_meh_icon);
        TextView sadIcon = getViewById(R.id.commonnews_mood_sad_icon);
        TextView angryIcon = getViewById(R.id.commonnews_mood_angry_icon);

        TextView happyName = getViewById(R.id.commonnews_mood_happy_name);
        TextView mehName = getViewById(R.id.commonnews_mood_meh_name);
        TextView sadName = getViewById(R.id.commonnews_mood_sad_name);
        TextView angryName = getViewById(R.id.commonnews_mood_angry_name);

        TextView happyProgress = getViewById(R.id.commonnews_mood_happy_progress);
        TextView mehProgress = getViewById(R.id.commonnews_mood_meh_progress);
        TextView sadProgress = getViewById(R.id.commonnews_mood_sad_progress);
        TextView angryProgress = getViewById(R.id.commonnews_mood_angry_progress);

        NewsEmojiUtil.updateMood(
                newsEmojiList,
                new TextView[]{happyIcon, mehIcon, sadIcon, angryIcon},
                new TextView[]{happyName, mehName, sadName, angryName},
                new TextView[]{happyProgress, mehProgress, sadProgress, angryProgress});
    }

    /**
     * Calls the page's tab() with the raw name, a capitalised form and the formatted percent.
     * Example: name "HAPPY" and progress 40 give tab("HAPPY", "Happy", the mood_progress string
     * for 40). A progress of 0 or less is skipped.
     */
    private void updateMoodInHtml(NewsEmoji newsEmoji) {
        if (newsEmoji == null || mKmWebView == null) {
            return;
        }
        int percent = newsEmoji.getProgress();
        if (percent <= 0) {
            return;
        }
        String moodName = newsEmoji.getName().toLowerCase();
        moodName = moodName.replaceFirst(moodName.substring(0, 1), moodName.substring(0, 1).toUpperCase());
        String percentStr = DisplayUtils.getString(R.string.mood_progress, newsEmoji.getProgress());
        String tabJs = "javascript:tab(\"%1$s\", \"%2$s\", \"%3$s\")";
        String js = String.format(tabJs, newsEmoji.getName(), moodName, percentStr);
        mKmWebView.loadUrl(js);
    }

    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Expects ids of the form prefix_number, with the number as the start index in
         * ImagePagerActivity. Example: "x_3" opens at index 3. Ids with any other number of
         * underscore parts are ignored, and a non-numeric suffix throws NumberFormatException.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img, String id) {
            String[] strings = id.split("_");
            if (strings.length == 2) {
                Intent intent2 = new Intent(getActivity(), ImagePagerActivity.class);
                intent2.putExtra("imageIndex", Integer.valueOf(strings[1]));
                intent2.putExtra("imageList", JSON.toJSONString(mNewsEntity.getPhoto_url()));
                intent2.putExtra("imageEntity", mNewsEntity);
                startActivity(intent2);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void setFollowing() {

        }

        @android.webkit.JavascriptInterface
        public void backBloggerList() {

        }
    }


    /**
     * Logs the Facebook SDK's fb_mobile_rate event with the rating as its value; a like is
     * reported as rating 1 of maximum 1.
     */
    public void logRatedEvent(String contentType, String contentId, int maxRatingValue, double ratingValue) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_type", contentType);
        parameters.putString("fb_content_id", contentId);
        parameters.putInt("fb_max_rating_value", maxRatingValue);
        AppEventsLogger.newLogger(getActivity()).logEvent("fb_mobile_rate", ratingValue, parameters);
    }

    /**
     * 点赞当前新闻
     */
    private void clickLikeThisNews() {
        if (mIsLike > 0) {
            mIsLike = 0;
            mIsDisLke = 0;
            mNewsContent.setDislike_status(mIsDisLke);
            mNewsContent.setLike_status(mIsLike);
            llLike.setSelected(false);
            mLikeIconFont.setSelected(false);
            mLikeCount.setTextColor(DisplayUtils.getColor(R.color.text_color_999));
            showLottieView("animationlike/likeanimatenormal.json", lottieAnimationViewZan);
            new LikeNewsTask(mContext, mNewsEntity, 0).execute();

            if (mNewsContent.getLike_count() <= 999) {
                mNewsContent.setLike_count(mNewsContent.getLike_count() - 1 < 0 ? 0 : mNewsContent.getLike_count() - 1);
                mLikeCount.setText((mNewsContent.getLike_count() < 0 ? 0 : mNewsContent.getLike_count()) + "");
                resetLikeCount(mNewsContent.getLike_count() + "");
            }
            NewsDBManager.get().updateNewsEntityLike(mNewsEntity, false);
            BusProvider.getInstance().post(new EventModel(15, mNid, false));
            sendPointByListener("dislike");
        } else {
            // 改变点赞及不点赞的状态
            llDisLike.setSelected(false);
            mIconUnLike.setSelected(false);
            llLike.setSelected(true);
            mLikeIconFont.setSelected(true);
            mLikeCount.setTextColor(DisplayUtils.getColor(R.color.colorPrimary));
            mUnLikeCount.setTextColor(DisplayUtils.getColor(R.color.text_color_999));
            showLottieView("animationlike/nolikenormal.json", lottieAnimationViewUnlike);
            showLottieView("animationlike/likeanimate.json", lottieAnimationViewZan);
            new LikeNewsTask(mContext, mNewsEntity, 1).execute();

            //点赞数增加，前端先显示，总点赞数不超过 999
            if (mNewsContent.getLike_count() <= 999 && mIsLike == 0) {
                mNewsContent.setLike_count(mNewsContent.getLike_count() + 1);
                mLikeCount.setText((mNewsContent.getLike_count() < 0 ? 0 : mNewsContent.getLike_count()) + "");
                resetLikeCount(mNewsContent.getLike_count() + "");
            }

            // mIsDisLke still holds the previous state, so switching from dislike to like removes
            // one dislike. Example: 5 likes, 2 dislikes, disliked, then like gives 6 likes and 1
            // dislike.
            if (mNewsContent.getDislike_count() <= 999 && mIsDisLke == 1) {
                mNewsContent.setDislike_count(mNewsContent.getDislike_count() - 1 < 0 ? 0 : mNewsContent.getDislike_count() - 1);
                mUnLikeCount.setText((mNewsContent.getDislike_count() < 0 ? 0 : mNewsContent.getDislike_count()) + "");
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
            sendPointByListener("like");

            likeNewsCoin();
            logRatedEvent("like", mNewsEntity.getNid(), 1, 1);
        }

        if (mNewsContent.getLike_count() > 999) {
            mLikeCount.setText("999+");
        }
    }

    /**
     * 不喜欢新闻
     */
    private void clickDisLikeThisNews() {

        // The like count turns grey first, since both branches leave the item not liked.
        mLikeCount.setTextColor(DisplayUtils.getColor(R.color.text_color_999));
        if (mIsDisLke > 0) {
            mIsDisLke = 0;
            mIsLike = 0;
            mLikeIconFont.setSelected(false);
            llDisLike.setSelected(false);
            showLottieView("animationlike/nolikenormal.json", lottieAnimationViewUnlike);

            mUnLikeCount.setTextColor(DisplayUtils.getColor(R.color.like_normal_color));
            // The state is sent as a string: "0" here and "1" in the other branch.
            new DisLikeTask(getContext(), mNewsEntity.getNid(), mIsDisLke + "").execute();

            if (mNewsContent.getDislike_count() <= 999) {
                mNewsContent.setDislike_count(mNewsContent.getDislike_count() - 1 < 0 ? 0 : mNewsContent.getDislike_count() - 1);
                mUnLikeCount.setText((mNewsContent.getDislike_count() < 0 ? 0 : mNewsContent.getDislike_count()) + "");
            }
            mNewsContent.setDislike_status(mIsDisLke);
            mNewsContent.setLike_status(mIsLike);
            sendPointByListener("unlikecancel");
        } else {

            showLottieView("animationlike/nolike.json", lottieAnimationViewUnlike);
            showLottieView("animationlike/likeanimatenormal.json", lottieAnimationViewZan);
            mUnLikeCount.setTextColor(Color.parseColor("#2690E9"));
            mLikeIconFont.setSelected(false);
            llLike.setSelected(false);
            mIconUnLike.setSelected(true);
            llDisLike.setSelected(true);

            //总点赞数不超过 999
            if (mNewsContent.getDislike_count() <= 999 && mIsDisLke == 0) {
                mNewsContent.setDislike_count(mNewsContent.getDislike_count() + 1);
                mUnLikeCount.setText((mNewsContent.getDislike_count() < 0 ? 0 : mNewsContent.getDislike_count()) + "");
            }

            // mIsLike still holds the previous state, so switching from like to dislike removes
            // one like before mIsLike is cleared below.
            if (mNewsContent.getLike_count() <= 999 && mIsLike == 1) {
                mNewsContent.setLike_count(mNewsContent.getLike_count() - 1 < 0 ? 0 : mNewsContent.getLike_count() - 1);
                mLikeCount.setText((mNewsContent.getLike_count() < 0 ? 0 : mNewsContent.getLike_count()) + "");
                resetLikeCount(mNewsContent.getLike_count() + "");
            }

            if (mNewsContent.getDislike_count() > 999) {
                mUnLikeCount.setText("999+");
            }

            mIsDisLke = 1;
            mIsLike = 0;

            new DisLikeTask(getContext(), mNewsEntity.getNid(), mIsDisLke + "").execute();

            mNewsContent.setDislike_status(mIsDisLke);
            mNewsContent.setLike_status(mIsLike);

            new AppAnalytics.EventBuilder()
                    .setCategory("Content_Page")
                    .setAction("story_dislike")
                    .setName(mNewsEntity.getNid())
                    .build();

            AppFlyerEvent.trackContentPageDisLike(mNewsEntity.getNid());

            NewsDBManager.get().updateNewsEntityLike(mNewsEntity, false);
            BusProvider.getInstance().post(new EventModel(15, mNid, false));
            sendPointByListener("unlike");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login result with request code 100, a result code above 100 and LoginFrom 4 replays
        // clickLikeThisNews.
        if (requestCode == 100 && resultCode > 100) {
            if (data != null && data.getIntExtra("LoginFrom", 0) == 4) {
                clickLikeThisNews();
            }
        }
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        BaseArticleContent activity = (BaseArticleContent) getActivity();
        if (activity != null) {
            activity.showCustomView(view, callback);
        }
    }

    public void hideCustomView() {
        ((BaseArticleContent) getActivity()).hideCustomView();
    }


    @Override
    protected boolean isEventBusOn() {
        return true;
    }

    /**
     * Binds the views and click listeners. If the sad mood layout is missing, the method returns
     * before the meh, angry, follow, avatar, float and original-article listeners are attached.
     */
    @Override
    public void initView() {
        super.initView();
        llDisLike = getViewById(R.id.ll_dislike);
        llLike = getViewById(R.id.ll_like);
        mIconUnLike = getViewById(R.id.commonnews_unlike_iconfont);
        mLikeIconFont = getViewById(R.id.commonnews_like_iconfont);
        mLikeCount = getViewById(R.id.tv_like_count);
        mUnLikeCount = getViewById(R.id.tv_unlike_count);

        if (llLike != null) {
            llLike.setOnClickListener(this);
        }
        if (llDisLike != null) {
            llDisLike.setOnClickListener(this);
        }

        mVideoTitle = getViewById(R.id.ltv_video_title);
        mYoutubePlayerView = getViewById(R.id.yuuPlayer);

        mIJKVideoView = getViewById(R.id.ijkPlayer);
        mIJKVideoViewRoot = getViewById(R.id.ijkPlayerRoot);
        mIJKVideoViewTransCover = getViewById(R.id.ijk_cover_bg);
        mIJKVideoViewPlayBtn = getViewById(R.id.ijk_playicon);
        mIJKVideoViewPauseBtn = getViewById(R.id.ijk_pauseicon);

        linerUserInfo = getViewById(R.id.linerUserInfo);

        article_title = getViewById(R.id.article_title);
        profile_img = getViewById(R.id.profile_img);
        profile_name = getViewById(R.id.profile_name);
        profile_time = getViewById(R.id.profile_time);
        btn_square_media_follow = getViewById(R.id.btn_square_media_follow);
        lottieAnimationView = getViewById(R.id.lottieFollow);
        mRoundNumberProgressBar = getViewById(R.id.round_number_progress);
        relativeFloat = getViewById(R.id.relativeFloat);
        mLayoutLeft = getViewById(R.id.layout_left);
        mTextCredit = getViewById(R.id.text_credits);
        mImageRed = getViewById(R.id.image_red_pack);
        textFloat = getViewById(R.id.textFloat);

        videoAdView = getViewById(R.id.videoAdView);
        text_ad_tips = getViewById(R.id.text_ad_tips);

        // Applies the bundled bold font to the video title; any asset error is swallowed and the
        // title keeps its default typeface.
        if (getContext() != null) {
            try {
                Typeface typeface = null;
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto_bold.ttf");
                if (typeface != null) {
                    if (mVideoTitle.getTypeface() != typeface) {
                        mVideoTitle.setTypeface(typeface);
                    }
                } else {
                    mVideoTitle.setTypeface(null);
                }
            } catch (Exception ignored) {
            }

        }

        mKmWebView = getViewById(R.id.commonnews_webview);
        mBelowWebViewLayout = getViewById(R.id.commonnews_belowWebview_layout);
        mTagLayout = getViewById(R.id.commonnews_taglayout);

        mMoodHappyIcon = getViewById(R.id.commonnews_mood_happy_layout);
        mMoodSadIcon = getViewById(R.id.commonnews_mood_sad_layout);
        mMood_mehIcon = getViewById(R.id.commonnews_mood_meh_layout);
        mMood_angryIcon = getViewById(R.id.commonnews_mood_angry_layout);

        lottieAnimationViewZan = getViewById(R.id.lottieViewZan);
        lottieAnimationViewUnlike = getViewById(R.id.lottieView_unlike);

        mLayoutLeft = getViewById(R.id.layout_left);
        mRoundNumberProgressBar = getViewById(R.id.round_number_progress);
        mImageRed = getViewById(R.id.image_red_pack);

        mTextCredit = getViewById(R.id.text_credits);

        textViewOriginalArticle = getViewById(R.id.textViewOriginalArticle);
        linerContentWithAd = getViewById(R.id.linerContentWithAd);
        if (mMoodHappyIcon != null) {
            mMoodHappyIcon.setOnClickListener(this);
        }
        if (mMoodSadIcon == null) {
            return;
        }
        mMoodSadIcon.setOnClickListener(this);
        mMood_mehIcon.setOnClickListener(this);
        mMood_angryIcon.setOnClickListener(this);
        btn_square_media_follow.setOnClickListener(this);
        lottieAnimationView.setOnClickListener(this);
        profile_img.setOnClickListener(this);
        relativeFloat.setOnClickListener(this);
        textViewOriginalArticle.setOnClickListener(this);
    }

    /**
     * Releases ads, players, timers and pending callbacks tied to the view before the base class
     * tears the view down. Removing playVideoAdRunnable keeps a pending ad hide from touching
     * released views.
     */
    @Override
    public void onDestroyView() {
        if (mLayoutDjtBannerContainer != null) {
            mLayoutDjtBannerContainer.removeAllViews();
            mLayoutDjtBannerContainer = null;
        }

        if (mFBBannerContainer != null) {
            mFBBannerContainer.removeAllViews();
            mFBBannerContainer = null;
        }

        if (mGoogleBannerContainer != null) {
            mGoogleBannerContainer.removeAllViews();
            mGoogleBannerContainer = null;
        }

        if (mContainerDap != null) {
            mContainerDap.removeAllViews();
            mContainerDap = null;
        }

        if (contentParamList != null) {
            contentParamList.clear();
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mYoutubePlayerView != null) {
            mYoutubePlayerView.stop();
            mYoutubePlayerView.onDestroy();
        }

        if (mIJKVideoView != null) {
            mIJKVideoView.release();
        }

        if (handler != null && playVideoAdRunnable != null) {
            handler.removeCallbacks(playVideoAdRunnable);
        }

        if (mAdView != null) {
            mAdView = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (currentAdIjkView != null) {
            currentAdIjkView.release();
            currentAdIjkView = null;
        }

        super.onDestroyView();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Clears the content and author containers and stops the ring timer, then releases the Ijk
     * player again and drops the title listeners once the base onDestroy has run.
     */
    @Override
    public void onDestroy() {
        if (linerContentWithAd != null) {
            linerContentWithAd.removeAllViews();
            linerContentWithAd = null;
        }
        if (linerUserInfo != null) {
            linerUserInfo.removeAllViews();
            linerUserInfo = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            if (mTimer != null) {
                mTimer.purge();
            }
            mTimer = null;
        }

        super.onDestroy();


        mOnLoadImageListener = null;

        if (mIJKVideoView != null) {
            mIJKVideoView.release();
        }

        if (article_title != null) {
            article_title.setOnLinesLimitListener(null);
            article_title.setOverLinesListener(null);
            article_title = null;
        }

        if (btn_square_media_follow != null) {
            btn_square_media_follow = null;
        }
    }

    /**
     * Pauses the web player only while it reports PLAYING; buffering is handled in onPause by
     * stop().
     */
    public void pauseVideo() {
        if (mYoutubePlayerView != null && mYoutubePlayerView.getPlayerState() == YoutubePlayerView.STATE.PLAYING) {
            mYoutubePlayerView.pause();
        }
    }

    private YoutubePlayerView mYoutubePlayerView;
    private LineLimitTextView mVideoTitle;

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        pauseVideo();
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
    }

    /**
     * Requests one in-stream ad for a slot: 0 pre-roll, 1 mid-roll, 2 end-roll. For 0, a non-null
     * pre-roll config keeps state 0. Without one, a mid-roll with an ads id gives 1, and none
     * gives 2. For 1 without a mid config it becomes 2. The request goes out only when the chosen
     * slot has both id and type. addAdView and onProgress look for loaded ads in
     * AdLoadVideoUtils.adVideoCacheList.
     */
    private void pullVideoAd(int state) {
        AdsSetting adsSetting = AdsSettingUtils.getInstance().getAdsSetting();
        if (adsSetting == null || adsSetting.getVideo_in_stream() == null) {
            return;
        }
        if (state == 0) {
            if (adsSetting.getVideo_in_stream().getVideo_in_stream_pre() == null
                    || TextUtils.isEmpty(adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getAds_id())) {
                state = 1;
            }
            if (adsSetting.getVideo_in_stream().getVideo_in_stream_mid() == null
                    || TextUtils.isEmpty(adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getAds_id())) {
                state = 2;
            }
            if (adsSetting.getVideo_in_stream().getVideo_in_stream_pre() != null) {
                state = 0;
            }
        } else if (state == 1 && adsSetting.getVideo_in_stream().getVideo_in_stream_mid() == null) {
            state = 2;
        }

        String adsType = null;
        String adsId = null;
        if (state == 0) {
            if (adsSetting.getVideo_in_stream().getVideo_in_stream_pre() != null) {
                adsType = adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getAds_type();
                adsId = adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getAds_id();
            }
        } else if (state == 1) {
            if (adsSetting.getVideo_in_stream().getVideo_in_stream_mid() != null) {
                adsType = adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getAds_type();
                adsId = adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getAds_id();
            }
        } else if (state == 2) {
            if (adsSetting.getVideo_in_stream().getVideo_in_stream_behind() != null) {
                adsType = adsSetting.getVideo_in_stream().getVideo_in_stream_behind().getAds_type();
                adsId = adsSetting.getVideo_in_stream().getVideo_in_stream_behind().getAds_id();
            }
        }

        if (!TextUtils.isEmpty(adsId) && !TextUtils.isEmpty(adsType)) {
            NewsEntity entity = new NewsEntity();
            entity.setAds_id(adsId);
            entity.setAds_type(adsType);
            AdLoadVideoUtils.getInstance().getVideoAd(entity, state, KmApplication.getContext(), null);
        }
    }

    /**
     * Shows the oldest cached ad in the controller's container in full screen, otherwise in
     * adContainer, and removes it from the cache. Pre- and mid-rolls pause the video. After
     * play_time seconds a PlayVideoAdRunnable hides the ad, and when video_in_stream_time_is_show
     * is 1 a countdown label ticks each second. Example: play_time "5" hides the ad after 5000 ms.
     */
    private void addAdView(LinearLayout adContainer, TextView adTips, int state) {
        AdsSetting adsSetting = AdsSettingUtils.getInstance().getAdsSetting();
        if (adsSetting == null) {
            return;
        }
        if (adsSetting.getVideo_in_stream() == null) {
            return;
        }
        if (state == 0) {
            if (adsSetting.getVideo_in_stream().getVideo_in_stream_pre() == null) {
                return;
            }
            playTime = adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getPlay_time();
        } else if (state == 1) {
            if (adsSetting.getVideo_in_stream().getVideo_in_stream_mid() == null) {
                return;
            }
            playTime = adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getPlay_time();
        } else if (state == 2) {
            if (adsSetting.getVideo_in_stream().getVideo_in_stream_behind() == null) {
                return;
            }
            playTime = adsSetting.getVideo_in_stream().getVideo_in_stream_behind().getPlay_time();
        }
        showCountTime = adsSetting.getVideo_in_stream().getVideo_in_stream_time_is_show();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Callers check that the cache is non-empty first; index 0 is the oldest loaded ad.
        View adView = AdLoadVideoUtils.adVideoCacheList.get(0).getAdView();
        RelativeLayout closeLayout = adView.findViewById(R.id.icon_ad_close_relative);
        RelativeLayout picLayout = adView.findViewById(R.id.relativePic);
        TextView countTime = adView.findViewById(R.id.textCountTime);
        if (picLayout != null && VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
            picLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        AdLoadVideoUtils.adVideoCacheList.remove(0);
        adTips.setVisibility(View.GONE);
        // Detached from any earlier container, because a View with a parent can't be added again.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        closeLayout.setOnClickListener(v -> {
            if (VideoViewManager.instance().getCurrentVideoPlayer() == null) {
                return;
            }
            if (VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
                controller.getAdContainer().setVisibility(View.GONE);
                controller.hideAdCommingView();
            } else {
                adContainer.setVisibility(View.GONE);
            }
            // 5: play state in which the player must not be toggled
            if (!VideoViewManager.instance().getCurrentVideoPlayer().isPlaying()
                    && VideoViewManager.instance().getCurrentVideoPlayer().getCurrentPlayState() != 5) {
                controller.doPause();
            }
            if (mAdView != null) {
                mAdView = null;
            }
        });
        // Kept so fullScreen can move the ad, and so the close button and PlayVideoAdRunnable can
        // clear it.
        mAdView = adView;

        if (state == 0 || state == 1 || state == 2) {
            if (VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
                controller.getAdContainer().setVisibility(View.VISIBLE);
                controller.getAdContainer().removeAllViews();
                controller.getAdContainer().addView(adView);
            } else {
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
            // pre-roll and mid-roll ads pause the video
            if (state != 2) {
                controller.doPause();
            }
            if (!TextUtils.isEmpty(playTime)) {
                // play_time is whole seconds as a string; a non-numeric value throws
                // NumberFormatException.
                int playTimeMillis = Integer.parseInt(playTime) * 1000;
                playVideoAdRunnable = new PlayVideoAdRunnable(adContainer, adTips, state);
                handler.postDelayed(playVideoAdRunnable, playTimeMillis);
                if (showCountTime == 1) {
                    countTime.setVisibility(View.VISIBLE);
                    countTime.setText(playTime);
                    // Runs for the play time plus 500 ms so the first tick, which fires at once,
                    // reports the full seconds. Example: 5500 ms shows 5s, 4s, and so on. Values
                    // above 10 are shown as the bare number, 10 or less with an "s".
                    countDownTimer = new CountDownTimer(playTimeMillis + 500, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long seconds = millisUntilFinished / 1000;
                            if (seconds > 10) {
                                countTime.setText("" + seconds);
                            } else {
                                countTime.setText(seconds + "s");
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    countDownTimer.start();
                }
            }
            // After a mid-roll uses the last cached ad, the end-roll is requested at once so it
            // can load before the video ends.
            if (state == 1 && AdLoadVideoUtils.adVideoCacheList.isEmpty()) {
                pullVideoAd(2);
            }
        }
    }

    private boolean appInBackGround = false;

    private CountDownTimer countDownTimer;

    /**
     * Only onReady acts: it seeks to the entity's saved position in milliseconds and starts
     * playback; the other callbacks are ignored.
     */
    private class YoutubePlayerCallBack implements YoutubePlayerView.YouTubeListener {

        private YoutubePlayerView mYoutubeView;
        private NewsEntity newsEntity;

        YoutubePlayerCallBack(YoutubePlayerView youtubeView, NewsEntity newsEntity) {
            mYoutubeView = youtubeView;
            this.newsEntity = newsEntity;
        }

        @Override
        public void onReady() {
            mYoutubeView.seekToMillis(newsEntity.getVideoMills());
            mYoutubeView.play();
        }

        @Override
        public void onStateChange(YoutubePlayerView.STATE state) {
        }

        @Override
        public void onPlaybackQualityChange(String playbackQuality) {
        }

        @Override
        public void onPlaybackRateChange(String playbackRate) {
        }

        @Override
        public void onApiChange(String error) {
        }

        @Override
        public void onCurrentSecond(double second) {
        }

        @Override
        public void onDuration(double duration) {
        }

        @Override
        public void logs(String log) {
        }

        @Override
        public void onError(String error) {
        }
    }


    /**
     * Ends one shown ad after its play time. It hides the ad container, the tip and the
     * full-screen ad container. For pre- and mid-rolls, with the app in front and the video not
     * playing, it calls doPause, as the close button does in the same condition. It then drops
     * mAdView and cancels the countdown. Any exception is caught, so a released view can't crash
     * the handler.
     */
    class PlayVideoAdRunnable implements Runnable {

        private LinearLayout adView;
        private int state;
        private TextView textAdTips;

        public PlayVideoAdRunnable(LinearLayout adView, TextView adTipsView, int state) {
            this.adView = adView;
            this.state = state;
            this.textAdTips = adTipsView;
        }

        @Override
        public void run() {
            try {
                adView.setVisibility(View.GONE);
                textAdTips.setVisibility(View.GONE);
                controller.getAdContainer().setVisibility(View.GONE);
                controller.hideAdCommingView();
                if (!appInBackGround && state != 2) {
                    if (!mIJKVideoView.isPlaying()) {
                        controller.doPause();
                    }
                }
                mAdView = null;

                handler.removeCallbacks(playVideoAdRunnable);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    IjkVideoView mIJKVideoView;
    private View mIJKVideoViewRoot;
    private View mIJKVideoViewTransCover;
    private View mIJKVideoViewPlayBtn;
    private ImageView mIJKVideoViewPauseBtn;

    private NewsTempleteHelper.OnLoadImageListener mOnLoadImageListener;
    private PlayVideoAdRunnable playVideoAdRunnable;
    /**
     * Created on the thread that builds the fragment and carries the delayed ad-hide runnables;
     * onDestroyView removes the pending one.
     */
    private Handler handler = new Handler();
    private TextView text_ad_tips;
    private LinearLayout videoAdView;

    private StandardVideoController controller;

    /**
     * True once the mid-roll has fired or been passed; reset in onPreparing, onPrepared and
     * finish.
     */
    private boolean hasReachedDelayTime = false;
    /**
     * True once the end-roll has been triggered for this prepare; reset with hasReachedDelayTime.
     */
    private boolean hasReachedEndAds = false;

    /**
     * Seconds string from the chosen slot's play_time; each addAdView call overwrites it.
     */
    private String playTime = null;
    /**
     * video_in_stream_time_is_show from AdsSetting; only the value 1 shows the countdown label.
     */
    private int showCountTime = 0;

    private RelativeLayout mLayoutLeft;//左侧进度圆环布局


    private TextView textFloat;
    private TextView textViewOriginalArticle;
}
