/*
 * Hosts a web page inside a fragment and bridges it to native features such as sharing, login,
 * contacts, QR scanning, location permission, signed data and ads. onInit takes the URL from the
 * host intent or the fragment arguments. Most pages then load, with a token added, into one web
 * view. The mall page, and the task-center page when enabled, switch instead to a split mode:
 * header and footer pages load in two web views inside a scroll view, with a native ad between
 * them. Every web view gets a JsInterface bridge through initWebView, and native results go back
 * to the pages by loading "javascript:" URLs. Whether headUrl is empty is what tells one-page mode
 * from split mode for retry, pull-to-refresh and bus events.
 */
package ph.com.quarevex;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.squareup.otto.Subscribe;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import ph.com.appflyer.AppFlyerEvent;
import ph.com.landerix.BindPhoneEntity;
import ph.com.landerix.FeedBackTo;
import ph.com.landerix.NewsUser;
import ph.com.landerix.jifen.CoinEntity;
import ph.com.landerix.jifen.CoinFeed;
import ph.com.burypoint.BuryPointFactory;
import ph.com.burypoint.BuryPointSender;
import ph.com.dialog.ArticleContentShareDialog;
import ph.com.dialog.H5CongratulationDialogNew;
import ph.com.dialog.dialogad.AdDialog;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.helper.ContactHelper;
import ph.com.helper.ShareHelper;
import ph.com.imageloader.ImageLoader;
import ph.com.interfaces.JsInterface;
import ph.com.manager.AppConfig;
import ph.com.manager.UrlManager;
import ph.com.manager.UserManager;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.ShareQrCodingTask;
import ph.com.torverix.GlideApp;
import ph.com.torverix.R;
import ph.com.ui.FeedbackActivity;
import ph.com.ui.H5MainWebViewActivity;
import ph.com.ui.MainActivity;
import ph.com.ui.MessageCenterActivity;
import ph.com.ui.MobileSignInActivity;
import ph.com.ui.PersonCenterActivity;
import ph.com.ui.ScanCodeActivity;
import ph.com.ui.WebViewActivity;
import ph.com.beldelix.AdInterstitialUtils;
import ph.com.beldelix.AdLoadH5ContentUtils;
import ph.com.beldelix.AdSnippetMallUtils;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.AppUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.CustomDialog;
import ph.com.beldelix.DisplayUtils;
import ph.com.beldelix.LocationPermissionCallBack;
import ph.com.beldelix.MD5Util;
import ph.com.beldelix.NetworkUtil;
import ph.com.beldelix.ShenCePointUtils;
import ph.com.widget.KmMatchWebView;
import ph.com.widget.LimitScrollChildScrollView;
import ph.com.widget.NumberProgressBar;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also the click listener for the avatar, the message icon, the retry button and the vote float
 * view; onClick dispatches on the view id.
 */
public class H5Fragment extends BaseWebViewFragment implements View.OnClickListener {
    /**
     * intent parames
     */
    public static String URL = "url";
    /**
     * Like URL, this key is read from both the host activity's intent extras and the fragment
     * arguments; the argument value wins only when the arguments carry a non-empty URL.
     */
    public static String TITLE = "title";
    /**
     * Read only from the host intent; when present, onInit logs a Firebase "data_message_opens"
     * event carrying it as "message_title".
     */
    public static String MESSAGETITLE = "messageTitle";
    private Context mContext;
    private AppBarLayout mAppBarLayout;
    private AppCompatImageView mImgHead;
    private AppCompatTextView mTextTitle;
    private AppCompatImageView mImgMsg;
    /**
     * state
     **/
    private String mUrl;
    private String mTitle;
    /**
     * Set to true by the main-frame error callbacks and reset to false in onPageStarted.
     */
    private boolean loadError = false;
    /**
     * Read from the host intent's "backToMain" extra in onInit, defaulting to false.
     */
    private boolean backToMain = false;
    /** loading **/
    private NumberProgressBar mProgressBar;
    private KmMatchWebView mWebView;
    private LinearLayout mLayoutError;
    private Button mBtnRetry;
    private TextView mTvError;
    private LinearLayout maskLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private static String TAG = H5MainWebViewActivity.class.getSimpleName();
    private LinearLayout adRoot;
    private CustomDialog dialog;

    private AdDialog adDialog;

    private H5CongratulationDialogNew h5CongratulationDialogNew;
    /**
     * Loaded from default shared preferences under "has_show_h5_guid"; the task-center page uses
     * split mode only when this is true.
     */
    private boolean hasShowGuid;
    private KmMatchWebView webViewHeader;
    private LimitScrollChildScrollView limitScrollChildScrollView;
    private KmMatchWebView webViewFooter;
    /**
     * Stays empty in one-page mode; reloadSplitPages and the bus handlers use its emptiness to
     * choose between reloading header and footer or the main page.
     */
    private String headUrl;
    private String footUrl;
    private AppCompatImageView mImgTip;
    /**
     * The main URL with a token added, as last loaded into mWebView; the retry button reloads this
     * exact string in one-page mode.
     */
    private String tokenUrl;
    private ArticleContentShareDialog articleContentShareDialog;
    private AdInterstitialUtils.AdLoadCallBack adLoadCallBack;
    /**
     * The video player of the ad currently shown in adRoot; it is released when a new ad replaces
     * it and in onDestroy.
     */
    private IjkVideoView currentIjkPlayer;

    /**
     * Set in onInit from the ad configuration for the mall or task-center page; initWebView reads
     * it to decide whether to attach the swipe-splitting touch listener.
     */
    private boolean snippetH5AdsOpen;

    @Override
    protected boolean isEventBusOn() {
        return true;
    }

    /**
     * Resolves URL and title, hands them to the base class, then chooses one-page or split mode
     * and starts loading. It uses mWebView, mLayoutError and mProgressBar, which initView assigns,
     * so initView must already have run when this executes.
     */
    @Override
    public void onInit(Bundle savedInstanceState) {
        mContext = getActivity();

        mAppBarLayout = getViewById(R.id.main_appbarlayout);
        mAppBarLayout.setVisibility(View.VISIBLE);
        mImgHead = getViewById(R.id.img_head);
        mTextTitle = getViewById(R.id.text_title);
        mImgMsg = getViewById(R.id.img_msg);
        mImgTip = getViewById(R.id.img_tip);

        mImgHead.setOnClickListener(this);
        mImgMsg.setOnClickListener(this);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
        hasShowGuid = ConfigUtil.getBoolean(sp, "has_show_h5_guid");
        if (getActivity() != null) {
            mUrl = getActivity().getIntent().getStringExtra(URL);
            mTitle = getActivity().getIntent().getStringExtra(TITLE);
            backToMain = getActivity().getIntent().getBooleanExtra("backToMain", false);
        }
        // Arguments override the intent only when their URL is non-empty. For example, an intent
        // URL X with an empty argument URL keeps X and the intent's title.
        if (getArguments() != null) {
            String urlinfo = getArguments().getString(URL);
            String titleinfo = getArguments().getString(TITLE);
            if (!TextUtils.isEmpty(urlinfo)) {
                mUrl = urlinfo;
                mTitle = titleinfo;
            }
        }
        mTextTitle.setText(mTitle);
        // baseUrl and baseTitle are not declared in this class, so they belong to the base class;
        // they are assigned before super.onInit so it sees the resolved values.
        baseUrl = mUrl;
        baseTitle = mTitle;
        super.onInit(savedInstanceState);
        String messageTitle = getActivity().getIntent().getStringExtra(MESSAGETITLE);

        // With no URL there is nothing to load. A standalone host activity is closed, but when the
        // host is MainActivity the fragment is kept and the method simply returns.
        if (TextUtils.isEmpty(mUrl)) {
            if (!(getActivity() instanceof MainActivity)) {
                finish();
            }
            return;
        }

        // Matching is case-insensitive because the URL is lowercased first. For example,
        // ".../TaskCenter/Index?x=1" becomes ".../taskcenter/index?x=1" and takes this branch.
        if (!TextUtils.isEmpty(mUrl) && (mUrl.toLowerCase().contains("taskcenter/index") || mUrl.toLowerCase().contains("integralmall/index"))) {
            if (mUrl.toLowerCase().contains("taskcenter/index")) {
                snippetH5AdsOpen = AdsNewUtils.getInstance().snippetTaskCenterH5AdIsOpen();
                // The task center uses split mode only when the guide has been shown and its
                // snippet ad is switched on; otherwise it loads like any other page.
                if (hasShowGuid && snippetH5AdsOpen) {
                    headUrl = addToken(UrlManager.getH5ConfigUrl() + "/TaskCenter/top");
                    footUrl = addToken(UrlManager.getH5ConfigUrl() + "/TaskCenter/footer");
                    showAdWebView(AD_TYPE_TASK_CENTER);
                } else {
                    tokenUrl = addToken(mUrl);
                    // Offline, the error layout is shown and no load is attempted; the retry
                    // button later loads tokenUrl.
                    if (NetworkUtil.isNetworkConnected(mContext)) {
                        mLayoutError.setVisibility(View.GONE);
                        mWebView.loadUrl(tokenUrl);
                    } else {
                        mLayoutError.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            } else {
                // The mall page always uses split mode. The ad flag read here only decides, later
                // in initWebView, whether the header and footer get the touch listener.
                snippetH5AdsOpen = AdsNewUtils.getInstance().snippetMallH5AdIsOpen();
                headUrl = addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/top");
                footUrl = addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/footer");
                showAdWebView(AD_TYPE_MALL);
            }
        } else {
            tokenUrl = addToken(mUrl);
            if (NetworkUtil.isNetworkConnected(mContext)) {
                mLayoutError.setVisibility(View.GONE);
                mWebView.loadUrl(tokenUrl);
            } else {
                mLayoutError.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        }
        // Runs for every non-empty URL, whichever mode was chosen above.
        loadH5AdsCache(mUrl);
        if (!TextUtils.isEmpty(messageTitle)) {
            Bundle bundle = new Bundle();
            bundle.putString("message_title", messageTitle);
            FirebaseAnalytics.getInstance(mContext).logEvent("data_message_opens",bundle);
        }
        // Unlike the check above, this matches any URL containing "integralmall", not only the
        // index page.
        if (mUrl.toLowerCase().contains("integralmall")) {
            // A cached interstitial for "mall_enter" is shown at once. Otherwise one is requested
            // with a callback.
            if (AdInterstitialUtils.getInstance().hasCache("mall_enter")) {
                AdInterstitialUtils.getInstance().showCacheInterstitial(mContext.getApplicationContext(), "mall_enter");
            } else {
                adLoadCallBack = new AdInterstitialUtils.AdLoadCallBack() {

                    @Override
                    public void adClose() {
                        AdInterstitialUtils.getInstance().interstitialEnterMall(mContext.getApplicationContext(), true, adLoadCallBack);
                    }

                    @Override
                    public void adLoadSuccess() {

                    }

                    @Override
                    public void adLoadFail(String msg) {

                    }
                };
                AdInterstitialUtils.getInstance().interstitialEnterMall(mContext.getApplicationContext(), true, adLoadCallBack);
            }

        }
    }

    /**
     * Finds the views that onInit and the web view callbacks use, and sets up mWebView as a
     * non-header view with no cache and no ad type. floatView and voteImage are not declared here
     * and belong to the base class.
     */
    @Override
    public void initView() {
        smartRefreshLayout = getViewById(R.id.refreshlayout);

        mProgressBar = getViewById(R.id.webview_progressbar);
        mWebView = getViewById(R.id.webview_webview);
        mLayoutError = getViewById(R.id.layout_error);
        mBtnRetry = getViewById(R.id.btn_retry);
        mTvError = getViewById(R.id.tv_error);
        maskLayout = getViewById(R.id.maskLoading);

        limitScrollChildScrollView = getViewById(R.id.basenewsfragment_scrollview);
        webViewHeader = getViewById(R.id.webViewHeader);
        webViewFooter = getViewById(R.id.webViewFooter);
        adRoot = getViewById(R.id.adRoot);
        floatView = getViewById(R.id.floatView);
        voteImage = getViewById(R.id.voteImage);

        mBtnRetry.setOnClickListener(this);
        floatView.setOnClickListener(this);
        initWebView(mWebView, false, false, "");

        // Pull-to-refresh reloads the header and footer in split mode; otherwise it reloads the
        // main page with a freshly added token. The spinner is stopped by finishRefresh in
        // onPageFinished.
        smartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            if (mWebView != null && !reloadSplitPages()) {
                tokenUrl = addToken(mUrl);
                mWebView.loadUrl(tokenUrl);
            }
        });
        // The bar starts hidden; onProgressChanged shows it while a page is loading.
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * First step of the rating flow: close, sad or smile. Sad leads to showRateDialog type 1
     * (feedback), smile to type 2 (app details). Each choice sends a "rate_the_app" point with its
     * own action text.
     */
    private void showFeedBackDialog(FeedBackTo feedBackTo) {
        CustomDialog dialog = new CustomDialog(mContext, R.layout.dialog_feed_back, R.style.myDialogTheme1);
        ImageView cancel = dialog.findViewById(R.id.img_close);
        TextView smile = dialog.findViewById(R.id.img_smile);
        TextView cry = dialog.findViewById(R.id.img_cry);
        TextView question = dialog.findViewById(R.id.text_question);
        // Without a FeedBackTo the question text from the layout stays.
        if (feedBackTo != null)
            question.setText(feedBackTo.getQuestion());
        cancel.setOnClickListener((v) -> {
            dialog.dismiss();
            sendRatePoint("close");
        });
        cry.setOnClickListener((v) -> {
            dialog.dismiss();
            showRateDialog(1, feedBackTo);
            sendRatePoint("no like the app");
        });
        smile.setOnClickListener((v) -> {
            dialog.dismiss();
            showRateDialog(2, feedBackTo);
            sendRatePoint("like the app");
        });
        dialog.show();
    }

    /**
     * Builds the common properties, adds the action, wraps them as a "rate_the_app" event and
     * sends it. Any failure is printed and swallowed so the dialog flow goes on.
     */
    private void sendRatePoint(String value) {
        try {
            JSONObject jsonObject = ShenCePointUtils.getCommonPropertiesParams();
            jsonObject.put("action", value);
            JSONObject bodyJson = ShenCePointUtils.buildShenCePointJson("rate_the_app", jsonObject);
            BuryPointSender.get().sendBuryPoint(BuryPointFactory.buildShenCePoint(bodyJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 is the feedback path, type 2 the rating path. For any other value the texts keep
     * their layout defaults and both buttons only dismiss the dialog.
     */
    private void showRateDialog(int type, FeedBackTo feedBackTo) {
        CustomDialog dialog = new CustomDialog(mContext, R.layout.dialog_item_go_comment, R.style.myDialogTheme1);
        TextView text_desc = dialog.findViewById(R.id.text_desc);
        TextView text_rate = dialog.findViewById(R.id.text_rate);
        TextView text_no = dialog.findViewById(R.id.text_no);

        // The description comes from FeedBackTo only when one is given, but the button labels
        // below are set either way.
        if (feedBackTo != null) {
            if (type == 1) {
                text_desc.setText(feedBackTo.getNo_question());
            } else if (type == 2) {
                text_desc.setText(feedBackTo.getYes_question());
            }
        }
        if (type == 1) {
            text_rate.setText("YES, GIVE FEEDBACK");
            text_no.setText("No");
        } else if (type == 2) {
            text_rate.setText("YES, RATE IT");
            text_no.setText("NO, THANKS");
        }

        text_rate.setOnClickListener((v) -> {
            dialog.dismiss();
            if (type == 1) {
                startActivity(new Intent(mContext, FeedbackActivity.class));
                sendRatePoint("yes to feedback");
            } else if (type == 2) {
                // Hands this app's package name to AppUtils.launchAppDetail, with an empty string
                // as its second argument.
                AppUtils.launchAppDetail(mContext, "", "ph.com.torverix");
                sendRatePoint("yes to rate");
            }
        });

        text_no.setOnClickListener((v) -> {
            dialog.dismiss();
            if (type == 1) {
                sendRatePoint("no to feedback");
            } else if (type == 2) {
                sendRatePoint("no to rate");
            }
        });
        dialog.show();
    }

    /**
     * Posted to the web view's message queue, so the ad is shown on the UI thread after any
     * pending work; false is the flag that loadCacheAd passes as true.
     */
    private void showSnippetMallAd() {
        mWebView.post(() -> {
            AdSnippetMallUtils.getInstance().showSnippetMallAd(mContext, false);
        });
    }

    /**
     * 加载缓存广告
     */
    private void loadCacheAd() {
        // Called from bus event 119, after the page has been told result 2.
        AdSnippetMallUtils.getInstance().showSnippetMallAd(mContext, true);
    }

    /**
     * 广告回调函数
     */
    private void adCallBack(int result) {
        // Passes the result as a bare number to the page function: events 118, 119 and 120 send 1,
        // 2 and 0.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:adCallbackfn(" + result + ")");
        }
    }

    /**
     * Uses plain String ordering, which compares UTF-16 code units, so "B" sorts before "a". A
     * null key would throw.
     */
    public class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {

            return str1.compareTo(str2);
        }
    }

    /**
     * 使用 Map按key进行排序
     *
     * @param map
     * @return
     */
    private Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // Null or empty input gives a new empty TreeMap rather than the input, so callers always
        // get a map they can add to; sendAppSign adds "_sign" to it.
        if (map == null || map.isEmpty()) {
            return new TreeMap<String, Object>();
        }

        // The result is a fresh sorted copy; the input map is left unchanged.
        Map<String, Object> sortMap = new TreeMap<String, Object>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the analytics auto-tracker before the switch runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.img_head:
                startActivity(new Intent(getActivity(), PersonCenterActivity.class));
                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                ShenCePointUtils.sendMeEnterPoint();
                break;
            case R.id.img_msg:
                // With no logged-in user, needLogin is asked with a message and the code 66; when
                // it returns true the message center is not opened.
                if (UserManager.getUser() == null && needLogin(getString(R.string.text_login_view_notification), 66))
                    return;
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
                break;
            case R.id.btn_retry:
                // Retry shows the loading mask and hides the error; onPageFinished hides the mask
                // again.
                maskLayout.setVisibility(View.VISIBLE);
                mLayoutError.setVisibility(View.GONE);
                if (!reloadSplitPages())
                    mWebView.loadUrl(tokenUrl);
                break;
            case R.id.floatView:
                // The float view does nothing until the base class has set voteJumpUrl.
                if (TextUtils.isEmpty(voteJumpUrl))
                    return;
                Intent intent = new Intent(mContext, H5MainWebViewActivity.class);
                intent.putExtra(H5MainWebViewActivity.TITLE, voteJumpTitle);
                intent.putExtra(H5MainWebViewActivity.URL, voteJumpUrl);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only one congratulation dialog exists at a time; a request that arrives while one is visible
     * is dropped. content is passed to the dialog as the coin text.
     */
    private void showH5DialogInit(String content, String imageUrl, String dialogTitle, String dialogUrl) {

        if (h5CongratulationDialogNew != null && h5CongratulationDialogNew.isShowing())
            return;
        if (mContext == null)
            return;
        h5CongratulationDialogNew = new H5CongratulationDialogNew(mContext, new H5CongratulationDialogNew.CongratulationDialogListener() {
            @Override
            public void closeDialog() {
                h5CongratulationDialogNew.dismiss();
            }

            @Override
            public void clickH5Dialog() {
                Intent intent = new Intent(mContext, H5MainWebViewActivity.class);
                intent.putExtra(H5MainWebViewActivity.URL, dialogUrl);
                intent.putExtra(H5MainWebViewActivity.TITLE, dialogTitle);
                startActivity(intent);
                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_remain);
            }
        });
        h5CongratulationDialogNew.setCoin(content);
        h5CongratulationDialogNew.setImageView(imageUrl);
        h5CongratulationDialogNew.show();
        // setVoice is called only after show.
        h5CongratulationDialogNew.setVoice();
    }

    /** In the split mode reloads the header and footer pages; false in the one-page mode. */
    private boolean reloadSplitPages() {
        // For example, in one-page mode headUrl is still empty, so callers get false and load a
        // token URL into mWebView instead.
        if (TextUtils.isEmpty(headUrl)) {
            return false;
        }
        webViewHeader.loadUrl(headUrl);
        webViewFooter.loadUrl(footUrl);
        return true;
    }

    /**
     * Calls refresh() in every web view that has been assigned; the null checks let it run even
     * before initView.
     */
    private void refreshH5() {
        /** 刷新 header footer **/
        if (webViewHeader != null)
            webViewHeader.loadUrl("javascript:refresh()");
        if (webViewFooter != null)
            webViewFooter.loadUrl("javascript:refresh()");
        if (mWebView != null)
            mWebView.loadUrl("javascript:refresh()");
    }

    /**
     * The value is sent as a quoted string, so 1 becomes hasLocationPermission('1'). 1 means
     * granted and 0 means refused.
     */
    private void notifyH5LocationPermission(int isPermission) {
        /** 通知 header footer 定位权限结果 **/
        if (webViewHeader != null)
            webViewHeader.loadUrl("javascript:hasLocationPermission('" + isPermission + "')");
        if (webViewFooter != null)
            webViewFooter.loadUrl("javascript:hasLocationPermission('" + isPermission + "')");
        if (mWebView != null)
            mWebView.loadUrl("javascript:hasLocationPermission('" + isPermission + "')");
    }

    /**
     * Updates the avatar, then gives the main page its page-specific hooks before asking all pages
     * to refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAdded() && getActivity() != null) {
            NewsUser user = UserManager.getUser();
            if (user != null && user.getUserNews() != null) {
                ImageLoader.getInstance().displayUserAvatarImage(getActivity(), user.getUserNews().getAvatar(), mImgHead);
            } else {
                // An empty source with error, fallback and placeholder set always ends in the
                // default avatar icon.
                GlideApp.with(getActivity()).load("").error(R.mipmap.icon_avatar).fallback(R.mipmap.icon_avatar).placeholder(R.mipmap.icon_avatar).into(mImgHead);
            }
        }
        if (mWebView != null) {
            if (!TextUtils.isEmpty(mUrl)) {
                // Both needles are lowercased so these checks behave like the case-insensitive
                // ones in onInit.
                String integralMall = "IntegralMall/index".toLowerCase();
                String taskCenter = "TaskCenter/index".toLowerCase();
                if (mUrl.toLowerCase().contains(integralMall)) {
                    mWebView.loadUrl("javascript:getKaching()");
                }
                if (mUrl.toLowerCase().contains(taskCenter)) {
                    mWebView.loadUrl("javascript:taskList()");
                }
                mWebView.loadUrl("javascript:refresh()");
            }
            mWebView.onResume();
        }
        // After mWebView is handled, refreshH5 asks the header, footer and main pages to refresh.
        refreshH5();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Pairs with mWebView.onResume in onResume; only the main web view is paused here.
            mWebView.onPause();
        }
    }

    /**
     * Destroys all web views and releases the ad player before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (webViewHeader != null) {
            // The footer is destroyed under the header's check because both come from the same
            // layout in initView.
            webViewHeader.destroy();
            webViewFooter.destroy();
        }
        if (currentIjkPlayer != null) {
            currentIjkPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    @Subscribe
    public void onMainEvent(EventModel event) {
        switch (event.getEventId()) {
            case 30:
                showCoinTipsDialog((String) event.getEventObj());
                break;
            case 33:
                BindPhoneEntity bindPhoneEntity = (BindPhoneEntity) event.getEventObj();
                break;
            case 125:
                // Unboxing: a null payload here throws a NullPointerException.
                boolean hadSignIn = (boolean) event.getEventObj();
                if (hadSignIn) {
                    mImgTip.setVisibility(View.VISIBLE);
                } else {
                    mImgTip.setVisibility(View.GONE);
                }
                break;
            case 14:
                // Split mode rebuilds the header and footer URLs through addToken so they carry
                // the current token, then reloads both. One-page mode reloads the main page with a
                // new token. Either way the vote task is fetched again.
                if (!TextUtils.isEmpty(headUrl)) {
                    if (!TextUtils.isEmpty(headUrl) && !TextUtils.isEmpty(footUrl)) {
                        if (mUrl.toLowerCase().contains("taskcenter/index")) {
                            headUrl = addToken(UrlManager.getH5ConfigUrl() + "/TaskCenter/top");
                            footUrl = addToken(UrlManager.getH5ConfigUrl() + "/TaskCenter/footer");
                        } else {
                            headUrl = addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/top");
                            footUrl = addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/footer");
                        }
                        webViewHeader.loadUrl(headUrl);
                        webViewFooter.loadUrl(footUrl);
                    } else {
                        // Reached when headUrl is set but footUrl is empty.
                        tokenUrl = addToken(mUrl);
                        mWebView.loadUrl(tokenUrl);
                    }
                } else {
                    tokenUrl = addToken(mUrl);
                    mWebView.loadUrl(tokenUrl);
                }
                getVoteTask();
                break;
            // Same reload as event 14, without fetching the vote task.
            case 130:
                if (!TextUtils.isEmpty(headUrl)) {
                    if (!TextUtils.isEmpty(headUrl) && !TextUtils.isEmpty(footUrl)) {
                        if (mUrl.toLowerCase().contains("taskcenter/index")) {
                            headUrl = addToken(UrlManager.getH5ConfigUrl() + "/TaskCenter/top");
                            footUrl = addToken(UrlManager.getH5ConfigUrl() + "/TaskCenter/footer");
                        } else {
                            headUrl = addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/top");
                            footUrl = addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/footer");
                        }
                        webViewHeader.loadUrl(headUrl);
                        webViewFooter.loadUrl(footUrl);
                    } else {
                        tokenUrl = addToken(mUrl);
                        mWebView.loadUrl(tokenUrl);
                    }
                } else {
                    tokenUrl = addToken(mUrl);
                    mWebView.loadUrl(tokenUrl);
                }
                break;
            // Unlike 14 and 130, this reuses the existing header and footer URLs instead of
            // rebuilding them.
            case 136:
                if (reloadSplitPages())
                    break;
                tokenUrl = addToken(mUrl);
                mWebView.loadUrl(tokenUrl);
                break;
            // Events 118, 119 and 120 are posted to the web view so the JavaScript call runs on
            // the UI thread.
            case 118:
                if (mWebView != null) {
                    mWebView.post(() -> {
                        adCallBack(1);
                    });
                }
                break;
            case 119:
                if (mWebView != null) {
                    mWebView.post(() -> {
                        adCallBack(2);
                        // Result 2 also shows the cached snippet ad.
                        loadCacheAd();
                    });
                }
                break;
            case 120:
                if (mWebView != null) {
                    mWebView.post(() -> {
                        adCallBack(0);
                    });
                }
                break;
        }
    }

    /**
     * Creates a new share dialog on each call and stores it in articleContentShareDialog; the
     * caller hides the report entry and shows it. The three SDK shares use numeric targets for
     * ShareHelper. Their completion callback dismisses the dialog, rewards through shareCoinStatus
     * on mWebView and tracks "af_share".
     */
    private void initShareDialog(final String title, final String articleUrl, final String score, String picUrl, final String message) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/text/*");
        articleContentShareDialog = new ArticleContentShareDialog(mContext);
        articleContentShareDialog.setArticleContentBottomDialogListener(new ArticleContentShareDialog.ArticleContentBottomDialogListener() {
            @Override
            public void closeDialog() {
                articleContentShareDialog.dismiss();
            }

            @Override
            public void shareFaceBook() {
                ShareHelper.instance(mContext.getApplicationContext()).shareUrlWithSDK(10, title, articleUrl, picUrl, message, () -> {
                    articleContentShareDialog.dismiss();
                    shareCoinStatus(score, "FaceBook", mWebView);
                    AppFlyerEvent.trackNewAppFlyerEvent("af_share");
                });
            }

            @Override
            public void shareTwitter() {
                ShareHelper.instance(mContext.getApplicationContext())
                        .shareUrlWithSDK(11, title, articleUrl, picUrl, message, () -> {
                            articleContentShareDialog.dismiss();
                            shareCoinStatus(score, "Twitter", mWebView);
                            AppFlyerEvent.trackNewAppFlyerEvent("af_share");
                        });
            }

            @Override
            public void shareFaceBookMessenger() {
                ShareHelper.instance(mContext.getApplicationContext())
                        .shareUrlWithSDK(25, title, articleUrl, picUrl, message, () -> {
                            articleContentShareDialog.dismiss();
                            shareCoinStatus(score, "FaceBookMessenger", mWebView);
                            AppFlyerEvent.trackNewAppFlyerEvent("af_share");
                        });
            }

            @Override
            public void shareEmail() { // Email暂不加分享奖励
                articleContentShareDialog.dismiss();
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, "");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(com.djt.ads.R.string.app_name) + " share");
                // The body is "[title - app name] URL". For example, the title "News" gives "[News
                // - <app name>] <articleUrl>".
                intent.putExtra(Intent.EXTRA_TEXT, "[" + title + " - " + getString(com.djt.ads.R.string.app_name) + "] " + articleUrl);
                mContext.startActivity(Intent.createChooser(intent, "Choose Email Client"));
                AppFlyerEvent.trackNewAppFlyerEvent("af_share");
            }

            @Override
            public void shareLink() {
                articleContentShareDialog.dismiss();
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // If the clipboard service is missing, the copy-failed toast is shown; "af_share"
                // is tracked either way.
                if (cmb == null)
                    toastShort(R.string.copy_failed);
                else {
                    cmb.setPrimaryClip(ClipData.newPlainText(null, articleUrl));
                    toastShort(R.string.copy_success);
                }
                AppFlyerEvent.trackNewAppFlyerEvent("af_share");
            }

            @Override
            public void showReport() {
                articleContentShareDialog.dismiss();
            }

            @Override
            public void showMore() {
                articleContentShareDialog.dismiss();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(com.djt.ads.R.string.app_name) + " share link");
                sendIntent.putExtra(Intent.EXTRA_TEXT, articleUrl);
                sendIntent.setType("text/plain");
                // When no app accepts a plain-text send, a toast is shown instead of letting the
                // exception escape.
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException apEx) {
                    Toast.makeText(mContext, "There are no more applications installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4098) { // 二维码扫描成功
            if (data != null) {
                // The scanner returns its result in the "code" extra; an empty result sends
                // nothing to the page.
                String code = data.getStringExtra("code");
                if (!TextUtils.isEmpty(code)) {
                    mWebView.loadUrl("javascript:bindScan('" + code + "')");
                }
            }
        } else if (requestCode == 0x3000) { // 通讯录
            if (data != null) {
                String number = null;
                Uri contactData = data.getData();
                ContentResolver contentResolver = mContext.getContentResolver();
                Cursor cursor = null;
                if (contactData != null) {
                    cursor = contentResolver.query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                }
                if (cursor == null) {
                    return;
                }
                // When the cursor has several rows, the loop keeps the number from the last one.
                while (cursor.moveToNext()) {
                    number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                cursor.close();
                if (TextUtils.isEmpty(number)) {
                    return;
                }
                // Dashes become spaces and then all spaces are removed. For example, "0917-123
                // 4567" becomes "0917 123 4567" and then "09171234567".
                if (number != null) {
                    number = number.replaceAll("-", " ");
                }
                if (number != null) {
                    number = number.replaceAll(" ", "");
                }
                // JSONObject.quote wraps the number in double quotes and escapes it, so it reaches
                // the page as a JavaScript string literal.
                mWebView.loadUrl("javascript:backphone(" + JSONObject.quote(number) + ")");
            }
        }
    }

    /**
     * Ad type keys; showAdWebView uses them to pick the cache check, and they are passed on to
     * initWebView and the ad utilities.
     */
    private final static String AD_TYPE_MALL = "ad_type_mall";
    private final static String AD_TYPE_TASK_CENTER = "ad_type_task_center";

    /**
     * Switches to split mode: the main web view is hidden, and the header and footer load inside
     * the scroll view around adRoot. headUrl and footUrl must be set before this call.
     */
    public void showAdWebView(String adType) {
        mWebView.setVisibility(View.GONE);
        limitScrollChildScrollView.setVisibility(View.VISIBLE);
        // Offline, the error layout is shown, but the header and footer loads are still started.
        if (NetworkUtil.isNetworkConnected(mContext)) {
            mLayoutError.setVisibility(View.GONE);
        } else {
            mLayoutError.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
        webViewHeader.loadUrl(headUrl);
        webViewFooter.loadUrl(footUrl);
        // An ad type not listed below leaves this false, so a fresh ad is requested.
        boolean isCacheH5 = false;
        switch (adType) {
            case AD_TYPE_MALL:
                isCacheH5 = AdLoadH5ContentUtils.getInstance().hasMallCache();
                break;
            case AD_TYPE_TASK_CENTER:
                isCacheH5 = AdLoadH5ContentUtils.getInstance().hasTaskCenterCache();
                break;
        }
        // With cached ad content, showAdsH5 is deferred until the header page finishes loading
        // (onPageFinished checks head and hasCache). Without a cache it is requested right away.
        if (isCacheH5) {
            initWebView(webViewHeader, true, true, adType);
            initWebView(webViewFooter, false, true, adType);
        } else {
            initWebView(webViewHeader, true, false, adType);
            initWebView(webViewFooter, false, false, adType);
            showAdsH5(adType);
        }
    }

    /**
     * 展示 H5 页面内容广告
     */
    private void showAdsH5(String adType) {
        // The ad request is skipped when the activity is gone or closing; the success callback
        // repeats this check because it can arrive later.
        if (getActivity() == null || getActivity().isFinishing() || mContext == null) {
            return;
        }
        AdLoadH5ContentUtils.getInstance().buildH5ContentAd(mContext, true, adType, new AdLoadH5ContentUtils.AdNewsLoadCallBack() {
            @Override
            public void adLoadSuccess(View view, IjkVideoView ijkVideoView) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A View can have only one parent, so addView would throw an IllegalStateException
                // if the ad view were still attached elsewhere.
                if (view.getParent() != null){
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                adRoot.setVisibility(View.VISIBLE);
                adRoot.setBackgroundColor(DisplayUtils.getColor(R.color.white));
                adRoot.removeAllViews();
                adRoot.addView(view);
                // The previous ad's video player is released before the new one is kept, so at
                // most one player is held.
                if (currentIjkPlayer != null) {
                    currentIjkPlayer.release();
                    currentIjkPlayer = null;
                }
                currentIjkPlayer = ijkVideoView;
                // After showing an ad, the next one is cached when none is, so the next
                // showAdWebView can take the cached path.
                switch (adType) {
                    case AD_TYPE_MALL:
                        if (!AdLoadH5ContentUtils.getInstance().hasMallCache()) {
                            AdLoadH5ContentUtils.getInstance().cacheH5ContentAds(mContext, true, adType);
                        }
                        break;
                    case AD_TYPE_TASK_CENTER:
                        if (!AdLoadH5ContentUtils.getInstance().hasTaskCenterCache()) {
                            AdLoadH5ContentUtils.getInstance().cacheH5ContentAds(mContext, true, adType);
                        }
                        break;
                }
            }

            @Override
            public void adLoadFail(String code) {
                // A failed load hides the ad slot, leaving only the header and footer pages.
                adRoot.setVisibility(View.GONE);
            }
        });
    }

    /**
     * head marks the header view. hasCache and adType decide whether onPageFinished loads the ad.
     * initView calls this for mWebView, and showAdWebView calls it for the header and footer.
     */
    private void initWebView(KmMatchWebView webView, boolean head, boolean hasCache, String adType) {
        final JsInterface jsInterface = new JsInterface(mContext, webView);
        // The same bridge object is registered under two JavaScript names, so pages can call it
        // through either one.
        webView.addJavascriptInterface(jsInterface, "SnippetX");
        webView.addJavascriptInterface(jsInterface, "Android");
        // The bridge is asked for its token as soon as it is created, before any page uses it.
        jsInterface.getAsyncToken();
        jsInterface.setJsInterfaceListener(new JsInterface.JsInterfaceListener() {
            @Override
            public void openContact() {
            }

            @Override
            public void showH5AdDialog(String s, String s1) {
            }

            // The outcome goes to all three pages through notifyH5LocationPermission: 1 when
            // granted, 0 when not.
            @Override
            public void locationPermission() {
                requestLocationPermission(new LocationPermissionCallBack() {
                    @Override
                    public void hasPermission() {
                        notifyH5LocationPermission(1);
                    }

                    @Override
                    public void notPermission() {
                        notifyH5LocationPermission(0);
                    }
                });
            }

            @Override
            public void gotoLogin() {
                startActivity(new Intent(mContext, MobileSignInActivity.class));
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                }
            }

            @Override
            public void showShareDialog(String title, String articleUrl, String score, String pictureUrl, String content) {
                initShareDialog(title, articleUrl, score, pictureUrl, content);
                articleContentShareDialog.hideReport();
                articleContentShareDialog.show();
            }

            @Override
            public void downLoadImage(String url) {
                getDownLoadImageUrl(url);
            }

            // Requests the share reward with no share flag and an empty type.
            @Override
            public void sendCredits() {
                sharePicCoin(false, "");
            }

            // jsonData is a JSON object with title, desc, type, imageUrl, buttonName, bodyImg and
            // callback; optString turns missing keys into "". Malformed JSON is caught and
            // printed.
            @Override
            public void showAdDialog(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String title = jsonObject.optString("title");
                    String desc = jsonObject.optString("desc");
                    String type = jsonObject.optString("type");
                    String imageUrl = jsonObject.optString("imageUrl");
                    String buttonName = jsonObject.optString("buttonName");
                    String bodyImg = jsonObject.optString("bodyImg");
                    final String callback = jsonObject.optString("callback");
                    // A new dialog is built only when there is none or it is hidden; a visible one
                    // is left alone and not shown again.
                    if (adDialog == null || !adDialog.isShowing()) {
                        adDialog = new AdDialog(mContext);
                        adDialog.setAdDialogListener(new AdDialog.AdDialogListener() {
                            @Override
                            public void playBtn() {
                                if (webView != null) {
                                    adDialog.dismiss();
                                    // The callback named in the JSON is called with no arguments.
                                    // For example, "onPlay" becomes javascript:onPlay() in the web
                                    // view that asked for the dialog.
                                    webView.loadUrl("javascript:" + callback + "()");
                                }
                            }

                            @Override
                            public void closeDialog() {
                                adDialog.dismiss();
                            }
                        });
                    }
                    if (!adDialog.isShowing()) {
                        adDialog.initAd(type, imageUrl, title, desc, buttonName, bodyImg, mContext);
                        adDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void forceQuit() {
                quitApp();
            }

            @Override
            public void showH5DialogNew(String totalCoin, String imageUrl, String title, String url) {
                showH5DialogInit(totalCoin, imageUrl, title, url);
            }

            @Override
            public void gotoScannerActivity() {
                // With camera permission the scanner starts, and its result arrives in
                // onActivityResult under 4098. Otherwise the permission is requested through
                // EasyPermissions with code 123.
                if (hasCameraPermission())
                    startActivityForResult(new Intent(mContext, ScanCodeActivity.class), 4098);
                else
                    EasyPermissions.requestPermissions((Activity) mContext, getString(R.string.rationale_camera), 123, Manifest.permission.CAMERA);
            }

            @Override
            public void finishActivity() {
                finish();
            }

            @Override
            public void shareCoins(String score, String type) {
                // Uses the same score mapping as the share dialog, but on the web view that made
                // the call.
                shareCoinStatus(score, type, webView);
            }

            @Override
            public void showToastReward(String value) {
                showSuperToast(value);
            }

            // Only one tip dialog is shown at a time, tracked by the dialog field. Its button runs
            // the named callback, if any, in the web view that asked for it.
            @Override
            public void showH5TipDialog(String topTitle, String content, String btnText, String callbackFunction) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                dialog = new CustomDialog(mContext, R.layout.dialog_h5_tip, R.style.myDialogTheme1);
                TextView title = dialog.findViewById(R.id.text_title);
                TextView desc = dialog.findViewById(R.id.text_content);
                Button btnConfirm = dialog.findViewById(R.id.btnConfirm);
                title.setText(topTitle);
                desc.setText(content);
                btnConfirm.setText(btnText);
                btnConfirm.setOnClickListener((v) -> {
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(callbackFunction)) {
                        webView.loadUrl("javascript:" + callbackFunction + "()");
                    }
                });
                dialog.show();
            }

            @Override
            public void getContactsAuth(int page, int pageSize) {
                // The page gets a JSON array of the requested page of contacts, true when that
                // page is empty, or false when permission was refused and a rationale applies. In
                // the remaining case permission is requested with code 1 and nothing is sent to
                // the page here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        List lists = ContactHelper.getContactsByPage(mContext, page, pageSize);
                        if (lists.size() > 0)
                            webView.loadUrl("javascript:getContactsAuth(" + JSON.toJSONString(lists) + ")");
                        else
                            webView.loadUrl("javascript:getContactsAuth(true)");
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
                            webView.loadUrl("javascript:getContactsAuth(false)");
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
                        }
                    }
                } else {
                    List lists = ContactHelper.getContactsByPage(mContext, page, pageSize);
                    Log.d(TAG, JSON.toJSONString(lists));
                    if (lists.size() > 0)
                        webView.loadUrl("javascript:getContactsAuth(" + JSON.toJSONString(lists) + ")");
                    else
                        webView.loadUrl("javascript:getContactsAuth(true)");
                }
            }

            @Override
            public void getContacts(int page, int pageSize) {
                // Like getContactsAuth, but the page always gets getContacts with the list, even
                // when it is empty; only a refusal is reported through getContactsAuth(false).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        List lists = ContactHelper.getContactsByPage(mContext, page, pageSize);
                        webView.loadUrl("javascript:getContacts(" + JSON.toJSONString(lists) + ")");
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_CONTACTS)) {
                            webView.loadUrl("javascript:getContactsAuth(false)");
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
                        }
                    }
                } else {
                    List lists = ContactHelper.getContactsByPage(mContext, page, pageSize);
                    webView.loadUrl("javascript:getContacts(" + JSON.toJSONString(lists) + ")");
                }
            }

            @Override
            public void sendMessage(String message, String phoneNumbers) {
                // phoneNumbers is a JSON array string. For example, ["111","222"] gives the URI
                // "smsto:111;222". The analytics point is sent only when there is at least one
                // number.
                List<String> numbers = JSON.parseArray(phoneNumbers, String.class);
                Uri uri = Uri.parse("smsto:" + TextUtils.join(";", numbers));
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", message);
                startActivity(intent);
                if (numbers.size() > 0) {
                    sendMsgShenCePoint(numbers.size());
                }
            }

            @Override
            public void sendAppSign(String data, String callback) {
                // Copies the page's fields into a map, adds an estimated server timestamp when one
                // is stored, signs the result and returns it to the named JavaScript callback.
                Map<String, Object> bodysMap = new HashMap<>(16);
                Map<String, Object> jsonMap = JSON.parseObject(data, Map.class);
                for (Map.Entry<String, Object> entry : jsonMap.entrySet()) {
                    bodysMap.put(entry.getKey(), entry.getValue());
                }
                // A stored server timestamp in seconds is moved forward by the device time elapsed
                // since it was saved. For example, timestamp "1000" saved at elapsedRealTime 5000
                // ms, read at 65000 ms, gives 1000 + 60000/1000 = 1060. A missing elapsedRealTime
                // counts as 0.
                String timestamp = ConfigUtil.getString("timestamp");
                if (!TextUtils.isEmpty(timestamp)) {
                    long lTimestamp = Long.parseLong(timestamp);
                    long lElapsedRealTime = 0;
                    String elapsedRealTime = ConfigUtil.getString("elapsedRealTime");
                    if (!TextUtils.isEmpty(elapsedRealTime))
                        lElapsedRealTime = Long.parseLong(elapsedRealTime);
                    bodysMap.put("timestamp", String.valueOf(lTimestamp + (SystemClock.elapsedRealtime() - lElapsedRealTime) / 1000));
                }
                // The signature covers only the values in sorted key order, with no keys or
                // separators, followed by the sign key. For example, {"b":"2","a":"1"} hashes "12"
                // plus the key, and the MD5 becomes "_sign".
                Map<String, Object> sortMap = sortMapByKey(bodysMap);
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Object> entry : sortMap.entrySet()) {
                    sb.append(entry.getValue());
                }
                sb.append(UrlManager.getSignKey());
                String MD5Data = MD5Util.MD5(sb.toString());
                sortMap.put("_sign", MD5Data);
                String json = JSON.toJSONString(sortMap);
                // The callback receives the whole sorted map as JSON, including the adjusted
                // timestamp and "_sign".
                webView.loadUrl("javascript:" + callback + "(" + json + ")");
            }

            @Override
            public void showAd() {
                // Skipped when the activity is gone or closing; otherwise the snippet ad is posted
                // to the UI thread.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showSnippetMallAd();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Every web view set up here drives the same mProgressBar, so loads that overlap
                // update one bar. At 100 it is reset to 0 and hidden.
                if (progress == 100) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(progress);
                    }
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Both error callbacks show the error layout; onPageStarted hides it on the next
                // load.
                mLayoutError.setVisibility(View.VISIBLE);
                loadError = true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mLayoutError.setVisibility(View.VISIBLE);
                loadError = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Failed subresources such as images are ignored; only a main-frame HTTP error
                // shows the error layout.
                if (!request.isForMainFrame()) {
                    return;
                }
                mLayoutError.setVisibility(View.VISIBLE);
                loadError = true;
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page start clears the error state and makes this web view visible.
                loadError = false;
                mLayoutError.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                smartRefreshLayout.finishRefresh(true);
                // Two seconds after any of these web views finishes a page, event 135 is posted on
                // the bus.
                new Handler().postDelayed(() -> BusProvider.getInstance().post(new EventModel(135, "")), 2000);
                if (maskLayout != null) {
                    maskLayout.setVisibility(View.GONE);
                }
                if (NetworkUtil.isNetworkConnected(mContext)) {
                    if (mLayoutError != null) {
                        mLayoutError.setVisibility(View.GONE);
                    }
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                        // In cached split mode, the header's finish is what starts the ad load
                        // deferred by showAdWebView.
                        if (head && hasCache) {
                            showAdsH5(adType);
                        }
                    }
                    // On the mall page, each time the header finishes, all pages are asked to
                    // refresh.
                    if (isMallPage(mUrl) && head) {
                        refreshH5();
                    }
                } else {
                    // If the connection is gone when a page finishes, the network error text is
                    // shown and this web view is hidden.
                    mTvError.setText(getString(R.string.network_error_pls_try_hh));
                    mLayoutError.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent;
                try {
                    // Links that are not http or https, such as tel: or market:, are handed to the
                    // system as a VIEW intent.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        if (!(getActivity() instanceof MainActivity)) {
                            // A standalone host is closed after the hand-off; MainActivity stays.
                            finish();
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // A launch failure, such as no app for the scheme, is swallowed and the link
                    // is dropped.
                    return true;
                }
                // http and https links load in this same view, and true is returned so the page's
                // own navigation does not also run.
                view.loadUrl(url);
                return true;
            }
        });
        // ----------------------------滑动监听

        if (snippetH5AdsOpen) {
            // Attached only if snippetH5AdsOpen is true when this method runs. On each move, the
            // parent may intercept only when the vertical distance is at least the horizontal one.
            // For example, a drag of dx 30, dy 10 stays with the web view, while dx 5, dy 20 lets
            // the scroll view scroll.
            webView.getWebView().setOnTouchListener(new View.OnTouchListener() {

                //上次的x，y坐标，这个作为记录点
                private float startx = 0;
                private float starty = 0;
                private float offsetx = 0;
                private float offsety = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //首先拦截down事件，记录x，y坐标
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            startx = event.getX();
                            starty = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:

                            offsetx = Math.abs(event.getX() - startx);
                            offsety = Math.abs(event.getY() - starty);

                            //这里是控制左右滑动，上下滑动的条件改成 offsety > offsetx  即可
                            if (offsetx > offsety) {
                                //左右滑动时由webview处理
                                v.getParent().requestDisallowInterceptTouchEvent(true);

                            } else {
                                //反之，则是要上下滑动

                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                    }
                    // Returning false lets the web view still handle every touch itself.
                    return false;
                }
            });
        }
    }

    /**
     * Maps the page's score code: "1" gives the reward with isShare false, "3" with isShare true,
     * and "2" calls shareSpin() in w. Any other value, including null, does nothing.
     */
    public void shareCoinStatus(String score, String type, KmMatchWebView w) {
        if ("1".equals(score)) {
            sharePicCoin(false, type);
        } else if ("2".equals(score)) {
            w.loadUrl("javascript:shareSpin()");
        } else if ("3".equals(score)) {
            sharePicCoin(true, type);
        }
    }

    /**
     * 分享图片，获取奖励
     */
    public void sharePicCoin(boolean isShare, String type) {
        // Does nothing when the integral feature is off or no user is logged in. isShare and type
        // are passed as they are to ShareQrCodingTask.
        if (!AppConfig.enableIntegral)
            return;
        if (UserManager.getUser() != null) {
            ShareQrCodingTask task = new ShareQrCodingTask(mContext, isShare, type);
            task.setSimpleCallback(new SimpleCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            CoinFeed coinFeed = new Gson().fromJson(data, CoinFeed.class);
                            // A toast is shown only for error 0 with non-empty text; parse errors
                            // are printed and failures from onFail are ignored.
                            if (coinFeed != null && coinFeed.getError() == 0) {
                                CoinEntity coinEntity = coinFeed.getData();
                                if (coinEntity != null && !TextUtils.isEmpty(coinEntity.getText())) {
                                    showSuperToast(coinEntity.getText());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String message, int errorCode) {

                }
            });
            task.execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1001 is handled here and reported to the pages as 1 or 0. Other codes,
        // such as the contacts request with code 1, only reach the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                notifyH5LocationPermission(1);
            } else {
                notifyH5LocationPermission(0);
            }
        }
    }
}
