/*
 * Shows a mall screen built from two web views stacked in a scroll view: a head view created in
 * code inside the head layout, and a bound foot view, loaded with the top and footer page URLs
 * after addToken adds parameters to them. Pull-to-refresh, the retry button and several bus events
 * reload both pages, and each true visibility hint calls the pages' JavaScript refresh(). An ad
 * slot is filled once on the first visible hint and after that from a shared cache each time the
 * fragment becomes invisible, with the video player held before it released each time. Each page's
 * finish callback ends the refresh animation and shows either the web view or the error layout,
 * depending on network state.
 */
package ph.com.quarevex;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ph.com.landerix.NewsUser;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.imageloader.ImageLoader;
import ph.com.interfaces.JsInterface;
import ph.com.manager.UrlManager;
import ph.com.manager.UserManager;
import ph.com.torverix.GlideApp;
import ph.com.torverix.R;
import ph.com.ui.H5MainWebViewActivity;
import ph.com.ui.MainActivity;
import ph.com.ui.MessageCenterActivity;
import ph.com.ui.PersonCenterActivity;
import ph.com.beldelix.AdLoadH5ContentUtils;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.AppUtils;
import ph.com.beldelix.CustomDialog;
import ph.com.beldelix.DisplayUtils;
import ph.com.beldelix.MallActivityTaskUtils;
import ph.com.beldelix.NetworkUtil;
import ph.com.beldelix.ShenCePointUtils;
import ph.com.widget.KmMatchWebView;
import ph.com.widget.LimitScrollChildScrollView;

public class MallFragment extends BaseH5JsFragment implements View.OnClickListener {

    @BindView(R.id.mall_scrollview)
    LimitScrollChildScrollView limitScrollChildScrollView;
    @BindView(R.id.webView)
    KmMatchWebView mWebView;
    @BindView(R.id.webViewfoot)
    KmMatchWebView mWebViewFoot;
    @BindView(R.id.layout_error)
    LinearLayout mLayoutError;
    @BindView(R.id.btn_retry)
    Button mRetryBtn;
    @BindView(R.id.layout_head)
    LinearLayout mLayoutHead;
    /**
     * Not bound from the layout. initView creates it when null, and updateWebViewHead destroys and
     * replaces it, so other code must not keep an old reference.
     */
    KmMatchWebView mWebViewHead;
    @BindView(R.id.img_msg)
    ImageView mImgMsg;
    @BindView(R.id.img_tip)
    ImageView mImgTip;
    /**
     * Replaced by every initWebView call, so after setup it holds the interface of whichever web
     * view was set up last.
     */
    private JsInterface mJsInterface;
    @BindView(R.id.tv_error)
    TextView mTvError;
    @BindView(R.id.img_head)
    ImageView mImgHead;
    @BindView(R.id.text_title)
    AppCompatTextView mTextTitle;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.adRoot)
    LinearLayout adRoot;
    @BindView(R.id.floatView)
    RelativeLayout floatView;
    @BindView(R.id.voteImage)
    ImageView voteImage;

    private String tokenUrl;
    private String topUrl;
    private String bottomUrl;
    private CustomDialog dialog;

    /**
     * Mirrors the last visibility hint. The foot page's finish callback reads it to decide whether
     * to call showToast().
     */
    private boolean visibleToUser = false;

    private boolean snippetMallAdsOpen;//是否开启广告位

    private View currentAdView;
    /**
     * The player of the ad now in adRoot. It is released before a new one is stored and again in
     * onDestroyView, so only one player is held at a time.
     */
    private IjkVideoView currentIjkPlayer;
    /**
     * Set by getVoteTask's success callback. Until then, tapping the floating view sends an empty
     * title and URL.
     */
    private String voteJumpTitle = "";
    private String voteJumpUrl = "";

    /**
     * Pulling to refresh reloads both pages with freshly built URLs. The spinner stops in
     * onPageFinished through finishRefresh(true), so a page that never finishes leaves it running.
     */
    @Override
    public void onInit(Bundle savedInstanceState) {
        mRefreshLayout.setOnRefreshListener(refreshLayout ->{
            mWebViewHead.loadUrl(addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/top"));
            mWebViewFoot.loadUrl(addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/footer"));
        });
    }

    /**
     * Order matters here: the head web view must exist before initWebView and loadUrl use it. The
     * scroll view is shown and the single full-page mWebView is hidden, so only the head and foot
     * pages render.
     */
    @Override
    public void initView() {
        mTextTitle.setText("Mall");
        mImgHead.setOnClickListener(this);
        mImgMsg.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
        floatView.setOnClickListener(this);
        topUrl = addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/top");
        bottomUrl = addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/footer");
        snippetMallAdsOpen = AdsNewUtils.getInstance().snippetMallH5AdIsOpen();
        // Created only when missing, so a second initView call does not add another web view to
        // the head layout.
        if(mWebViewHead == null) {
            mWebViewHead = new KmMatchWebView(mContext);
            mLayoutHead.addView(mWebViewHead);
        }
        initWebView(mWebViewHead,true);
        initWebView(mWebViewFoot,false);
        limitScrollChildScrollView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        mWebViewHead.loadUrl(topUrl);
        mWebViewFoot.loadUrl(bottomUrl);
    }

    /**
     * Runs only while the activity is alive. Success stores the jump title and URL, loads the
     * image into voteImage with vote_icon as the placeholder, and shows the floating view. Failure
     * hides it. Called from onResume and from event 14.
     */
    private void getVoteTask(){
        if (getActivity() != null && !getActivity().isFinishing()){
            MallActivityTaskUtils.getInstance().loadMallActivityTask(getActivity(), new MallActivityTaskUtils.LoadMallActivityListener() {
                @Override
                public void loadSuccess(String imageUrl, String jumpUrl, String title) {
                    voteJumpTitle = title;
                    voteJumpUrl = jumpUrl;
                    ImageLoader.getInstance().displayImage(getActivity(), imageUrl, voteImage , R.mipmap.vote_icon);
                    if (floatView != null){
                        floatView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void loadFail() {
                    if (floatView != null){
                        floatView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Called once, from the first true visibility hint. On success the ad view is detached from
     * any earlier parent before it is added, because a view with a parent cannot be added to
     * another ViewGroup. It then replaces whatever adRoot held and swaps in the new player.
     * Finally it fills the mall cache if it is empty, so onUserInvisible has an ad to swap in
     * later.
     */
    private void loadMallAd() {
        AdLoadH5ContentUtils.getInstance().buildH5ContentAd(getActivity(), true, "ad_type_mall", new AdLoadH5ContentUtils.AdNewsLoadCallBack() {
            @Override
            public void adLoadSuccess(View adView, IjkVideoView mIjkPlayer) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    adRoot.setVisibility(View.VISIBLE);
                    adRoot.setBackgroundColor(DisplayUtils.getColor(R.color.white));
                    adRoot.removeAllViews();
                    adRoot.addView(adView);
                    currentAdView = adView;
                    //当前播放器释放
                    if (currentIjkPlayer != null) {
                        currentIjkPlayer.release();
                        currentIjkPlayer = null;
                    }
                    currentIjkPlayer = mIjkPlayer;

                    if (!AdLoadH5ContentUtils.getInstance().hasMallCache() ) {
                        AdLoadH5ContentUtils.getInstance().cacheH5ContentAds(getActivity(), true, "ad_type_mall");
                    }
                }
            }

            @Override
            public void adLoadFail(String errorMsg) {
                adRoot.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onResume() {
        // The avatar comes from the stored user. With no user or no user details, the request is
        // given icon_avatar as its placeholder, error and fallback image.
        if(isAdded()&&getActivity()!=null){
            final NewsUser user = UserManager.getUser();
                if(user!=null&&user.getUserNews()!=null) {
                    ImageLoader.getInstance().displayUserAvatarImage(getActivity(), user.getUserNews().getAvatar(), mImgHead);
                }else{
                    GlideApp.with(getActivity()).load("").error(R.mipmap.icon_avatar).fallback(R.mipmap.icon_avatar).placeholder(R.mipmap.icon_avatar).into(mImgHead);

                }
            }


        // Pages are refreshed only when the fragment is the visible one, but the vote badge is
        // fetched again on every resume.
        if (getUserVisibleHint()) {
            refreshH5();
        }
        getVoteTask();
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // Hides the error layout first. The pages then reload with newly built URLs, so a
            // token that changed since initView is picked up.
            case R.id.btn_retry:
                mLayoutError.setVisibility(View.GONE);
                mWebViewHead.loadUrl(addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/top"));
                mWebViewFoot.loadUrl(addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/footer"));
                break;
            case R.id.img_head:
                startActivity(new Intent(getActivity(), PersonCenterActivity.class));
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
                ShenCePointUtils.sendMeEnterPoint();
                break;
            case R.id.img_msg:
                // With no user, needLogin decides: if it returns true, the message center is not
                // opened. If it returns false, navigation continues.
                if (UserManager.getUser() == null) {
                    if (needLogin(getString(R.string.text_login_view_notification), 66)) {
                        return;
                    }
                }
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                }
                break;
            // Opens the vote page with whatever title and URL the last successful getVoteTask
            // stored.
            case R.id.floatView:
                Intent intent = new Intent(getActivity(),H5MainWebViewActivity.class);
                intent.putExtra(H5MainWebViewActivity.TITLE,voteJumpTitle);
                intent.putExtra(H5MainWebViewActivity.URL,voteJumpUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    public String addToken(String url) {
        // Every page URL in this class passes through here, so the extra parameters always come
        // from AppUtils.addUrlParams and the current activity.
        return AppUtils.addUrlParams(url,getActivity());

    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
    }



    /**
     * Becoming invisible is when the ad is swapped. The first cached entry is taken, becomes the
     * current ad and player (the old player is released first), and is removed from the list so it
     * is not shown twice. The view is detached from any parent before it replaces adRoot's
     * content. The cache is refilled at the end if this emptied it.
     */
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();

        if (AdLoadH5ContentUtils.getInstance().hasMallCache()) {
            View adView = AdLoadH5ContentUtils.getInstance().adH5MallCacheList.get(0).getAdView();
            currentAdView = adView;
            //当前播放器释放
            if (currentIjkPlayer != null) {
                currentIjkPlayer.release();
                currentIjkPlayer = null;
            }
            currentIjkPlayer = AdLoadH5ContentUtils.getInstance().adH5MallCacheList.get(0).getIjkVideoView();
            AdLoadH5ContentUtils.getInstance().adH5MallCacheList.remove(0);
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adRoot.setVisibility(View.VISIBLE);
            adRoot.setBackgroundColor(DisplayUtils.getColor(R.color.white));
            adRoot.removeAllViews();
            adRoot.addView(adView);
        }

        try {
            if (mWebViewFoot != null) {
                // The target is the scroll position at the moment of hiding plus one pixel,
                // captured before posting. For example, 340 becomes 341. Posting runs the scroll
                // after work already queued on the UI thread, and the inner null check covers the
                // view being cleared before then.
                int y = mWebViewFoot.getScrollY() + 1;
                mWebViewFoot.post(() -> {
                    if (mWebViewFoot != null) {
                        mWebViewFoot.scrollTo(0, y);
                        mWebViewFoot.computeScroll();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not an ad was just taken, so the next swap has an entry ready.
        if (!AdLoadH5ContentUtils.getInstance().hasMallCache() ) {
            AdLoadH5ContentUtils.getInstance().cacheH5ContentAds(getActivity(), true, "ad_type_mall");
        }
    }

    /**
     * Calls the page's own refresh() instead of reloading, so the current page state and URL are
     * kept. Each call is skipped while its view is null.
     */
    private void refreshH5() {
        if (mWebViewHead != null) {
            mWebViewHead.loadUrl("javascript:refresh()");
        }
        if (mWebViewFoot != null) {
            mWebViewFoot.loadUrl("javascript:refresh()");
        }
    }

    /**
     * The flag reaches JavaScript as a quoted string, '1' for granted and '0' for denied, and goes
     * to all three web views, including the hidden full-page one.
     */
    private void notifyH5LocationPermission(int has) {
        //通知webview更新定位权限
        if (mWebViewHead != null) {
            mWebViewHead.loadUrl("javascript:hasLocationPermission('" + has + "')");
        }
        if (mWebViewFoot != null) {
            mWebViewFoot.loadUrl("javascript:hasLocationPermission('" + has + "')");
        }
        if (mWebView != null) {
            mWebView.loadUrl("javascript:hasLocationPermission('" + has + "')");
        }
    }

    private ArrayList<View> getAllChildren(View v) {
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }
        ArrayList<View> result=new ArrayList<View>();
        ViewGroup vg=(ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {

            View child = vg.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isFirstClick makes the ad load happen only on the first true hint. Later hints refresh
        // the pages but do not request a new ad here.
        if(isVisibleToUser&&isFirstClick){
            isFirstClick=false;
            loadMallAd();
        }
        if (isVisibleToUser) {
            visibleToUser = true;
            refreshH5();
            adVideoStart();
        } else {
            visibleToUser = false;
        }
        // The base class is told last, after the local flag and the page refresh are updated.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void adVideoStart(){
    }

    /**
     * A one-shot flag that nothing in this class resets. Its initializer runs at construction,
     * before any visibility hint arrives.
     */
    private boolean isFirstClick=true;


    private void initWebView(KmMatchWebView kmMatchWebView,boolean isHeadWeb) {

        // The same JsInterface object is exposed under two names, SnippetX and Android, so page
        // scripts can call either.
        kmMatchWebView.getSettings().setJavaScriptEnabled(true);
        mJsInterface = new JsInterface(getActivity(), kmMatchWebView);
        kmMatchWebView.addJavascriptInterface(mJsInterface, "SnippetX");
        kmMatchWebView.addJavascriptInterface(mJsInterface, "Android");
        kmMatchWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Both error callbacks show the shared error layout. It is shared by the two web
                // views, so a failure in either one covers the screen.
                if (mLayoutError != null) {
                    mLayoutError.setVisibility(View.VISIBLE);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (mLayoutError != null) {
                    mLayoutError.setVisibility(View.VISIBLE);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only main-frame HTTP errors show the error layout. A failing image or script
                // inside a page does not.
                if (mLayoutError != null && request.isForMainFrame()) {
                    mLayoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Leaves the choice to the user. Back cancels the load and continue proceeds. The
                // handler stays pending until a button is pressed.
                new MaterialDialog.Builder(mContext)
                        .title(DisplayUtils.getString(R.string.webview_ssl_title))
                        .content(DisplayUtils.getString(R.string.webview_ssl_content))
                        .negativeText(DisplayUtils.getString(R.string.webview_ssl_back))
                        .negativeColor(DisplayUtils.getColor(R.color.text_black_little))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                sslErrorHandler.cancel();
                            }
                        })
                        .positiveText(DisplayUtils.getString(R.string.webview_ssl_continue))
                        .positiveColor(DisplayUtils.getColor(R.color.colorPrimary))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                sslErrorHandler.proceed();
                            }
                        }).show();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // A new load hides any earlier error and makes the view visible again, for example
                // after a retry.
                if (mLayoutError != null) {
                    mLayoutError.setVisibility(View.GONE);
                }
                if (kmMatchWebView != null) {
                    kmMatchWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Every finished load stops the refresh spinner and posts event 133 on the bus.
                // The connection check decides between showing the page and showing the error
                // text.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    mRefreshLayout.finishRefresh(true);
                    BusProvider.getInstance().post(new EventModel(133,""));
                    if (getActivity() != null && NetworkUtil.isNetworkConnected(getActivity())) {
                        if (kmMatchWebView != null) {
                            kmMatchWebView.setVisibility(View.VISIBLE);
                            // showToast() is called only on the foot page, and only while the
                            // fragment is visible.
                            if (!isHeadWeb && visibleToUser) {
                                kmMatchWebView.loadUrl("javascript:showToast()");
                            }
                        }
                        if (mLayoutError != null) {
                            mLayoutError.setVisibility(View.GONE);
                        }
                    } else {
                        if (mTvError != null) {
                            mTvError.setText(getString(R.string.network_error_pls_try_hh));
                        }
                        if (mLayoutError != null) {
                            mLayoutError.setVisibility(View.VISIBLE);
                        }
                        if (kmMatchWebView != null) {
                            kmMatchWebView.setVisibility(View.GONE);
                        }
                    }
                    if (kmMatchWebView != null) {
                            kmMatchWebView.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    // Links that are not http or https are handed to the system as ACTION_VIEW
                    // intents. If parsing or starting the activity throws, for example when no app
                    // handles the scheme, the exception is caught and true is still returned, so
                    // the web view never tries to load it.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                // http and https links load in the same web view, and the method returns true
                // because the load was started by hand.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The newer callback funnels into the string version, so both paths behave the
                // same.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
        });
        // Set after the client, with this web view passed in, so JavaScript calls are answered for
        // the page that made them.
        mJsInterface.setJsInterfaceListener(getJsListener(kmMatchWebView, getActivity()));
        //横向滑动时不让父布局拦截触摸事件
        kmMatchWebView.getWebView().setOnTouchListener(new View.OnTouchListener() {

            // Touch coordinates from the last ACTION_DOWN, kept per web view because each
            // initWebView call creates its own listener.
            private float startx;
            private float starty;
            private float offsetx;
            private float offsety;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        startx = event.getX();
                        starty = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //移动
                        offsetx = Math.abs(event.getX() - startx);
                        offsety = Math.abs(event.getY() - starty);
                        if (offsetx > offsety) {//X轴移动
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {//Y轴移动
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the web view still receive and handle every event.
                return false;
            }
        });
    }

    /**
     * Destroys the head web view and builds a fresh one with a new client and interface, leaving
     * the head layout holding only the new view. runOnUiThread runs the block at once when called
     * on the UI thread. A caller that loads a URL right afterwards reaches the new view only in
     * that case.
     */
    private void updateWebViewHead(){
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                mWebViewHead.destroy();
                mWebViewHead = null;
                mWebViewHead = new KmMatchWebView(mContext);
                mLayoutHead.removeAllViews();
                mLayoutHead.addView(mWebViewHead);
                initWebView(mWebViewHead,true);
            });
        }
    }


    @Override
    @Subscribe
    public void onMainEvent(EventModel eventModel) {
        switch (eventModel.getEventId()) {
            case 117:
                // Event 117 refreshes the pages only when its object is the string mall. Any other
                // value, or null, is ignored.
                String eventObj = (String)eventModel.getEventObj();
                if("mall".equals(eventObj))
                    refreshH5();
                break;
            case 125:
                // For event 125 the object must be a non-null Boolean, because unboxing null
                // throws.
                boolean value = (Boolean) eventModel.getEventObj();
                if (value) {
                    mImgTip.setVisibility(View.VISIBLE);
                } else {
                    mImgTip.setVisibility(View.GONE);
                }
                break;
            case 131:
                updateWebViewHead();
                mWebViewHead.loadUrl(addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/top"));
                mWebViewFoot.loadUrl(addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/footer"));
                break;
            // Event 130 does the same rebuild and reload as 131, but only while the fragment is
            // visible.
            case 130:
                if(getUserVisibleHint()) {
                    updateWebViewHead();
                    mWebViewHead.loadUrl(addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/top"));
                    mWebViewFoot.loadUrl(addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/footer"));
                }
                break;
            case 14:
                // For event 14 the head view is rebuilt only when no user is stored. Both pages
                // reload either way, and the vote badge is fetched again.
                if (UserManager.getUser() == null) {
                    if(getActivity()!=null)
                        updateWebViewHead();
                }
                mWebViewHead.loadUrl(addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/top"));
                mWebViewFoot.loadUrl(addToken(UrlManager.getH5ConfigUrl() + "/IntegralMall/footer"));
                getVoteTask();
                break;
        }
        // Events go on to the base class only while this fragment is visible and MainActivity is
        // in the foreground. The cases above run regardless.
        if (getUserVisibleHint() && AppUtils.isForeground(mContext, MainActivity.class.getName())) {
            super.onMainEvent(eventModel);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the player before the base class tears down the views, so the ad video does not
        // outlive the layout.
        if (currentIjkPlayer != null) {
            currentIjkPlayer.release();
            currentIjkPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    protected boolean isEventBusOn() {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        // Only request 1001 is handled. An empty result array, as when the request is cancelled,
        // counts as denied and sends 0.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                notifyH5LocationPermission(1);
            } else {
                notifyH5LocationPermission(0);
            }
        }
    }


}
