/*
 * Binds the views of WeMediaDetailActivity's layout to its fields and sends their clicks back into
 * the activity, as a ButterKnife Unbinder. The constructor looks up each id in the source view and
 * casts it to the field's type. For clickable views it installs a debouncing listener that
 * forwards to onViewClicked or closeCredits. Every view that gets a listener is also kept in this
 * object's own fields, so unbind can detach all of them. unbind may run only once; afterwards the
 * activity's bound fields are null and no clicks reach it.
 */
package ph.com.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.flyco.tablayout.CommonTabLayout;
import com.wowo.kjt.library.RoundNumberProgressBar;

import ph.com.torverix.R;
import ph.com.tagview.TagContainerLayout;
import ph.com.widget.CircleImageView;
import ph.com.widget.KmWebView;
import ph.com.widget.LineLimitTextView;
import ph.com.widget.LoopFrameLayout;
import ph.com.widget.ObservableScrollView;
import ph.com.widget.SuperSwipeRefreshLayout;

public class WeMediaDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the views and clicks. unbind nulls it first, so a null here means
     * the bindings were already cleared and a second unbind throws.
     */
    private WeMediaDetailActivity target;
    /**
     * Each of these eighteen fields keeps a view that was given a click listener in the
     * constructor, including views bound only for their click, so unbind can set that listener
     * back to null. They are never handed to the activity.
     */
    private View profileImgView;
    private View btnSquareMediaFollowView;
    private View llDisLikeView;
    private View llLikeView;
    private View toolbarProfileImgView;
    private View btnCommentSubmitView;
    private View videoImageMenuView;
    private View closeCreditsClickView;
    private View basenewsfragmentShareRlView;
    private View basenewsfragmentCommentRlView;
    private View loadingBackView;
    private View tryRefreshView;
    private View basenewsfragmentFavouriteRlView;
    private View backView;
    private View basenewsfragmentEdittextLayoutView;
    private View imageMenuView;
    private View videoBackView;
    private View basenewsfragmentShareMessagerView;

    /**
     * Uses the window's decor view as the lookup root, so every id is searched across the whole
     * activity window. The content must already be inflated into that window, or the required
     * lookups fail.
     */
    public WeMediaDetailActivity_ViewBinding(WeMediaDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required. If an id is missing from source, or the view is not of the
     * requested class, ButterKnife throws with the quoted description naming the field or method.
     * The layout and the activity's field types must therefore stay in step.
     */
    public WeMediaDetailActivity_ViewBinding(final WeMediaDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the found view while it is cast into the
        // activity field, remembered in a binding field and given a listener.
        View view;
        // Plain bindings find the view by id and cast it to the field's class in one call. Each
        // call reads only source, so their relative order does not matter.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", CommonTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.text_wemedia_detail_zan = Utils.findRequiredViewAsType(source, R.id.text_wemedia_detail_zan, "field 'text_wemedia_detail_zan'", TextView.class);
        target.video_title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'video_title'", LineLimitTextView.class);
        // Clickable views are first found untyped, so the same instance serves both the typed
        // field and the listener. The description names both the field and the method, so a
        // missing id reports both bindings.
        view = Utils.findRequiredView(source, R.id.profile_img, "field 'profileImg' and method 'onViewClicked'");
        target.profileImg = Utils.castView(view, R.id.profile_img, "field 'profileImg'", CircleImageView.class);
        profileImgView = view;
        // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
        // thread has run, so a rapid double tap reaches the handler once. The clicked view is
        // passed through, which lets one onViewClicked serve many ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.profileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_square_media_follow, "field 'btnSquareMediaFollow' and method 'onViewClicked'");
        target.btnSquareMediaFollow = Utils.castView(view, R.id.btn_square_media_follow, "field 'btnSquareMediaFollow'", TextView.class);
        btnSquareMediaFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.profileTime = Utils.findRequiredViewAsType(source, R.id.profile_time, "field 'profileTime'", TextView.class);
        target.toolbar_profile_follower = Utils.findRequiredViewAsType(source, R.id.toolbar_profile_follower, "field 'toolbar_profile_follower'", TextView.class);
        target.toolbar_profile_name = Utils.findRequiredViewAsType(source, R.id.toolbar_profile_name, "field 'toolbar_profile_name'", TextView.class);
        target.toolbar_square_media_follow = Utils.findRequiredViewAsType(source, R.id.toolbar_square_media_follow, "field 'toolbar_square_media_follow'", TextView.class);
        target.mKmWebView = Utils.findRequiredViewAsType(source, R.id.longMediaContent, "field 'mKmWebView'", KmWebView.class);
        target.topRoot = Utils.findRequiredViewAsType(source, R.id.topRoot, "field 'topRoot'", RelativeLayout.class);
        target.relative_hide = Utils.findRequiredViewAsType(source, R.id.relative_hide, "field 'relative_hide'", RelativeLayout.class);
        target.frameLoading = Utils.findRequiredViewAsType(source, R.id.frameLoading, "field 'frameLoading'", LinearLayout.class);
        target.mCommentET = Utils.findRequiredViewAsType(source, R.id.basenewsfragment_comment_et, "field 'mCommentET'", EditText.class);
        target.baseNews_fragment_comments_num = Utils.findRequiredViewAsType(source, R.id.baseNews_fragment_comments_num, "field 'baseNews_fragment_comments_num'", TextView.class);
        target.mRecommendListView = Utils.findRequiredViewAsType(source, R.id.basenewsfragment_recommend_lv, "field 'mRecommendListView'", ListView.class);
        target.ijkVideoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'ijkVideoView'", IjkVideoView.class);
        // The toolbar id comes from the com.mbs.alchemy R class rather than this app's R, so the
        // layout must use that package's toolbar id for the lookup to succeed.
        target.toolbar = Utils.findRequiredViewAsType(source, com.mbs.alchemy.R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.relative_video_layout = Utils.findRequiredViewAsType(source, R.id.relative_video_layout, "field 'relative_video_layout'", RelativeLayout.class);
        target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.commonnews_taglayout, "field 'mTagLayout'", TagContainerLayout.class);
        target.mLikeIconfont = Utils.findRequiredViewAsType(source, R.id.commonnews_like_iconfont, "field 'mLikeIconfont'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_dislike, "field 'llDisLike' and method 'onViewClicked'");
        target.llDisLike = Utils.castView(view, R.id.ll_dislike, "field 'llDisLike'", LinearLayout.class);
        llDisLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_like, "field 'llLike' and method 'onViewClicked'");
        target.llLike = Utils.castView(view, R.id.ll_like, "field 'llLike'", LinearLayout.class);
        llLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIconUnLike = Utils.findRequiredViewAsType(source, R.id.commonnews_unlike_iconfont, "field 'mIconUnLike'", ImageView.class);
        target.mLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mLikeCount'", TextView.class);
        target.mUnLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_unlike_count, "field 'mUnLikeCount'", TextView.class);
        target.mFavouriteIconDownLoad = Utils.findRequiredViewAsType(source, R.id.basenewsfragment_favourite_download_iconfont, "field 'mFavouriteIconDownLoad'", ImageView.class);
        // The toolbar copy of the profile image shares the onViewClicked handler with profileImg
        // above, so that handler can receive either view.
        view = Utils.findRequiredView(source, R.id.toolbar_profile_img, "field 'toolbar_profile_img' and method 'onViewClicked'");
        target.toolbar_profile_img = Utils.castView(view, R.id.toolbar_profile_img, "field 'toolbar_profile_img'", ImageView.class);
        toolbarProfileImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.userInfo = Utils.findRequiredViewAsType(source, R.id.userinfo, "field 'userInfo'", RelativeLayout.class);
        target.linerComment = Utils.findRequiredViewAsType(source, R.id.linerCommentEt, "field 'linerComment'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_comment_submit, "field 'btn_comment_submit' and method 'onViewClicked'");
        target.btn_comment_submit = Utils.castView(view, R.id.btn_comment_submit, "field 'btn_comment_submit'", TextView.class);
        btnCommentSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Found without a class check, so bottomControlLayout takes whatever View sits at that id.
        // The same holds for floatWindow, shareCreditsView and ad_white_bg_line below.
        target.bottomControlLayout = Utils.findRequiredView(source, R.id.bottom_control_layout, "field 'bottomControlLayout'");
        target.mBaseNewsScrollView = Utils.findRequiredViewAsType(source, R.id.basenewsfragment_scrollview, "field 'mBaseNewsScrollView'", ObservableScrollView.class);
        target.empty_story_removed = Utils.findRequiredViewAsType(source, R.id.empty_story_removed, "field 'empty_story_removed'", LinearLayout.class);
        target.network_error_root = Utils.findRequiredViewAsType(source, R.id.network_error_root, "field 'network_error_root'", LinearLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.basenewsfragment_refreshlayout, "field 'mRefreshLayout'", SuperSwipeRefreshLayout.class);
        target.mCommentListView = Utils.findRequiredViewAsType(source, R.id.basenewsfragment_comment_lv, "field 'mCommentListView'", ListView.class);
        target.mCommentNullInfoLayout = Utils.findRequiredViewAsType(source, R.id.basenewsfragment_comment_null_info, "field 'mCommentNullInfoLayout'", LinearLayout.class);
        target.shareEarn = Utils.findRequiredViewAsType(source, R.id.shareEarn, "field 'shareEarn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_image_menu, "field 'mVideoImageMenu' and method 'onViewClicked'");
        target.mVideoImageMenu = Utils.castView(view, R.id.video_image_menu, "field 'mVideoImageMenu'", ImageView.class);
        videoImageMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayoutLeft = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'mLayoutLeft'", RelativeLayout.class);
        target.floatWindow = Utils.findRequiredView(source, R.id.float_window, "field 'floatWindow'");
        target.linerContentWithAd = Utils.findRequiredViewAsType(source, R.id.linerContentWithAd, "field 'linerContentWithAd'", LinearLayout.class);
        target.shareCreditsView = Utils.findRequiredView(source, R.id.shareCreditsView, "field 'shareCreditsView'");
        // Unlike the other clickable views, this one's click goes to closeCredits, which takes no
        // argument, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.closeCredits, "field 'closeCreditsView' and method 'closeCredits'");
        target.closeCreditsView = Utils.castView(view, R.id.closeCredits, "field 'closeCreditsView'", ImageView.class);
        closeCreditsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeCredits();
            }
        });
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieFollow, "field 'lottieAnimationView'", LottieAnimationView.class);
        target.toolbar_lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.toolbar_lottieFollow, "field 'toolbar_lottieAnimationView'", LottieAnimationView.class);
        target.lottieAnimationViewZan = Utils.findRequiredViewAsType(source, R.id.lottieViewZan, "field 'lottieAnimationViewZan'", LottieAnimationView.class);
        target.lottieAnimationViewUnlike = Utils.findRequiredViewAsType(source, R.id.lottieView_unlike, "field 'lottieAnimationViewUnlike'", LottieAnimationView.class);
        target.ijk_playicon = Utils.findRequiredViewAsType(source, R.id.ijk_playicon, "field 'ijk_playicon'", ImageView.class);
        target.ijk_pauseicon = Utils.findRequiredViewAsType(source, R.id.iv_pause_cover, "field 'ijk_pauseicon'", ImageView.class);
        target.ad_white_bg_line = Utils.findRequiredView(source, R.id.white_bg_lin, "field 'ad_white_bg_line'");
        target.mRoundNumberProgressBar = Utils.findRequiredViewAsType(source, R.id.round_number_progress, "field 'mRoundNumberProgressBar'", RoundNumberProgressBar.class);
        target.mImageRedPack = Utils.findRequiredViewAsType(source, R.id.image_red_pack, "field 'mImageRedPack'", ImageView.class);
        target.mTextCredit = Utils.findRequiredViewAsType(source, R.id.text_credits, "field 'mTextCredit'", TextView.class);
        target.relativeFloat = Utils.findRequiredViewAsType(source, R.id.relativeFloat, "field 'relativeFloat'", RelativeLayout.class);
        target.textFloat = Utils.findRequiredViewAsType(source, R.id.textFloat, "field 'textFloat'", TextView.class);
        target.mLoopFrameLayout = Utils.findRequiredViewAsType(source, R.id.loopFramelayout, "field 'mLoopFrameLayout'", LoopFrameLayout.class);
        target.videoAdView = Utils.findRequiredViewAsType(source, R.id.videoAdView, "field 'videoAdView'", LinearLayout.class);
        target.text_ad_tips = Utils.findRequiredViewAsType(source, R.id.text_ad_tips, "field 'text_ad_tips'", TextView.class);
        // From here on, views are bound only for their click. Nothing is stored on the activity,
        // and the binding field is the only reference unbind has for removing the listener.
        view = Utils.findRequiredView(source, R.id.basenewsfragment_share_rl, "method 'onViewClicked'");
        basenewsfragmentShareRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.basenewsfragment_comment_rl, "method 'onViewClicked'");
        basenewsfragmentCommentRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.loadingBack, "method 'onViewClicked'");
        loadingBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tryRefresh, "method 'onViewClicked'");
        tryRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.basenewsfragment_favourite_rl, "method 'onViewClicked'");
        basenewsfragmentFavouriteRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.basenewsfragment_edittext_layout, "method 'onViewClicked'");
        basenewsfragmentEdittextLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_menu, "method 'onViewClicked'");
        imageMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_back, "method 'onViewClicked'");
        videoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.basenewsfragment_share_messager, "method 'onViewClicked'");
        basenewsfragmentShareMessagerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls the target reference first, then every view field on the activity, then removes each
     * listener and drops the held view. Afterwards the views no longer point at listeners that
     * capture the activity.
     */
    @Override
    public void unbind() {
        WeMediaDetailActivity target = this.target;
        // A null target means an earlier unbind already ran. Throwing here makes a double unbind
        // fail at once instead of dereferencing the already nulled binding fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so the bound state flips immediately; the local
        // copy is still used for the nulling that follows.
        this.target = null;
        // Every view field the constructor assigned on the activity is reset here in the same
        // order. A new binding needs a matching reset line, or the activity keeps the old view.
        target.mTabLayout = null;
        target.mViewPager = null;
        target.text_wemedia_detail_zan = null;
        target.video_title = null;
        target.profileImg = null;
        target.profileName = null;
        target.btnSquareMediaFollow = null;
        target.profileTime = null;
        target.toolbar_profile_follower = null;
        target.toolbar_profile_name = null;
        target.toolbar_square_media_follow = null;
        target.mKmWebView = null;
        target.topRoot = null;
        target.relative_hide = null;
        target.frameLoading = null;
        target.mCommentET = null;
        target.baseNews_fragment_comments_num = null;
        target.mRecommendListView = null;
        target.ijkVideoView = null;
        target.toolbar = null;
        target.relative_video_layout = null;
        target.mTagLayout = null;
        target.mLikeIconfont = null;
        target.llDisLike = null;
        target.llLike = null;
        target.mIconUnLike = null;
        target.mLikeCount = null;
        target.mUnLikeCount = null;
        target.mFavouriteIconDownLoad = null;
        target.toolbar_profile_img = null;
        target.userInfo = null;
        target.linerComment = null;
        target.btn_comment_submit = null;
        target.bottomControlLayout = null;
        target.mBaseNewsScrollView = null;
        target.empty_story_removed = null;
        target.network_error_root = null;
        target.mRefreshLayout = null;
        target.mCommentListView = null;
        target.mCommentNullInfoLayout = null;
        target.shareEarn = null;
        target.mVideoImageMenu = null;
        target.mLayoutLeft = null;
        target.floatWindow = null;
        target.linerContentWithAd = null;
        target.shareCreditsView = null;
        target.closeCreditsView = null;
        target.lottieAnimationView = null;
        target.toolbar_lottieAnimationView = null;
        target.lottieAnimationViewZan = null;
        target.lottieAnimationViewUnlike = null;
        target.ijk_playicon = null;
        target.ijk_pauseicon = null;
        target.ad_white_bg_line = null;
        target.mRoundNumberProgressBar = null;
        target.mImageRedPack = null;
        target.mTextCredit = null;
        target.relativeFloat = null;
        target.textFloat = null;
        target.mLoopFrameLayout = null;
        target.videoAdView = null;
        target.text_ad_tips = null;

        // Listener removal uses this binding's own references because ten of these views have no
        // field on the activity. Each anonymous listener captures the final target, so clearing it
        // breaks the link from view to activity.
        profileImgView.setOnClickListener(null);
        profileImgView = null;
        btnSquareMediaFollowView.setOnClickListener(null);
        btnSquareMediaFollowView = null;
        llDisLikeView.setOnClickListener(null);
        llDisLikeView = null;
        llLikeView.setOnClickListener(null);
        llLikeView = null;
        toolbarProfileImgView.setOnClickListener(null);
        toolbarProfileImgView = null;
        btnCommentSubmitView.setOnClickListener(null);
        btnCommentSubmitView = null;
        videoImageMenuView.setOnClickListener(null);
        videoImageMenuView = null;
        // This view's listener calls closeCredits rather than onViewClicked, but it is cleared and
        // dropped in the same way as the rest.
        closeCreditsClickView.setOnClickListener(null);
        closeCreditsClickView = null;
        basenewsfragmentShareRlView.setOnClickListener(null);
        basenewsfragmentShareRlView = null;
        basenewsfragmentCommentRlView.setOnClickListener(null);
        basenewsfragmentCommentRlView = null;
        loadingBackView.setOnClickListener(null);
        loadingBackView = null;
        tryRefreshView.setOnClickListener(null);
        tryRefreshView = null;
        basenewsfragmentFavouriteRlView.setOnClickListener(null);
        basenewsfragmentFavouriteRlView = null;
        backView.setOnClickListener(null);
        backView = null;
        basenewsfragmentEdittextLayoutView.setOnClickListener(null);
        basenewsfragmentEdittextLayoutView = null;
        imageMenuView.setOnClickListener(null);
        imageMenuView = null;
        videoBackView.setOnClickListener(null);
        videoBackView = null;
        basenewsfragmentShareMessagerView.setOnClickListener(null);
        basenewsfragmentShareMessagerView = null;
    }
}
