package ph.com.quarevex.newscontent;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dueeeke.videoplayer.player.IjkVideoView;

import java.io.File;
import java.util.List;

import ph.com.base.BaseActivity;
import ph.com.base.BaseFragment;
import ph.com.beldelix.DisplayUtils;
import ph.com.landerix.NewsComment;
import ph.com.landerix.NewsContent;
import ph.com.landerix.NewsEntity;
import ph.com.manager.AppConfig;
import ph.com.torverix.R;
import ph.com.ui.BaseAdNewsActivity;
import ph.com.ui.BaseArticleContent;
import ph.com.widget.LoopFrameLayout;
import ph.com.widget.ObservableScrollView;

/**
 * Base of the story fragments. It wraps the story's own layout (getContentLayoutId()) in a shell
 * with the scroll view, the related stories and comments under it, a bottom bar, the reward ring
 * and a loading overlay. The host hands it the story through setNewsContent before showing it.
 */
public abstract class AdsBaseNewsFragment extends BaseFragment {
    protected View frameLoading;
    protected LoopFrameLayout loopFrameLayout;
    protected NewsEntity mNewsEntity;
    protected NewsContent mNewsContent;
    protected String mNid;
    protected String tabName;
    protected boolean isFullScreen;
    protected IjkVideoView currentAdIjkView;
    private View mBottomView;
    private LinearLayout mRecommendLayout;
    private LinearLayout mCommentLayout;
    private ImageView mFavouriteIcon;
    private ImageView mSavedIcon;
    private TextView mLikeCount;
    private int mLastScrollY;

    /** The story's own layout, shown in the shell's scroll view. */
    public abstract int getContentLayoutId();

    /** The story to show: its content, its nid and the tab it was opened from. */
    public void setNewsContent(NewsContent content, String nid, String tabName) {
        mNewsContent = content;
        mNewsEntity = content.getNewsEntity();
        mNid = nid;
        this.tabName = tabName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ads_base_news;
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(getContentLayoutId(), getViewById(R.id.base_news_content), true);
        frameLoading = getViewById(R.id.base_news_loading);
        loopFrameLayout = getViewById(R.id.loop_frame_layout);
        mBottomView = getViewById(R.id.base_news_bottom);
        mRecommendLayout = getViewById(R.id.base_news_recommend);
        mCommentLayout = getViewById(R.id.base_news_comments);
        mFavouriteIcon = getViewById(R.id.base_news_favourite);
        mSavedIcon = getViewById(R.id.base_news_saved);
        mLikeCount = getViewById(R.id.base_news_like_count);
        ((ObservableScrollView) getViewById(R.id.basenewsfragment_scrollview)).addOnScrollListener(y -> {
            int dy = y - mLastScrollY;
            mLastScrollY = y;
            onLimitScrollChildScrollView(dy);
        });
        onAdViewCheck(DisplayUtils.getStatusBarHeight());
    }

    /** Lets the story make room for its ad views under a status bar of the given height. */
    protected void onAdViewCheck(int statusBarHeight) {
    }

    /** The story scrolled by dy pixels. */
    protected void onLimitScrollChildScrollView(int dy) {
    }

    protected void onFragmentPause() {
    }

    protected void onFragmentResume() {
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    public void onClick(View v) {
    }

    public void hideBottomView() {
        mBottomView.setVisibility(View.GONE);
    }

    public void showBottomView() {
        mBottomView.setVisibility(View.VISIBLE);
    }

    /** The path of the story's downloaded video, or "" when there is none. */
    public String checkLocalVideoIsExistByNid(String nid) {
        if (AppConfig.getOssVideoSaveSDir() == null) {
            return "";
        }
        File file = new File(AppConfig.getOssVideoSaveSDir(), "oss_video_" + nid + ".mp4");
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /** Plays the Lottie animation of the asset in view. */
    public void showLottieView(String asset, LottieAnimationView view) {
        BaseAdNewsActivity.showLottieView(asset, view);
    }

    public void showFollowLottieView(LottieAnimationView view) {
        BaseAdNewsActivity.showFollowLottieView(view);
    }

    public void showFollowingLottieView(LottieAnimationView view) {
        BaseAdNewsActivity.showFollowingLottieView(view);
    }

    /** Lists the related stories under the story; a tap opens one. */
    public void showRecommend(List<NewsEntity> recommendList) {
        mRecommendLayout.removeViews(1, mRecommendLayout.getChildCount() - 1);
        for (NewsEntity news : recommendList) {
            TextView row = row(mRecommendLayout, news.getTitle());
            row.setOnClickListener(v -> startActivity(new Intent(mContext, BaseArticleContent.class)
                    .putExtra(BaseArticleContent.NID, news.getNid()).putExtra(BaseArticleContent.TAB_NAME, tabName)));
        }
        mRecommendLayout.setVisibility(View.VISIBLE);
    }

    /** Lists the story's comments: who wrote each, and what. */
    public void showComment(List<NewsComment> commentList) {
        mCommentLayout.removeViews(1, mCommentLayout.getChildCount() - 1);
        for (NewsComment comment : commentList) {
            row(mCommentLayout, comment.getUser_name() + ": " + comment.getContent());
        }
        mCommentLayout.setVisibility(View.VISIBLE);
    }

    private TextView row(LinearLayout list, String text) {
        TextView row = new TextView(mContext);
        row.setText(text);
        row.setTextColor(DisplayUtils.getColor(R.color.dialog_text));
        int pad = DisplayUtils.dip2px(8);
        row.setPadding(0, pad, 0, pad);
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Marks the story as a favourite (a value above 0) or not. */
    public void showFavouriteIcon(int isFavourite) {
        mFavouriteIcon.setSelected(isFavourite > 0);
    }

    /** Marks the story as saved for offline reading (a value above 0) or not. */
    public void showFavouriteIconNew(int isSave) {
        mSavedIcon.setSelected(isSave > 0);
    }

    /** The like count in the bottom bar. */
    public void resetLikeCount(String count) {
        mLikeCount.setText(count);
    }

    /** The body's web view has been laid out. */
    public void afterLoadWebView() {
    }

    /** The body's images have loaded. */
    public void photoCompleteCanTip() {
    }

    public void initDJTBannerAd(NewsContent content, RelativeLayout container) {
        initBottomAd(content, "djt", container);
    }

    public void initFacebookBannerAd(NewsContent content, RelativeLayout container) {
        initBottomAd(content, "facebook", container);
    }

    public void initGoogleBannerAd2(NewsContent content, RelativeLayout container) {
        initBottomAd(content, "google", container);
    }

    public void initMediationAd(NewsContent content, RelativeLayout container) {
        initBottomAd(content, "mediation", container);
    }

    public void initMediaAd(NewsContent content, RelativeLayout container) {
        initBottomAd(content, "media", container);
    }

    /** Loads the story's bottom ad into container when the advertise names this network. */
    private void initBottomAd(NewsContent content, String network, RelativeLayout container) {
        BaseAdNewsActivity.loadBottomAd(mContext, content, network, container, tabName, () -> {
        });
    }

    public void dismissProgressDialog() {
        dimissProgressDialog();
    }

    /** Sends the story page's analytics point of the given type (like, dislike, ...) through the host. */
    public void sendPointByListener(String type) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).sendPointSc("content_page_click", type, -1);
        }
    }

    /** Asks the news API for the coins a like of this story earns, and shows them. */
    public void likeNewsCoin() {
        BaseAdNewsActivity.newsCoin(mContext, mNid, "like", text -> {
            if (isAdded()) {
                showSuperToast(text);
            }
        });
    }
}
