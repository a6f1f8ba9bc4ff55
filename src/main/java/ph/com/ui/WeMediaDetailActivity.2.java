package ph.com.ui;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.dueeeke.videoplayer.controller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.PlayerConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.wowo.kjt.library.RoundNumberProgressBar;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import ph.com.landerix.AdsSetting;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.NewsUser;
import ph.com.landerix.TimeReward;
import ph.com.landerix.wemedia.WeiBoEntity;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.quarevex.LatestFragment;
import ph.com.manager.KeyboardWatcher;
import ph.com.manager.KmTimer;
import ph.com.manager.UserManager;
import ph.com.torverix.R;
import ph.com.square.SquareTasks;
import ph.com.beldelix.AdLoadVideoUtils;
import ph.com.beldelix.AdsSettingUtils;
import ph.com.beldelix.AnimationUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.DisplayUtils;
import ph.com.beldelix.HandlerUtil;
import ph.com.widget.KmWebView;
import ph.com.widget.LineLimitTextView;

public class WeMediaDetailActivity extends BaseAdNewsActivity implements KeyboardWatcher.OnKeyboardToggleListener, TextView.OnEditorActionListener {

    private WeiBoEntity weiBoEntity;

    // 普通布局
    @BindView(R.id.btn_square_media_follow)
    TextView btnSquareMediaFollow;
    @BindView(R.id.lottieFollow)
    LottieAnimationView lottieAnimationView;

    // toolbar布局
    @BindView(R.id.toolbar_square_media_follow)
    TextView toolbar_square_media_follow;
    @BindView(R.id.toolbar_lottieFollow)
    LottieAnimationView toolbar_lottieAnimationView;
    @BindView(R.id.longMediaContent)
    KmWebView mKmWebView;
    private int followType = 1;// 1 关注，2取消关注

    /**
     * Both the page button and the toolbar button are updated together so they always show the
     * same state.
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

    private void clickFollow() {
        // Stops here when needLogin returns true, so no state changes for a user who is not logged
        // in.
        if (needLogin(DisplayUtils.getString(R.string.text_login_follow), 62)) {
            return;
        }
        // The state is flipped before the request goes out, so the UI reacts at once. followType
        // records which request was sent.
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


                // Tells other listeners the uid and the new follow state after a confirmed change.
                BusProvider.getInstance().post(new EventModel(21, weiBoEntity.getUser_info().getUid(), followType));
            }

            @Override
            public void success(Object data) {

            }

            @Override
            public void fail(String msg) {
                if (followType == 2) {
                    showFollowing();
                    weiBoEntity.getUser_info().getFollow_state().setFollowing(0);
                    showLottieView("animationfw/follow_view.json", lottieAnimationView);
                    showLottieView("animationfw/follow_view.json", toolbar_lottieAnimationView);
                } else {
                    showFollow();
                    weiBoEntity.getUser_info().getFollow_state().setFollowing(1);
                    showLottieView("animationfw/following.json", lottieAnimationView);
                    showLottieView("animationfw/following.json", toolbar_lottieAnimationView);
                }
            }
        });
    }

    @BindView(R.id.bottom_control_layout)
    View bottomControlLayout;

    /**
     * The bottom bar stays hidden while loading and comes back through showBottomView when loading
     * ends.
     */
    private void showFrameLoading() {
        frameLoading.setVisibility(View.VISIBLE);
        hideBottomView();

    }

    private void hideFrameLoading() {
        frameLoading.setVisibility(View.GONE);
        showBottomView();
    }

    private boolean isPlayed = false;


    public void hideBottomView() {
        bottomControlLayout.setVisibility(View.GONE);
    }

    public void showBottomView() {
        // Only acts on the change from hidden to shown, so the slide-in and the credits popup do
        // not repeat while the bar is already visible.
        if (bottomControlLayout.getVisibility() == View.GONE) {
            bottomControlLayout.setVisibility(View.VISIBLE);
            bottomControlLayout.setAnimation(AnimationUtils.moveToViewLocation());

            showCreditsPopWindow(getViewById(R.id.basenewsfragment_share_rl), 1000);
        }

    }

    Timer mTimer;
    int progress = 0;

    /**
     * Returns the timer period in ms for one progress step. The bar needs 100 steps, so the
     * seconds from "timeReward" times 10 give the full run. For example, 30 seconds becomes 300 ms
     * and 100 × 300 ms = 30 s. With no config it uses 600 ms, which is 60 s. A non-numeric value
     * makes parseInt throw.
     */
    final long getVideoProgress() {
        long videoProgress = 600;
        String json = ConfigUtil.getString("timeReward");
        if (!TextUtils.isEmpty(json)) {
            TimeReward timeReward = JSON.parseObject(json, TimeReward.class);
            if (timeReward != null) {
                String timeString = timeReward.getVideo_limit_seconds();
                if (!TextUtils.isEmpty(timeString)) {
                    videoProgress = Integer.parseInt(timeString) * 10;
                }
            }
        }
        return videoProgress;

    }

    private KmTimer mKmTimer = null;

    protected String mNid;
    private String mCurrentNid;
    private boolean isFullScreen;
    private boolean isVideo;
    private NewsEntity mNewsEntity;
    private boolean hasReachedDelayTime = false;
    private boolean hasReachedEndAds = false;
    private View mAdView;

    private void initVideo() {
        // With no entity nothing is set up, and the screen stays as it was.
        if (weiBoEntity == null) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only one KmTimer is created and started, even if initVideo runs again.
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
        // Uses a 375:211 width-to-height ratio with integer division. A 1080-pixel-wide screen
        // gives 607.
        relative_video_layout.getLayoutParams().height = DisplayUtils.getScreenW() * 211 / 375;
        String filePath = "";
        if (mNewsEntity != null) {
            filePath = checkLocalVideoIsExistByNid(mNewsEntity.getNid());
        }
        // With no local file the remote URL is streamed with caching on. A local file plays
        // without the cache.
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
            if (file.exists()) {
                Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                uriStr = uri.toString();
            }

            ijkVideoView.setPlayerConfig(new PlayerConfig.Builder()
                    .enableMediaCodec()
                    .addToPlayerManager()
                    .savingProgress()
                    .build());
            ijkVideoView.setUrl(uriStr);
        }
        // Restores the count left by an earlier video so the bar starts where it stopped.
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
                // The credit timer only ticks while the video plays. Error, pause and finish all
                // stop it.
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
                // The end-ad and mid-ad flags are cleared on preparing, prepared and finish, so
                // each play of the video arms both ads again.
                hasReachedDelayTime = false;
                hasReachedEndAds = false;
            }

            @Override
            public void onPrepared() {
                // Inserts a cached pre-roll ad right away, otherwise requests one.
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
                // After one complete play, replays never start the credit timer again.
                if (isPlayed) {
                    return;
                }
                NewsUser newsUser = UserManager.getUser();
                if (newsUser != null) {
                    // The saved value is keyed by user id plus mNid. A non-empty value means this
                    // item was already counted for this user, and without a user no timer starts.
                    mCurrentNid = ConfigUtil.getString(getPreferences(), newsUser.getUserNews().getUserId() + mNid, "");
                } else {
                    return;
                }
                if (!TextUtils.isEmpty(mCurrentNid)) {
                    return;
                }
                // A cancelled java.util.Timer cannot take new tasks, which is why every stop path
                // sets mTimer to null. A fresh Timer is built here on the next play.
                if (mTimer == null) {
                    mTimer = new Timer();
                }
                // Resumes from the bar's current value, so pausing and playing again continues the
                // count instead of restarting it.
                progress = mRoundNumberProgressBar.getProgress();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        progress++;
                        mRoundNumberProgressBar.setProgress(progress);
                        // Kept in a static field so the count carries over to the next video
                        // screen. initVideo reads it back.
                        LatestFragment.VIDEO_PROGRESS = progress;
                        // At exactly 100 the timer stops before the credit is requested, so
                        // loadVideoCredit runs once per full count.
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
                    }
                }, 0, getVideoProgress());
            }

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
                int totalDur = VideoViewManager.instance().getCurrentVideoPlayer().getDuration() / 1000;
                if (totalDur != 0) {
                    // Exact match on 3 seconds before the end. A progress callback that skips that
                    // second never shows the end ad.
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
                                // Set before the delayed insert so later callbacks in the same
                                // second do not queue it again.
                                hasReachedEndAds = true;
                                // Gives the 3-second tip time to show, then inserts the end ad
                                // only if the cache filled meanwhile.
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
                    // An empty delay counts as 0 for the length check only. All timing below needs
                    // a non-empty delay.
                    int delay_timeInt = TextUtils.isEmpty(delay_time) ? 0 : Integer.parseInt(delay_time);
                    if (totalDur != 0) {
                        // A video shorter than the delay never gets a mid ad.
                        if (totalDur < delay_timeInt) {
                            return;//视频的时长  小于广告的出现时间
                        }
                    }
                    if (!TextUtils.isEmpty(delay_time)) {
                        // Starting or seeking past the delay marks the mid ad as done, so it is
                        // not inserted late.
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
                        // With nothing cached, the mid ad is requested at second 1 so it can be
                        // ready by the delay time.
                        if (AdLoadVideoUtils.adVideoCacheList.isEmpty() && position == 1) {
                            pullVideoAd(1);
                        }
                    }
                }
            }


            @Override
            public void fullScreen(boolean isFull) {
                WeMediaDetailActivity.this.isFullScreen = isFull;
                // The same ad view moves between the player's ad container in full screen and
                // videoAdView otherwise. It is detached from its old parent first, because Android
                // refuses to add a view that already has a parent.
                if (isFull) {
                    HandlerUtil.sUiHandler.post(() -> {
                        if (mAdView != null) {// 全屏播放 中插信息流广告
                            RelativeLayout relativePic = mAdView.findViewById(R.id.relativePic);
                            if (relativePic != null) {
                                // In full screen the picture area fills the container height.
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

        ijkVideoView.start();
        ijk_pauseicon.setOnClickListener(v -> {
            controller.doPause();
            ijk_playicon.setVisibility(View.VISIBLE);
            ijk_pauseicon.setVisibility(View.GONE);
        });
        ijk_playicon.setOnClickListener(v -> ijkVideoView.start());
        pullVideoAd(0);
    }

    @BindView(R.id.frameLoading)
    LinearLayout frameLoading;
    @BindView(R.id.iv_pause_cover)
    ImageView ijk_pauseicon;
    @BindView(R.id.ijk_playicon)
    ImageView ijk_playicon;
    @BindView(R.id.video_image_menu)
    ImageView mVideoImageMenu;
    @BindView(R.id.videoAdView)
    LinearLayout videoAdView;
    @BindView(R.id.text_ad_tips)
    TextView text_ad_tips;
    @BindView(R.id.round_number_progress)
    RoundNumberProgressBar mRoundNumberProgressBar;
    @BindView(R.id.relative_video_layout)
    RelativeLayout relative_video_layout;
    @BindView(com.mbs.alchemy.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.video_title)
    LineLimitTextView video_title;

    @BindView(R.id.player)
    IjkVideoView ijkVideoView;
    StandardVideoController controller;

}
