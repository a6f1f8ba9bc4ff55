package ph.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import ph.com.adapter.NewsCommentAdapter;
import ph.com.appflyer.AppFlyerEvent;
import ph.com.landerix.NewsComment;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.wemedia.FollowStateEntity;
import ph.com.landerix.wemedia.UserDetailEntity;
import ph.com.landerix.wemedia.UserInfoEntity;
import ph.com.landerix.wemedia.WeiBoEntity;
import ph.com.burypoint.BuryPointFactory;
import ph.com.burypoint.BuryPointSender;
import ph.com.dialog.ArticleContentShareDialog;
import ph.com.dialog.NewsContentDialog;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.sellelin.analytics.AppAnalytics;
import ph.com.helper.ShareHelper;
import ph.com.manager.KeyboardWatcher;
import ph.com.manager.KmTimer;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.NewsCommentListingTask;
import ph.com.ixtero.task.NewsCommentTask;
import ph.com.torverix.R;
import ph.com.square.SquareTasks;
import ph.com.beldelix.AnimationUtils;
import ph.com.beldelix.DialogUtil;
import ph.com.beldelix.DisplayUtils;
import ph.com.beldelix.HandlerUtil;
import ph.com.beldelix.NewsCommentRuleUtils;
import ph.com.beldelix.ToastUtil;
import ph.com.widget.LineLimitTextView;
import ph.com.widget.ObservableScrollView;
import ph.com.widget.SuperSwipeRefreshLayout;

/**
 * Detail screen for a post, with a comment list, a bottom comment box and a video player. Pressing
 * the IME send key posts the comment, and closing the keyboard hides the box.
 */
public class WeMediaDetailActivity extends BaseAdNewsActivity implements KeyboardWatcher.OnKeyboardToggleListener, TextView.OnEditorActionListener {

    private boolean appInBackGround = false;

    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;
    /**
     * Index 0 is overwritten with the comment count. selectIcons and unSelectIcons are indexed by
     * the same i, so they must stay the same length as this array.
     */
    private final String[] mTitles = {
            "0    "
    };

    private int[] selectIcons = {R.mipmap.icon_wemedia_comment};
    private int[] unSelectIcons = {R.mipmap.icon_wemedia_comment};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private KmTimer mKmTimer = null;

    Timer mTimer;

    @BindView(R.id.basenewsfragment_scrollview)
    ObservableScrollView mBaseNewsScrollView;

    /**
     * 下拉刷新控件
     */
    @BindView(R.id.basenewsfragment_refreshlayout)
    SuperSwipeRefreshLayout mRefreshLayout;

    private NewsCommentAdapter mCommentAdapter;
    /**
     * Page number for the next append request. It goes up only after a non-empty page arrives, so
     * an empty or failed page is asked for again on the next load.
     */
    private int mCurrentCommentPage = 2;
    @BindView(R.id.basenewsfragment_comment_null_info)
    LinearLayout mCommentNullInfoLayout;

    /**
     * 评论内容输入框
     */
    @BindView(R.id.basenewsfragment_comment_et)
    EditText mCommentET;
    /**
     * 展示评论输入框
     */
    @BindView(R.id.linerCommentEt)
    LinearLayout linerComment;

    /**
     * 评论列表
     */
    @BindView(R.id.basenewsfragment_comment_lv)
    ListView mCommentListView;
    @BindView(R.id.player)
    IjkVideoView ijkVideoView;

    @BindView(R.id.toolbar_profile_img)
    ImageView toolbar_profile_img;

    @BindView(R.id.toolbar_profile_follower)
    TextView toolbar_profile_follower;

    @BindView(R.id.btn_comment_submit)
    TextView btn_comment_submit;

    @BindView(R.id.video_title)
    LineLimitTextView video_title;
    @BindView(R.id.userinfo)
    RelativeLayout userInfo;

    @BindView(com.mbs.alchemy.R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.relative_hide)
    RelativeLayout relative_hide;

    private ArticleContentShareDialog articleContentShareDialog;

    private NewsContentDialog newsContentDialog;

    private ProgressBar footerProgressBar;
    private ImageView footerImageView;

    protected String mNid;

    private boolean isVideo = false;

    @BindView(R.id.baseNews_fragment_comments_num)
    TextView baseNews_fragment_comments_num;

    private WeiBoEntity weiBoEntity;

    int totalCommentCount = 0;
    private NewsEntity mNewsEntity;
    /**
     * 刷新评论信息
     *
     * @param page       评论页码
     * @param actionType 刷新方式 0：替换 非0：追加
     */
    private void refreshComments(int page, final int actionType) {
        // actionType 0 clears the list before adding. Any other value appends.
        NewsCommentListingTask task = new NewsCommentListingTask(mContext, mNid, "all", page);
        task.execute(new INetworkTask.ResponseListener<NewsComment>() {
            @Override
            public void onSuccess(List<NewsComment> resultList, int statusCode) {
                // The list views may already be gone when the response arrives. Return before
                // touching the footer or the adapter.
                if (mCommentAdapter == null || mCommentListView == null) {
                    return;
                }
                footerImageView.setVisibility(View.VISIBLE);
                footerProgressBar.setVisibility(View.GONE);
                mRefreshLayout.setLoadMore(false);
                // 如果是替换则清空历史数据
                if (actionType == 0) {
                    mCommentAdapter.removeAll();
                }
                // 如果评论列表为空
                if (resultList.size() <= 0) {
                    // Only actionType 1 is treated as "no more pages" and turns load-more off. An
                    // empty result for any other type shows the "no comment" toast.
                    if (actionType == 1) {
                        toastShort(getString(R.string.no_more_comment));
                        mRefreshLayout.setLoadMoreEnable(false);
                    } else {
                        /** 评论为空时提示暂无评论 */
                        toastShort(getString(R.string.no_comment));
                    }
                } else {
                    // 新闻评论页数加一
                    mCurrentCommentPage = mCurrentCommentPage + 1;
                    // Rows are added on the UI handler after this callback returns, so the page
                    // counter has already moved on before the new rows appear.
                    HandlerUtil.sUiHandler.post(() -> mCommentAdapter.addAll(resultList));
                }
            }

            @Override
            public void onFailed(String message, int status_code) {
                ToastUtil.showWarnCustomLayout(getString(R.string.check_network_and_try));
                // A replace request was shown with a progress dialog, while an append request was
                // shown with the footer spinner. Undo whichever was used.
                if (actionType == 0) {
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
        // The sticky bar shows once the scroll passes the combined height of the user info,
        // toolbar and title. For example 120 + 56 + 60 = 236 px: y = 237 shows it, y = 235 hides
        // it, and y = 236 leaves it as it is. The animation runs only from INVISIBLE, so repeated
        // scroll events do not restart it.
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
                // Status 160 on success opens the nickname dialog with no title, but the new
                // comment is still inserted below. On failure, 160 opens the same dialog with the
                // server message instead of an error toast.
                if(status_code == 160) {
                    showResetNickNameDialog("");
                }
                if (resultList != null && resultList.size() > 0) {
                    // The nid is recorded with the rule helper only when the server returns at
                    // least one comment.
                    NewsCommentRuleUtils.getInstance().addCommentMaps(mNid);

                    NewsComment commentEntity = resultList.get(0);

                    // 评论成功时直接插入一条数据
                    if (mCommentAdapter == null) {
                        return;
                    }
                    // The first comment needs the list shown and the empty placeholder hidden, and
                    // it is added with an explicit refresh. Later comments go in at index 0 so the
                    // newest is on top.
                    if (mCommentAdapter.getCount() <= 0) {
                        mCommentListView.setVisibility(View.VISIBLE);
                        mCommentNullInfoLayout.setVisibility(View.GONE);
                        mCommentET.setText(getString(R.string.show_comment_num, 1));
                        mCommentAdapter.add(commentEntity);
                        mCommentAdapter.notifyDataSetChanged();
                    } else {
                        mCommentET.setText(getString(R.string.show_comment_numbers, (mCommentAdapter.getCount() + 1)));
                        mCommentAdapter.addIndex(0, commentEntity);
                    }

                    // The total is counted up locally and is not read back from the server.
                    totalCommentCount++;
                    if (baseNews_fragment_comments_num != null) {
                        baseNews_fragment_comments_num.setVisibility(View.VISIBLE);
                        baseNews_fragment_comments_num.setText(totalCommentCount + "");
                        resetCommentTitleNum(totalCommentCount + "");
                    }

                }

                // This runs even when the server returns no rows. The input is cleared, the view
                // scrolls and the success toast shows either way.
                mCommentET.setText("");

                // 发送评论后滚动到评论区
                scrollToComment();
                toastShort(R.string.comment_success);
                // Other screens learn of the new comment through the event bus, keyed by nid when
                // present and by tnid otherwise.
                if (mNewsEntity != null) {
                    if(!TextUtils.isEmpty(mNewsEntity.getNid())) {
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
        if (mCommentAdapter == null) {
            return;
        }

        // The counts come from the loaded adapter rows, not from totalCommentCount. The tab data
        // is rebuilt from the whole list on every call, and zero rows means an empty title and a
        // hidden badge.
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


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

        // Consumes the send action even when login is required. The check is on the untrimmed
        // text, so whitespace-only input reaches addComment as an empty string and stops there.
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
        LinearLayout mScroolToCommentLayout  = (LinearLayout) getViewById(R.id.basenewsfragment_comment_title_ll);
        Rect offsetViewBounds = new Rect();
        mScroolToCommentLayout.getGlobalVisibleRect(offsetViewBounds);
        // The view's top in window coordinates plus the current scroll gives the target offset,
        // e.g. top 800 + scrollY 300 = 1100. headControl is called with the target right away, so
        // the sticky bar already matches where the scroll will end.
        int total = offsetViewBounds.top+mBaseNewsScrollView.getScrollY();
        mBaseNewsScrollView.smoothScrollTo(0, total);
        headControl(total);
    }

    @OnClick({R.id.video_image_menu, R.id.back, R.id.basenewsfragment_share_rl,
            R.id.basenewsfragment_edittext_layout, R.id.basenewsfragment_favourite_rl, R.id.basenewsfragment_comment_rl,
            R.id.tryRefresh, R.id.loadingBack, R.id.video_back, R.id.image_menu, R.id.profile_img, R.id.btn_comment_submit, R.id.basenewsfragment_share_messager, R.id.toolbar_profile_img,
            R.id.ll_like, R.id.ll_dislike})
    public void onViewClicked(View view) {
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
                // The input box opens only from the policy callback.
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
            case R.id.btn_comment_submit:
                // Returns before the input is hidden, so the box stays open when login is
                // required.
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

    @Override
    public void onKeyboardClosed() {
        // Hides the box only if it is showing, so an already hidden input is left alone.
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
        // Video pages use a dialog instead of the inline box. Values other than VISIBLE and GONE
        // are ignored.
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
                        // The result can arrive after the screen has started finishing. mContext
                        // is cast to Activity here.
                        if (obj == null || mContext == null || ((Activity) mContext).isFinishing()) {
                            return;
                        }
                        // A missing avatar, follow state or weiBoEntity ends the block with a
                        // printed stack trace. By then the follower text has already been set.
                        try {
                            UserDetailEntity userDetailEntity = (UserDetailEntity) obj;
                            // The counts are strings compared exactly: only "0" and "1" get the
                            // singular, and anything else, including "01", gets "Followers".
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

    @Override
    public void onPause() {
        // The flag is set before the player and timers are paused.
        appInBackGround = true;
        if(ijkVideoView != null && ijkVideoView.isPlaying()) {
            ijkVideoView.pause();
        }
        // KmTimer is paused only while its count is above zero.
        if(mKmTimer != null && mKmTimer.getCount() > 0) {
            mKmTimer.pauseTimer();
        }
        // A cancelled java.util.Timer cannot schedule tasks again. It is purged and set to null
        // here, so anything that needs timing after resume must create a new Timer.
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
    protected void onStart() {
        // In video mode the fullscreen flag is applied before super.onStart, and again on restart.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, so fullscreen is applied again
        // after returning to portrait.
        if (newConfig.orientation == 1 && isVideo) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
