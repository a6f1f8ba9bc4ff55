package ph.com.ui;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.qmuiteam.qmui.arch.util.QMUIKeyboardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import ph.com.adapter.NewsRecommendAdapterV2;
import ph.com.appflyer.AppFlyerEvent;
import ph.com.landerix.NewsContent;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.wemedia.WeiBoEntity;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.sellelin.analytics.AppAnalytics;
import ph.com.manager.AppConfig;
import ph.com.manager.KeyboardWatcher;
import ph.com.manager.NewsDBManager;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.DisLikeTask;
import ph.com.ixtero.task.RecommendTask;
import ph.com.ixtero.task.ReduceNewsTask;
import ph.com.torverix.KmApplication;
import ph.com.torverix.R;
import ph.com.beldelix.AdLoadRecommendUtils;
import ph.com.beldelix.CustomDialog;
import ph.com.beldelix.DisplayUtils;
import ph.com.beldelix.HandlerUtil;
import ph.com.beldelix.ShenCePointUtils;
import ph.com.beldelix.ToastUtil;
import ph.com.beldelix.Utils;
import ph.com.beldelix.VideoDownloadUtils;

/**
 * Detail screen for a we-media item. It binds the like and dislike state, save-and-download, a
 * recommend list, and the bottom-sheet dialogs for hiding or reporting recommended items.
 */
public class WeMediaDetailActivity extends BaseAdNewsActivity implements KeyboardWatcher.OnKeyboardToggleListener, TextView.OnEditorActionListener {
    @BindView(R.id.basenewsfragment_favourite_download_iconfont)
    ImageView mFavouriteIconDownLoad;
    @BindView(R.id.lottieView_unlike)
    LottieAnimationView lottieAnimationViewUnlike;
    @BindView(R.id.lottieViewZan)
    LottieAnimationView lottieAnimationViewZan;
    @BindView(R.id.network_error_root)
    LinearLayout network_error_root;
    @BindView(R.id.player)
    IjkVideoView ijkVideoView;
    @BindView(R.id.basenewsfragment_comment_et)
    EditText mCommentET;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.commonnews_like_iconfont)
    ImageView mLikeIconfont;
    @BindView(R.id.tv_like_count)
    TextView mLikeCount;
    @BindView(R.id.ll_dislike)
    LinearLayout llDisLike;
    @BindView(R.id.commonnews_unlike_iconfont)
    ImageView mIconUnLike;
    @BindView(R.id.tv_unlike_count)
    TextView mUnLikeCount;
    @BindView(R.id.basenewsfragment_recommend_lv)
    ListView mRecommendListView;
    @BindView(R.id.white_bg_lin)
    View ad_white_bg_line;
    protected NewsContent mNewsContent;
    protected String mNid;
    private NewsEntity mNewsEntity;
    private int mNewsListPosition = 0;
    private int mIsLike = 0;
    private int mIsDisLke = 0;
    /**
     * Mirrors the selected state of the download icon. showFavouriteIcon and clickDownLoad always
     * change the flag and the icon together.
     */
    private volatile boolean mIsFavouriteDownLoad = false;
    private volatile boolean mIsTipPhotoComplete = false;
    private NewsRecommendAdapterV2 mRecommendListAdapter;
    private List<NewsEntity> recommendList = new ArrayList<>();
    private WeiBoEntity weiBoEntity;
    private String weiBoId;
    private boolean needScrollComment = false;
    private AdLoadRecommendUtils adsRecommendUtils;


    private void initSnippetAd() {

        setAdLine(ad_white_bg_line, null);
        if (mNewsEntity != null) {
            String type = mNewsEntity.getType();
            if ("card_video".equals(type)) {
            } else if ("news_video".equals(type)) {

            }
        }
        // When the media ad loads, this page's player is registered again as VideoViewManager's
        // current player.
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
     * A null or empty result returns early, so any earlier recommend list stays on screen.
     * Failures are ignored.
     */
    private void loadNewsRecommend() {
        RecommendTask recommendTask = new RecommendTask(mContext, mNid, weiBoId);
        recommendTask.execute(new INetworkTask.ResponseListener<NewsEntity>() {
            @Override
            public void onSuccess(List<NewsEntity> newsEntities, int totalSize) {
                // Only a non-empty result replaces recommendList and redraws.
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

    /**
     * Runs scrollToComment once, 5000 ms later, on the UI handler. Nothing happens unless
     * needScrollComment is set.
     */
    private void toCommentLocation() {
        if (needScrollComment) {
            HandlerUtil.sUiHandler.postDelayed(() -> scrollToComment(), 5000);
        }
    }

    /**
     * Shows the busy view and hides the error view. The layout must contain net_busy and
     * liner_net_error, because they are not null-checked. The retry view is optional, and tapping
     * it reloads the content.
     */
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
     * Any value above zero counts as saved. Zero or a negative value counts as not saved.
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
     * A count above 999 gets a trailing "+" but is not shortened, so 1500 is shown as "1500+".
     */
    public void showLikeOrDisLikeCount(NewsContent newsContent) {
        if (mLikeCount == null || mUnLikeCount == null || newsContent == null) return;
        mLikeCount.setText(newsContent.getLike_count() + "");
        mUnLikeCount.setText(newsContent.getDislike_count() + "");

        if (newsContent.getLike_count() > 999) {
            mLikeCount.setText(newsContent.getLike_count() + "+");
            mUnLikeCount.setText(newsContent.getDislike_count() + "+");
        }
        if (newsContent.getDislike_count() > 999) {
            mUnLikeCount.setText(newsContent.getDislike_count() + "+");
        }
    }

    /**
     * Returns the cached file path, for example ".../oss_video_123.mp4" for nid "123". It returns
     * "" when the directory is unset or the file does not exist. Callers test the result with
     * TextUtils.isEmpty.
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
     * Toggles the saved state. With no entity loaded it only shows a toast and reloads the
     * content. A download starts only when the item is not yet saved and no local copy exists.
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
                    // Download errors are caught here, so the item is still marked saved below.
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
            // A position of -1 posts event 16 keyed by nid. Otherwise only card_video items post
            // event 13 with the list position, and other types post nothing.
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
            AppFlyerEvent.trackDownloadNews(weiBoEntity.getFeed_id());
            new AppAnalytics.EventBuilder().setCategory("Content_Page").setAction("story_save").setName(weiBoEntity.getFeed_id()).build();

            if (mNewsListPosition == -1) {
                BusProvider.getInstance().post(new EventModel(16, mNid, true));
            } else if ("card_video".equals(mNewsEntity.getType())) {
                BusProvider.getInstance().post(new EventModel(13, mNewsListPosition, true));
            }
            sendshencepointcontentPageInteractionaction("collect");
        }
    }

    /**
     * A positive value plays the dislike animation. Otherwise both dislike views are deselected.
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
     * A positive value selects the like views, turns the count red and plays the like animation.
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
        }
    }



    /**
     * The adapter is created only once. Later calls just re-measure the list height from its
     * items, and the newsEntities passed to them are not handed to the adapter.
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
        // The listener captures the list given when the adapter was created, and looks items up in
        // it by position.
        mRecommendListAdapter.setOnBottomRightClickListener((view, position, parentView) -> {
            showSheetDialog(newsEntities.get(position), parentView, position);
        });
    }

    /**
     * Hide sends reason "source", show-fewer sends "story", and report opens the report sheet.
     */
    void showSheetDialog(NewsEntity newsEntity, View parentView, int position) {
        CustomDialog dialog = new CustomDialog(mContext, R.layout.dialog_bottom_sheet, R.style.myDialogBottomSheetTheme);
        TextView textView = (TextView) dialog.findViewById(R.id.text_sheet_like);
        TextView textViewHide = (TextView) dialog.findViewById(R.id.text_sheet_hide);
        TextView textViewReport = (TextView) dialog.findViewById(R.id.text_sheet_report);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.layout_item);
        SpannableString spannableString = new SpannableString(mContext.getString(R.string.bottom_sheet_show_story));
        // The spans cover characters 0 to 27, so the string resource must be at least 27
        // characters long or setSpan throws. The size is 16 in dip units.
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
     * Removing the row is posted to the UI handler. The reduce request, the tracking calls and the
     * cache deletion run right away on the calling thread.
     */
    private void disLikeNewsCategoryOrType(NewsEntity newsEntity, String reason, View parentView, int position) {
        HandlerUtil.sUiHandler.post(() -> {
            ToastUtil.showShort("you will see fewer articles like this");
            mRecommendListAdapter.deleteCell(parentView, position);
            // The list is hidden once one row or fewer remains.
            if (mRecommendListView.getCount() <= 1) {
                mRecommendListView.setVisibility(View.GONE);
            }
        });
        new ReduceNewsTask(mContext, newsEntity.getNid(), reason).execute();
        try {
            // Tracking failures are caught so the AppsFlyer event and the cache removal still run.
            ShenCePointUtils.sendShenCePointContent_Page_interaction(ShenCePointUtils.bulidShenCePointContentPageUseProJson(newsEntity, "app", "0", false), "avoid", null, KmApplication.currentTopTab);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppFlyerEvent.trackHomeStoryDisLike(newsEntity.getNid());
        NewsDBManager.get().deleteNewsCache(newsEntity);
    }

    /**
     * The reason is either the label text of a report option or free text from the send dialog.
     * Only these four exact strings get the "fewer articles" toast, so the option labels must
     * match them.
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
     * Back reopens the first sheet. The four fixed options send their displayed label as the
     * reason, and "other" opens the free-text dialog.
     */
    private void showSheetReportDialog(NewsEntity newsEntity, View parentView, int position) {
        CustomDialog dialog = new CustomDialog(mContext, R.layout.dialog_sheet_report, R.style.myDialogBottomSheetTheme);
        TextView textView = (TextView) dialog.findViewById(R.id.text_back);
        TextView textViewVulgar = (TextView) dialog.findViewById(R.id.text_vulgar);
        TextView textViewFale = (TextView) dialog.findViewById(R.id.text_fake);
        TextView textViewClick = (TextView) dialog.findViewById(R.id.text_click);
        TextView textViewOld = (TextView) dialog.findViewById(R.id.text_old);
        TextView textViewOther = (TextView) dialog.findViewById(R.id.text_other);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.layout_item);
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
     * Back hides the keyboard before dismissing and returns to the report sheet. Send passes the
     * typed text as the reason.
     */
    private void showSheetReportSendDialog(NewsEntity newsEntity, View parentView, int position) {
        CustomDialog dialog = new CustomDialog(mContext, R.layout.dialog_sheet_report_send, R.style.myDialogBottomSheetTheme);
        TextView textViewBack = (TextView) dialog.findViewById(R.id.text_back);
        EditText editText = (EditText) dialog.findViewById(R.id.edit_content);
        TextView textViewSend = (TextView) dialog.findViewById(R.id.text_send);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.layout_item);
        relativeLayout.setOnClickListener(v -> {
            dialog.dismiss();
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only while the field holds at least one character.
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
        // Asks for the keyboard with a 100 ms delay, before the dialog is shown.
        QMUIKeyboardHelper.showKeyboard(editText, 100);
        dialog.show();
    }

    /**
     * Comment entry sheet. Send is enabled only while the field holds text.
     */
    private void showCommentDialog() {
        CustomDialog dialog = new CustomDialog(mContext, R.layout.dialog_comment_send, R.style.myDialogBottomSheetTheme);
        EditText editText = (EditText) dialog.findViewById(R.id.edit_content);
        TextView textViewSend = (TextView) dialog.findViewById(R.id.text_send);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.layout_item);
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
            // Non-empty text is copied into the page's comment field before it is posted. The
            // dialog closes whether or not anything was sent.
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
     * Caches two recommend ads on each call.
     */
    private void cacheRecommendAd(NewsEntity entity, String type) {
        for (int i = 0; i < 2; i++) {
            adsRecommendUtils.cacheRecommendAd(entity, getApplicationContext(), type, true, null);
        }
    }


}
