package ph.com.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.dueeeke.videoplayer.controller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.otto.Subscribe;
import java.util.List;
import java.util.Timer;
import ph.com.appflyer.AppFlyerEvent;
import ph.com.landerix.BindPhoneEntity;
import ph.com.landerix.NewsComment;
import ph.com.landerix.NewsEntity;
import ph.com.dialog.ArticleContentShareDialog;
import ph.com.dialog.ChatReportBottomDialog;
import ph.com.dialog.NewsContentDialog;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.helper.ShareHelper;
import ph.com.manager.AppConfig;
import ph.com.manager.KeyboardWatcher;
import ph.com.manager.KmTimer;
import ph.com.manager.UserManager;
import ph.com.torverix.KmApplication;
import ph.com.torverix.R;
import ph.com.beldelix.AppUtils;
import ph.com.beldelix.BindMobileUtils;
import ph.com.beldelix.BrightnessUtil;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.FlurryAgentUtils;
import ph.com.beldelix.ShenCePointUtils;
import ph.com.beldelix.TimeUtil;
import ph.com.widget.KmWebView;
import ph.com.widget.LoopFrameLayout;

/**
 * Article detail screen holding the web content, an inline video player with ad overlays, the
 * comment box and the share/report/font dialogs. On destroy it reports how long the page was
 * viewed.
 */
public class WeMediaDetailActivity extends BaseAdNewsActivity implements KeyboardWatcher.OnKeyboardToggleListener, TextView.OnEditorActionListener {

    protected String mNid;

    Timer mTimer;

    @BindView(R.id.shareCreditsView)
    View shareCreditsView;

    @BindView(R.id.longMediaContent)
    KmWebView mKmWebView;

    @BindView(R.id.loopFramelayout)
    LoopFrameLayout mLoopFrameLayout;

    @BindView(R.id.player)
    IjkVideoView ijkVideoView;

    StandardVideoController controller;

    private boolean isFullScreen;

    @BindView(R.id.videoAdView)
    LinearLayout videoAdView;

    @BindView(R.id.basenewsfragment_comment_et)
    EditText mCommentET;


    private NewsContentDialog newsContentDialog;
    private ArticleContentShareDialog articleContentShareDialog;
    private ChatReportBottomDialog chatReportBottomDialog;
    private String coin = "";
    private NewsEntity mNewsEntity;
    private NewsComment currentNewsComment;
    private boolean fromHome;
    private KmTimer mKmTimer = null;
    private boolean isPushNews = false;
    private boolean appInBackGround = false;
    private boolean isFromRecommend = false;
    private List<KmWebView> kmWebViewList;
    private Handler handler = new Handler();
    private CountDownTimer countDownTimer;
    private PlayVideoAdRunnable playVideoAdRunnable;
    private View mAdView;


    @Override
    public void onResume() {
        // Clears the background flag and resumes the stay timer whose count onDestroy reports.
        appInBackGround = false;
        if (null != mKmTimer) {


            mKmTimer.resumeTimer();
        }

        // The main video resumes only while no ad overlay is showing. In full screen that overlay
        // is the controller's ad container; inline, it is videoAdView. Resuming under a visible ad
        // would play both at once.
        if (ijkVideoView != null) {
            if (isFullScreen) {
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

        // The superclass call comes after the timer and player have been resumed.
        super.onResume();
    }




    /**
     * Logs a content view with the given value and three string parameters under the Facebook
     * event name "fb_mobile_content_view".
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


    @Override
    public void onDestroy() {
        ShenCePointUtils.ContentClickThrough();
        if (null != mLoopFrameLayout) mLoopFrameLayout.stopTimer();
        if (null != mTimer) {
            // The timer is cancelled, its cancelled tasks are purged and the field is cleared
            // under its own lock. A second pass through here then finds it null.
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
        // Stays empty unless the stay timer counted more than zero. The same string is then handed
        // to both the Facebook event and the page-use event below.
        String sceonds="";
        // AppFlyer events and page stay time fire only when some time was counted. The
        // push-notification event is extra and applies only to pushed articles.
        if (null != mKmTimer && mKmTimer.getCount() > 0) {

            sceonds=mKmTimer.getCount()+"";

            AppFlyerEvent.trackNewAppFlyerEvent("af_content_view");
            if (isPushNews)
                AppFlyerEvent.trackNewAppFlyerEvent("af_opened_from_push_notification");

            ShenCePointUtils.pageStayTime("content", mKmTimer.getCount());

            // The timer is stopped only after its count has been read for the stay-time events
            // above.
            mKmTimer.stopTimer();
        }

        if (null != mNewsEntity) {


            sendFacebookEvent("app", mNewsEntity.getNid(), sceonds, 0.0);
            String articlevia = "feed";

            if (isPushNews) {
                articlevia = "push";
            }
            // Order sets precedence: "recommend" overrides "push", which overrides the default
            // "feed".
            if (isFromRecommend) {
                articlevia = "recommend";
            }
            ShenCePointUtils.sendShenCePointContentPageUse(mNewsEntity, "app", sceonds, isPushNews, KmApplication.currentTopTab, articlevia);
        }


        if (mKmWebView != null) {
            try {
                // Teardown runs in this order: the JS bridge is removed, the view is detached from
                // its parent, then loading stops and JavaScript is disabled. Any exception is
                // swallowed so the rest of onDestroy still runs.
                mKmWebView.removeJavascriptInterface("imagelistener");

                ViewParent parent = mKmWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mKmWebView);
                }

                if (mKmWebView != null) {
                    mKmWebView.stopLoading();
                    mKmWebView.getSettings().setJavaScriptEnabled(false);
                    mKmWebView.removeAllViews();
                    mKmWebView = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != handler && null != playVideoAdRunnable) {
            // Pending work is cleared by the playVideoAdRunnable token, and only when both the
            // handler and the runnable exist.
            handler.removeCallbacksAndMessages(playVideoAdRunnable);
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
        // The superclass teardown runs last, after all views, timers and players here are
        // released.
        super.onDestroy();
    }


    /**
     * Bus events arrive through Otto with numeric ids; ids not listed are ignored.
     */
    @Override
    @Subscribe
    public void onMainEvent(EventModel event) {

        switch (event.getEventId()) {

            case 61:
                refreshCommentNum();
                break;
            case 33:
                // The event object is cast without a check, so event 33 must carry a
                // BindPhoneEntity.
                BindPhoneEntity bindPhoneEntity =(BindPhoneEntity) event.getEventObj();
                BindMobileUtils.getInstance().showBindPhoneDialog(WeMediaDetailActivity.this,bindPhoneEntity);
                break;

            case 62:
                // Acts only when this screen is in the foreground, so instances further back in
                // the stack ignore the event.
                if (AppUtils.isForeground(mContext, WeMediaDetailActivity.class.getName())) {

                    clickFollow();
                }
                break;
            case 30:
                showCoinTipsDialog((String) event.getEventObj());
                break;
            case 137:

                // A doubled reward is requested only once a coin value has been recorded; coin
                // starts as an empty string.
                if (!TextUtils.isEmpty(coin)) {

                    rewardDouble(coin);
                }
                break;
            case 67:
                // Reporting needs a selected comment; without one the event is ignored.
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
                // Unlike the credits view above, mLoopFrameLayout is used without a null check
                // here.
                mLoopFrameLayout.stopTimer();

                break;
            case 37:

                // Concatenating with "" turns a null event object into "null", so null never
                // counts as success and never posts a comment.
                if ("success".equals("" + event.getEventObj())) {

                    updateCommentEditText(View.GONE);

                    addComment(mCommentET.getText().toString().trim());

                }

                // Runs whether or not the comment succeeded.
                showCreditsPopWindow(null, 1000);

                break;
            default:
                break;
        }
    }

    /**
     * Every path stops the loop timer first. The credits view goes GONE when integral is off. It
     * goes INVISIBLE, keeping its layout space, when no user is logged in or when "hasSharedToday"
     * already equals today's date string.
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
     * Stay time is the timer count at the moment of the call, or "0" when no timer exists.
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
     * Always sends "0" as stay time, unlike the action variant. It also tracks the AppFlyer and
     * Flurry share events, and needs mNewsEntity non-null for the title.
     */
    private void sendshencepointcontentPageInteractionshare(String sharemedia) {

        ShenCePointUtils.sendShenCePointContent_Page_interaction(ShenCePointUtils.bulidShenCePointContentPageUseProJson(mNewsEntity, "app", "0", isPushNews),
                null, sharemedia, "");

        AppFlyerEvent.trackNewAppFlyerEvent("af_share");

        FlurryAgentUtils.trackArticleShare(mNewsEntity.getTitle(), sharemedia);
    }


    /**
     * When MainActivity.sMainActivity is null, main is always started before finishing. Otherwise
     * main is started only when opened from home and the "back_to_main" preference is true.
     * CLEAR_TOP drops anything above an existing main instance.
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
        if (null == mKmWebView) {
            return;
        }
        // the font size is stored by the content dialog under "newsContentSize"
        final String selectSize = ConfigUtil.getString("newsContentSize");
        // With nothing saved, the page keeps its own font size. A saved value other than
        // 14/16/18/20 falls back to 16.
        if (TextUtils.isEmpty(selectSize)) return;
        // Zoom support is switched on before any font size is pushed into the page.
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
     * Sends the same call to every page in kmWebViewList when it is non-empty, otherwise only to
     * mKmWebView. For example, size 18 loads "javascript:changeFontSize(18)". The fallback path
     * needs mKmWebView non-null.
     */
    public void setFontSize(int size) {
        if (null != kmWebViewList && kmWebViewList.size() > 0) {

            for (KmWebView kmWebView : kmWebViewList) {

                kmWebView.loadUrl("javascript:changeFontSize(" + size + ")");
            }

        } else
            mKmWebView.loadUrl("javascript:changeFontSize(" + size + ")");
    }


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
                            // Posts event 23 with the tnid when one exists, otherwise event 27
                            // with the nid. The Messenger callback below posts neither.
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
                // Email, link and "more" read mNewsEntity without a null check, so they assume the
                // article has loaded.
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
                // A missing clipboard service shows the failure toast and records no interaction
                // event.
                if (cmb == null) {
                    toastShort(R.string.copy_failed);
                } else {
                    // Shared link is the "share_domain" setting followed directly by the article
                    // nid.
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
                        // Closing the report sheet also dismisses the share sheet and logs a
                        // "tipoff" interaction. Confirming submits the report without that event.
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
                        // Slider positions 0 to 3 map to 14, 16, 18 and 20, and any other position
                        // does nothing. The saved string is what setSelectSize reads back.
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

}
