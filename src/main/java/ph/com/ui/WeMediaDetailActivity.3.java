package ph.com.ui;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

import ph.com.adapter.NewsCommentAdapter;
import ph.com.landerix.NewsComment;
import ph.com.landerix.NewsContent;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.NewsPhoto;
import ph.com.landerix.TimeReward;
import ph.com.landerix.reward.AdsAwardData;
import ph.com.landerix.reward.UserDoubleRewardFeed;
import ph.com.landerix.reward.UserRewardEntity;
import ph.com.landerix.wemedia.Video;
import ph.com.landerix.wemedia.WeiBoEntity;
import ph.com.dialog.dialogad.AdReadRewardDialog;
import ph.com.imageloader.ImageLoader;
import ph.com.jlog.JLog;
import ph.com.manager.KeyboardWatcher;
import ph.com.manager.KmTimer;
import ph.com.manager.NewsDBManager;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.NewsContentTask;
import ph.com.ixtero.task.RewardTaskUtil;
import ph.com.ixtero.task.UserRewardDoubleTask;
import ph.com.torverix.R;
import ph.com.beldelix.AdReadRewardUtil;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.ImageUrlUtil;
import ph.com.beldelix.NetworkUtil;
import ph.com.beldelix.TimeUtil;
import ph.com.beldelix.ToastUtil;
import ph.com.widget.CircleImageView;
import ph.com.widget.KmWebView;
import ph.com.widget.LineLimitTextView;
import ph.com.widget.SuperSwipeRefreshLayout;

public class WeMediaDetailActivity extends BaseAdNewsActivity implements KeyboardWatcher.OnKeyboardToggleListener, TextView.OnEditorActionListener {
    @BindView(com.mbs.alchemy.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;

    @BindView(R.id.longMediaContent)
    KmWebView mKmWebView;

    @BindView(R.id.basenewsfragment_comment_lv)
    ListView mCommentListView;
    @BindView(R.id.baseNews_fragment_comments_num)
    TextView baseNews_fragment_comments_num;
    @BindView(R.id.text_wemedia_detail_zan)
    TextView text_wemedia_detail_zan;
    @BindView(R.id.basenewsfragment_comment_null_info)
    LinearLayout mCommentNullInfoLayout;

    @BindView(R.id.basenewsfragment_refreshlayout)
    SuperSwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.relative_video_layout)
    RelativeLayout relative_video_layout;

    @BindView(R.id.profile_name)
    TextView profileName;

    @BindView(R.id.profile_time)
    TextView profileTime;

    @BindView(R.id.toolbar_profile_name)
    TextView toolbar_profile_name;

    @BindView(R.id.toolbar_profile_img)
    ImageView toolbar_profile_img;

    @BindView(R.id.profile_img)
    CircleImageView profileImg;

    @BindView(R.id.btn_square_media_follow)
    TextView btnSquareMediaFollow;
    @BindView(R.id.video_title)
    LineLimitTextView video_title;

    @BindView(R.id.toolbar_square_media_follow)
    TextView toolbar_square_media_follow;

    @BindView(R.id.empty_story_removed)
    LinearLayout empty_story_removed;

    @BindView(R.id.network_error_root)
    LinearLayout network_error_root;
    @BindView(R.id.lottieFollow)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.toolbar_lottieFollow)
    LottieAnimationView toolbar_lottieAnimationView;

    protected NewsContent mNewsContent;

    protected String mNid;
    private NewsEntity mNewsEntity;
    private NewsCommentAdapter mCommentAdapter;
    private String userId;

    private String weiBoId;

    private WeiBoEntity weiBoEntity;

    private boolean isVideo;

    @BindView(R.id.video_image_menu)
    ImageView mVideoImageMenu;

    private String coin = "";


    /**
     * Placeholder title until the real comment count arrives.
     */
    private final String[] mTitles = {"0    "};
    private int[] selectIcons = {R.mipmap.icon_wemedia_comment};
    private int[] unSelectIcons = {R.mipmap.icon_wemedia_comment};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private TextView footerTextView;
    private ImageView footerImageView;
    private ProgressBar footerProgressBar;
    private NewsComment currentNewsComment;
    private KmTimer mKmTimer = null;


    /**
     * The reward result is ignored on both success and failure.
     */
    final synchronized void loadVideoCredit() {
        //播放视频奖励
        RewardTaskUtil.getInstance().getVideoRewards(mNid, new RewardTaskUtil.RewardListener() {
            @Override
            public void rewardSuccess(UserRewardEntity rewardEntity) {
            }

            @Override
            public void rewardFailed(String msg, int code) {

            }
        });
    }

    private synchronized void loadArticleCredit() {
        RewardTaskUtil.getInstance().getReadingRewards(mNid, new RewardTaskUtil.RewardListener() {
            @Override
            public void rewardSuccess(final UserRewardEntity userRewardEntity) {
                // The double-reward dialog opens only when the reward carries ad award data.
                if (userRewardEntity.getAds_award_data() != null) {
                    //读文章双倍奖励
                    readRewardDialog(userRewardEntity);
                }
            }

            @Override
            public void rewardFailed(String msg, int code) {

            }
        });
    }

    /**
     * Precondition: getAds_award_data() is non-null, as checked by loadArticleCredit.
     */
    final void readRewardDialog(final UserRewardEntity userRewardEntity) {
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

    private void watchVideoDoubleCoin(String coin) {
        // The reading-reward amount is kept in the field before the ad media starts, so it is
        // still held after this call.
        this.coin = coin;
        AdReadRewardUtil.getInstance().initAdMedia(WeMediaDetailActivity.this, false);
    }

    private void rewardDouble(String rewardCoin) {
        UserRewardDoubleTask task = new UserRewardDoubleTask(WeMediaDetailActivity.this, mNid, rewardCoin);
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String s) {
                // An empty body is ignored. A toast appears only when the parsed feed reports
                // error 0, and its data is then read without a null check.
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

    final int getArtStep() {
        String timeReward = ConfigUtil.getString("timeReward");
        //配置的时间
        if (!TextUtils.isEmpty(timeReward)) {
            TimeReward reward = JSON.parseObject(timeReward, TimeReward.class);
            if (!TextUtils.isEmpty(reward.getArticle_one_circle()) && !TextUtils.isEmpty(reward.getArticle_limit_seconds())) {
                // Reading-step percentage: article_one_circle * 100 / article_limit_seconds with
                // integer division, then +1, so a step is never zero. Example: 10 and 60 give 1000
                // / 60 = 16, returned as 17. Non-numeric text makes parseInt throw, and a limit of
                // "0" throws ArithmeticException.
                int per = Integer.parseInt(reward.getArticle_one_circle()) * 100 / Integer.parseInt(reward.getArticle_limit_seconds());
                return per + 1;
            }
        }
        // Without a usable "timeReward" config the step is 8.
        return 8;
    }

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
        // Progress scale is ten units per configured second. Example: 60 seconds (the default)
        // gives 600, 45 gives 450.
        return min * 10;
    }

    private void initUserInfo() {

        // Returns before the timer starts, so no timing happens until an entity is present.
        if (weiBoEntity == null) {
            return;
        }
        // The timer is created and started only once, even if this runs again.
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
            // Follow controls are hidden on the viewer's own posts. The author uid must be
            // non-null. A null userId never matches, so the follow controls show.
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

        // No video means article mode: the web view, toolbar and title are shown and the video
        // layout is hidden.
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

    private String getHtmlData(String bodyHTML) {
        // Images are capped at the view width, and auto height keeps their aspect ratio.
        String head = "<head><style>img{max-width: 100%; width:auto; height: auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    //创建底布局
    private View createFooterView() {
        //底部加载布局   将其控件提升为成员变量
        View footerView = LayoutInflater.from(mRefreshLayout.getContext()).
                inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
        // The footer starts in its idle state, with the down arrow shown and the progress bar
        // hidden.
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.mipmap.down_arrow);
        return footerView;
    }

    public void resetCommentTitleNum(String num) {
        // A null or empty count is shown as "0".
        String str = TextUtils.isEmpty(num) ? "0" : num;
        mTitles[0] = str;
        mTabEntities.clear();
        // mTitles, selectIcons and unSelectIcons are indexed together, so they must stay the same
        // length.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new WeMediaPersonCenterActivity.TabEntity(mTitles[i], selectIcons[i], unSelectIcons[i]));
        }
        mTabLayout.setTabData(mTabEntities);
    }


    /**
     * Set from the server's comment_count in loadNewsContent. If that text is not a number, it
     * falls back to the size of the loaded comment list. If the text is empty, the previous value
     * stays.
     */
    int totalCommentCount = 0;

    public void showComment(final List<NewsComment> newsCommentList) {

        // A full page of 20 or more turns load-more on. Nothing here turns it off or hides the
        // list for a smaller or empty page. The list must be non-null, because size() is called
        // before any null check.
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
                if (newsCommentList != null) {
                    mCommentAdapter.remove(newsComment);
                    // Once the adapter is empty the count is forced to 0, whatever
                    // totalCommentCount held. Otherwise it drops by one, and the badge shows the
                    // plain number without the 99+ cap.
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

            // With no comments this returns before resetCommentTitleNum, so the tab keeps the
            // title the caller already set.
            if (totalCommentCount == 0) {
                toCommentLocation();
                return;
            } else {
                baseNews_fragment_comments_num.setVisibility(View.VISIBLE);
                // The badge is capped at "99+", but the tab title below still gets the full count.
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

    private void loadNewsContent() {
        NewsContentTask.get(mContext, mNid, "push", null, weiBoId).execute(new INetworkTask.ResponseListener<NewsContent>() {
            @Override
            public void onSuccess(List<NewsContent> newsContents, int size) {
                // Responses arriving after the activity started finishing are dropped, so views
                // are not touched.
                if (isFinishing()) return;
                network_error_root.setVisibility(View.GONE);
                if (newsContents.size() > 0) {

                    mNewsContent = newsContents.get(0);
                    mNewsEntity = mNewsContent.getNewsEntity();
                    // The nid from the server replaces the one the screen was opened with, and
                    // later reward and comment calls use it.
                    mNid = mNewsEntity.getNid();
                    if (!isVideo) {
                        showTags(mNewsContent.getNewsEntity());
                    }

                    //评论的总数

                    if (!TextUtils.isEmpty(mNewsEntity.getComment_count())) {
                        try {
                            // The count must be parsed before the tab titles and showComment
                            // below, which both read it.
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
                        ImageLoader.getInstance().displayImage(mContext, urlPhoto, null);
                    }

                    // The tab title is set here as well because showComment skips it when the
                    // count is 0.
                    mTitles[0] = totalCommentCount + "";
                    mTabEntities.clear();
                    for (int i = 0; i < mTitles.length; i++) {
                        mTabEntities.add(new WeMediaPersonCenterActivity.TabEntity(mTitles[i], selectIcons[i], unSelectIcons[i]));
                    }
                    mTabLayout.setTabData(mTabEntities);
                    text_wemedia_detail_zan.setText(mNewsContent.getLike_count() + "");
                    showComment(mNewsContent.getCommentList());

                    // A WeiBoEntity is built from the news only when none was supplied. A video is
                    // attached only for "news_video" or "video" types with at least one source,
                    // and oss_src is preferred over src.
                    if (weiBoEntity == null) {
                        weiBoEntity = new WeiBoEntity();
                        weiBoEntity.setFeed_id(mNewsEntity.getTnid());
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

                    // Without a uid, neither the video nor the author details are loaded.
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
                JLog.e("BaseNewsActivity Network Error: " + error);
                // Code 10003 shows the removed-story layout.
                if (errorCode == 10003) {
                    empty_story_removed.setVisibility(View.VISIBLE);
                } else if (mNewsEntity == null) {
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        showNetWorkBusy();
                    } else {
                        network_error_root.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
