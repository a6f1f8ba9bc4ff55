package ph.com.ui;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.wowo.kjt.library.RoundNumberProgressBar;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import ph.com.landerix.ContentParam;
import ph.com.landerix.NewsEntity;
import ph.com.quarevex.newscontent.CommentArticlesFragment;
import ph.com.helper.NewsTempleteHelper;
import ph.com.jlog.JLog;
import ph.com.manager.KeyboardWatcher;
import ph.com.manager.UserManager;
import ph.com.torverix.R;
import ph.com.beldelix.AdLoadNewsUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.DisplayUtils;
import ph.com.beldelix.NewsCommentRuleUtils;
import ph.com.beldelix.TimeUtil;
import ph.com.widget.KmWebView;
import ph.com.widget.LineLimitTextView;
import ph.com.widget.LoopFrameLayout;
import ph.com.widget.ObservableScrollView;
import ph.com.widget.SuperSwipeRefreshLayout;

public class WeMediaDetailActivity extends BaseAdNewsActivity implements KeyboardWatcher.OnKeyboardToggleListener, TextView.OnEditorActionListener {

    @BindView(R.id.longMediaContent)
    KmWebView mKmWebView;

    private TextView footerTextView;
    private ImageView footerImageView;
    private ProgressBar footerProgressBar;

    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @BindView(R.id.video_title)
    LineLimitTextView video_title;


    @BindView(R.id.round_number_progress)
    RoundNumberProgressBar mRoundNumberProgressBar;
    @BindView(R.id.basenewsfragment_refreshlayout)
    SuperSwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.basenewsfragment_scrollview)
    ObservableScrollView mBaseNewsScrollView;

    @BindView(R.id.basenewsfragment_comment_et)
    EditText mCommentET;

    @BindView(R.id.loopFramelayout)
    LoopFrameLayout mLoopFrameLayout;

    @BindView(R.id.relative_hide)
    RelativeLayout relative_hide;


    @BindView(R.id.linerContentWithAd)
    LinearLayout linerContentWithAd;

    private NewsTempleteHelper.OnLoadImageListener mOnLoadImageListener;

    private boolean isVideo;


    private int mCurrentCommentPage = 2;

    @BindView(R.id.shareCreditsView)
    View shareCreditsView;
    @BindView(R.id.shareEarn)
    TextView shareEarn;

    private final String[] mTitles = {
            "0    "
    };

    private int[] selectIcons = {
            R.mipmap.icon_wemedia_comment
    };

    private int[] unSelectIcons = {
            R.mipmap.icon_wemedia_comment
    };


    @BindView(R.id.topRoot)
    RelativeLayout topRoot;

    Timer mTimer;
    int progress = 0;

    private boolean isFirstEnter = false;//当前页面是否第一次进入
    private NewsEntity mNewsEntity;

    private List<ContentParam> contentParamList = new ArrayList<>();
    int index = 0;


    private List<KmWebView> kmWebViewList;


    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }


    @Override
    public void initView() {
        //Set tabs
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new WeMediaPersonCenterActivity.TabEntity(mTitles[i], selectIcons[i], unSelectIcons[i]));
        }

        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        findViewById(R.id.topRoot).setOnTouchListener((View v, MotionEvent event) -> {
            if (mCommentET.getVisibility() == View.VISIBLE) {
                updateCommentEditText(View.GONE);
                return true;
            }
            return false;
        });

        mBaseNewsScrollView.addOnScrollListener(i -> {
            headControl(i);
            if (i == 0) {
                relative_hide.setVisibility(View.INVISIBLE);
            }
            if (!isVideo) {
                onLimitScrollChildScrollView(i);
            }
        });


        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setFooterView(createFooterView());
        mRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {//load more

                footerTextView.setText(getString(R.string.loading));
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);

                //load more comments
                refreshComments(mCurrentCommentPage, 1);

            }

            @Override
            public void onPushDistance(int i) {

            }

            @Override
            public void onPushEnable(boolean b) {//push to load

                footerTextView.setText(getString(b ? R.string.release_loading : R.string.pull_more));
                footerImageView.setVisibility(View.VISIBLE);
                footerImageView.setRotation(b ? 0 : 180);

            }

        });

        mCommentET.setOnEditorActionListener(this);

        NewsCommentRuleUtils.getInstance().forbidEditPasting(mCommentET);

        mTabLayout.setCurrentTab(0);

        //分享赚金币提示
        shareEarn.setText(ConfigUtil.getString("read_news_share_tip"));


        mCommentET.setOnKeyListener((View view, int i, KeyEvent keyEvent) -> {

            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                updateCommentEditText(View.GONE);
            }


            return false;
        });

    }

    private void showNewsDetailWithAd() {
        if (mNewsEntity != null) {
            if(contentParamList!=null&&contentParamList.isEmpty()){
                contentParamList = mNewsEntity.getContentParams();
            }
        }

        if (contentParamList != null && !contentParamList.isEmpty()) {
            //图文显示
            linerContentWithAd.setVisibility(View.VISIBLE);
            mKmWebView.setVisibility(View.GONE);
            linerContentWithAd.removeAllViews();
            //处理广告 和 图文详情混排
            kmWebViewList = new ArrayList<>();
            int i = 0;
            for (ContentParam contentParam : contentParamList) {
                //是否是广告
                if (TextUtils.isEmpty(contentParam.getAdsId())) {

                    KmWebView kmWebView = new KmWebView(WeMediaDetailActivity.this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    kmWebView.setLayoutParams(layoutParams);

                    String nContent = contentParam.getText();
                    Log.e("content", "广告" + nContent);

                    if (!TextUtils.isEmpty(nContent)) {
                        nContent = NewsTempleteHelper.getInstance(getApplicationContext()).startParseTemplete(mNewsEntity, false, nContent);
                    }
                    kmWebView.loadDataWithBaseURLCompat(null, nContent, "text/html", "utf-8", null);

                    linerContentWithAd.addView(kmWebView);
                    // 添加js交互接口类，别名 imagelistener
                    kmWebView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistener");
                    kmWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                            WebView newWebView = new WebView(WeMediaDetailActivity.this);
                            view.addView(newWebView);
                            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                            transport.setWebView(newWebView);
                            resultMsg.sendToTarget();

                            newWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    return shouldOverrideUrlLoadingByApp(view, url);
                                }
                            });
                            return true;
                        }

                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            addImageClickListner(kmWebView);
                            if (newProgress >= 100) {
                                setSelectSize();
                            }
                            mOnLoadImageListener = () -> {

                            };
                            if (mContext != null && !isFinishing())
                                NewsTempleteHelper.getInstance(mContext.getApplicationContext()).loadWebViewImage(mContext, mNewsEntity, kmWebView, mOnLoadImageListener);
                        }

                    });
                    kmWebViewList.add(kmWebView);

                } else if (!isFinishing()) {
                    //广告
                    int index = i;
                    String backGroundColor = contentParam.getBackGroundColor();
                    boolean isShowTitle = !TextUtils.isEmpty(contentParam.getShowTitle()) ? "1".equals(contentParam.getShowTitle()) : false;
                    AdLoadNewsUtils.getInstance().buildMediationAds(getApplicationContext(), isShowTitle, tabName , index,new AdLoadNewsUtils.AdNewsLoadCallBack() {
                        @Override
                        public void adLoadSuccess(View view, int index) {
                            if (isFinishing()) {
                                return;
                            }
                            //广告加载成功，替换广告view
                            replaceAdView(view, backGroundColor, index);
                        }

                        @Override
                        public void adLoadFail(String code) {

                        }
                    });

                    LinearLayout linearAd = new LinearLayout(this);

                    int padding = DisplayUtils.dip2px(10);
                    linearAd.setPadding(padding, padding, padding, padding);
                    linearAd.setTag("replace" + i);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    int margin15 = DisplayUtils.dip2px(15);
                    layoutParams.setMargins(margin15, 0, margin15, 0);
                    linearAd.setLayoutParams(layoutParams);
                    linerContentWithAd.addView(linearAd);
                }
                i++;
            }
            hideFrameLoading();
        }else{
            //没有广告
            showNewsDetail();
        }
    }

    /**
     * 广告view 替换
     *
     * @param view
     * @param backGroundColor
     * @param index
     */
    private void replaceAdView(View view, String backGroundColor, int index) {
        try {
            String tag = "replace" + index;
            for (int i = 0; i < linerContentWithAd.getChildCount(); i++) {
                View childAdView = linerContentWithAd.getChildAt(i);
                if (childAdView.getTag() != null && tag.equals(childAdView.getTag())) {
                    ((LinearLayout) childAdView).removeAllViews();

                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    ((LinearLayout) childAdView).addView(view);
                    childAdView.setTag("");
                    try {
                        if (!TextUtils.isEmpty(backGroundColor)) {
                            childAdView.setBackgroundColor(Color.parseColor(backGroundColor));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showNewsDetail() {
        mKmWebView.setSetting();
        long startTime = System.currentTimeMillis();
        String nContent = NewsTempleteHelper.getInstance(getApplicationContext()).startParseTemplete(mNewsEntity, false);
        if (TextUtils.isEmpty(nContent)) {
            hideFrameLoading();
            return;
        }
        // 添加js交互接口类，别名 imagelistener
        mKmWebView.addJavascriptInterface(new JavascriptInterface(mContext), "imagelistener");
        mKmWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(WeMediaDetailActivity.this);
                view.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return shouldOverrideUrlLoadingByApp(view, url);
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                addImageClickListner();
                addMoreClickLister();
                if (newProgress >= 100) {
                    setSelectSize();
                }
                mOnLoadImageListener = () -> {

                };
                if (mContext != null && !isFinishing())
                    NewsTempleteHelper.getInstance(mContext.getApplicationContext()).loadWebViewImage(mContext, mNewsEntity, mKmWebView, mOnLoadImageListener);
            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }


            //加载视频中用
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                return frameLayout;
            }
        });

        mKmWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrlLoadingByApp(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideFrameLoading();
            }
        });
        //注入css后加载html数据
        String data = NewsTempleteHelper.getInstance(getApplicationContext()).injectCss(getHtmlData(nContent));

        mKmWebView.loadDataWithBaseURLCompat(null, data, "text/html", "utf-8", null);

        //webview高度监听
        int[] lastHeight = new int[1];
        lastHeight[0] = -1;
        mKmWebView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mKmWebView != null) {
                    int height = mKmWebView.getMeasuredHeight();
                    JLog.e("ContentWebView: " + height);
                    if (height >= getContentHeight() || (height > DisplayUtils.getActionBarHeight() && height == lastHeight[0])) {
                        // 超过一定高度或者height和lastHeight相等 则认为内容加载完成
                        mKmWebView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        lastHeight[0] = mKmWebView.getMeasuredHeight();
                    }
                }
            }

        });

        new Handler().postDelayed(() -> hideFrameLoading(), 1000);

        if (video_title != null)
            video_title.setText(mNewsEntity.getTitle());
    }

    private boolean shouldOverrideUrlLoadingByApp(WebView view, String url) {
        /**
         * 通过scheme跳转APP
         */

        Intent intent;
        try {
            //拦截到scheme的处理方案
            intent = Intent.parseUri(url,
                    Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            //系统执行新的activity的意图
            startActivity(intent);
            return true;// 返回true表示不需要继续处理跳转
        } catch (URISyntaxException e) {
            return false;
        } catch (ActivityNotFoundException e1) {
            return false;
        }
    }


    @OnClick(R.id.closeCredits)
    public void closeCredits() {
        if (shareCreditsView != null && shareCreditsView.getVisibility() == View.VISIBLE) {
            shareCreditsView.setVisibility(View.INVISIBLE);
            //保存最后隐藏的时间
            ConfigUtil.saveString("hasSharedToday", TimeUtil.getTodayStr());
        }
        //stop timer
        mLoopFrameLayout.stopTimer();
    }

    protected void onLimitScrollChildScrollView(int y) {

        if (UserManager.getUser() == null) {
            return;
        }


        if (isFirstEnter) {

            isFirstEnter = false;
            if (mTimer != null) {
                mTimer.cancel();
                if (mTimer != null) {
                    mTimer.purge();

                }
                mTimer = null;
            }

        } else {

            if (mTimer != null) {
                return;
            }

        }

        if (mRoundNumberProgressBar.getProgress() == 0) {
            return;
        }

        progress = mRoundNumberProgressBar.getProgress();


        if (mTimer == null) {
            mTimer = new Timer();
        }

        TimerTask timerTask = new TimerTask() {
            //递加进度条
            @Override
            public void run() {
                index++;
                progress++;
                mRoundNumberProgressBar.setProgress(progress);
                //达到步数
                if (index == getArtStep()) {
                    CommentArticlesFragment.TIME_PROGRESS = mRoundNumberProgressBar.getProgress();

                    //进度到了就取消
                    if (mTimer != null) {
                        //保证只取消了一次计时器
                        synchronized (mTimer) {
                            mTimer.cancel();
                            if (mTimer != null) {
                                mTimer.purge();
                            }
                            mTimer = null;
                        }
                    }
                    index = 0;

                    if (mRoundNumberProgressBar.getProgress() == 100) {
                        loadArticleCredit();

                    }
                    CommentArticlesFragment.TIME_PROGRESS = progress;
                }

                if (mRoundNumberProgressBar.getProgress() == 100) {
                    loadArticleCredit();

                }
                CommentArticlesFragment.TIME_PROGRESS = progress;

            }
        };

        mTimer.schedule(timerTask, 0, getArticleProgress());
    }

}
