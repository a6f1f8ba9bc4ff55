/*
 * Picks, loads, caches and shows full-screen interstitial ads from Google or Facebook for five app
 * scenes: launch, wake, tab switch, mall entry and article reading. Each scene reads its settings
 * from AdsNewUtils and either loads one placement directly or walks a mediation list in order
 * until one loads. Loaded ads sit in two maps keyed by scene name until showCacheInterstitial
 * shows them, and closing an ad removes its entry. A daily show count and the last show time are
 * kept in default SharedPreferences. They are written when an ad is displayed and read to throttle
 * both loading and showing, while article reading uses a separate count from ReadArticleAdUtils.
 */
package ph.com.beldelix;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ph.com.appflyer.AppFlyerEvent;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.wemedia.InfoFlowEntity;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.jlog.JLog;

/**
 * Shared through getInstance(), so each map holds at most one ad per scene per network for the
 * whole process. Callers pass an AdLoadCallBack that hears about load success, load failure and
 * close.
 */
public class AdInterstitialUtils {
    //插屏缓存数据
    private HashMap<String, InterstitialAd> faceBookInterstitialMap;
    /**
     * Same role for Google ads: filled in onAdLoaded and cleared in onAdClosed.
     */
    private HashMap<String, com.google.android.gms.ads.InterstitialAd> googleInterstitialMap;

    /**
     * Scene keys, used both as map keys and to pick which limit applies. CACHE_MODULE_READ_ARTICLE
     * is counted by ReadArticleAdUtils, and the other four share the "app_ad_show_count" counter
     * and the time stored under "app_ad_show_time".
     */
    public static final String CACHE_MODULE_LAUNCH = "launch_app";
    public static final String CACHE_MODULE_AWAKE = "awake_app";
    public static final String CACHE_MODULE_TAB = "tab_switch";
    public static final String CACHE_MODULE_MALL = "mall_enter";
    public static final String CACHE_MODULE_READ_ARTICLE = "read_article";


    public String TAG = "AdInterstitialUtils";


    /**
     * Returns the single instance held by AdLoadHolder, created the first time that holder class
     * is initialised.
     */
    public static AdInterstitialUtils getInstance() {
        return AdInterstitialUtils.AdLoadHolder.INSTANCE;
    }

    public AdInterstitialUtils() {
        faceBookInterstitialMap = new HashMap<>();
        googleInterstitialMap = new HashMap<>();
    }

    public void onDestroy() {

    }

    // 启动插屏
    public void interstitialOpenApp(Context context, boolean cache, AdLoadCallBack adLoadCallBack) {
        // When the interstitial config or this scene's entry is missing, the method returns
        // without any callback. A non-zero ads_open turns the scene on.
        if (AdsNewUtils.getInstance().getAdsInterstitial() == null) {
            return;
        }
        if (AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_open_app() == null) {
            return;
        }
        boolean adsOpen = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_open_app().getAds_open() != 0 ? true : false;
        String adsType = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_open_app().getAds_type();
        String adsId = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_open_app().getAds_id();
        printDebugLog("插屏开关 openApp" + adsOpen);
        if (adsOpen) {
            // A "mediation" type ignores adsId and uses this scene's list from getMediation(). Any
            // other type is passed on as the source name, so only "google" or "facebook" leads to
            // a load. adsType must be non-null because equals is called on it.
            if (adsType.equals("mediation")) {
                buildMediationAds(context, cache, CACHE_MODULE_LAUNCH, AdsNewUtils.getInstance().getMediation().getInterstitial_open_app(), adLoadCallBack);
            } else {
                showSnippetInterstitial(context, adsType, adsId, cache, CACHE_MODULE_LAUNCH, adLoadCallBack);
            }
        }
    }

    // 唤醒插屏
    public void interstitialEvokeApp(Context context, boolean cache, AdLoadCallBack adLoadCallBack) {
        // Same flow as interstitialOpenApp, using the evoke_app entry and the CACHE_MODULE_AWAKE
        // key.
        if (AdsNewUtils.getInstance().getAdsInterstitial() == null) {
            return;
        }
        if (AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_evoke_app() == null) {
            return;
        }
        boolean adsOpen = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_evoke_app().getAds_open() != 0 ? true : false;
        String adsType = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_evoke_app().getAds_type();
        String adsId = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_evoke_app().getAds_id();
        printDebugLog("插屏开关 EvokeApp" + adsOpen);
        if (adsOpen) {
            if (adsType.equals("mediation")) {
                buildMediationAds(context, cache, CACHE_MODULE_AWAKE, AdsNewUtils.getInstance().getMediation().getInterstitial_evoke_app(), adLoadCallBack);
            } else {
                showSnippetInterstitial(context, adsType, adsId, cache, CACHE_MODULE_AWAKE, adLoadCallBack);
            }
        }
    }

    // 切换tab插屏
    public void interstitialSwitchTab(Context context, boolean cache, AdLoadCallBack adLoadCallBack) {
        // Same flow as interstitialOpenApp, using the switch_tab entry and the CACHE_MODULE_TAB
        // key.
        if (AdsNewUtils.getInstance().getAdsInterstitial() == null) {
            return;
        }
        if (AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_switch_tab() == null) {
            return;
        }
        boolean adsOpen = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_switch_tab().getAds_open() != 0 ? true : false;
        String adsType = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_switch_tab().getAds_type();
        String adsId = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_switch_tab().getAds_id();
        printDebugLog("插屏开关 SwitchTab" + adsOpen);
        if (adsOpen) {
            if (adsType.equals("mediation")) {
                buildMediationAds(context, cache, CACHE_MODULE_TAB, AdsNewUtils.getInstance().getMediation().getInterstitial_switch_tab(), adLoadCallBack);
            } else {
                showSnippetInterstitial(context, adsType, adsId, cache, CACHE_MODULE_TAB, adLoadCallBack);
            }
        }
    }

    // 进入商城 广告插屏
    public void interstitialEnterMall(Context context, boolean cache, AdLoadCallBack adLoadCallBack) {
        // Same flow as interstitialOpenApp, using the enter_mall entry and the CACHE_MODULE_MALL
        // key.
        if (AdsNewUtils.getInstance().getAdsInterstitial() == null) {
            return;
        }
        if (AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_enter_mall() == null) {
            return;
        }
        boolean adsOpen = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_enter_mall().getAds_open() != 0 ? true : false;
        String adsType = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_enter_mall().getAds_type();
        String adsId = AdsNewUtils.getInstance().getAdsInterstitial().getInterstitial_enter_mall().getAds_id();
        printDebugLog("插屏开关 EnterMall" + adsOpen);
        if (adsOpen) {
            if (adsType.equals("mediation")) {
                buildMediationAds(context, cache, CACHE_MODULE_MALL, AdsNewUtils.getInstance().getMediation().getInterstitial_enter_mall(), adLoadCallBack);
            } else {
                showSnippetInterstitial(context, adsType, adsId, cache, CACHE_MODULE_MALL, adLoadCallBack);
            }
        }
    }

    // 阅读新闻页面插屏
    public void interstitialReadArticle(Context context, boolean cache, AdLoadCallBack adLoadCallBack) {
        // This scene has no ads_open flag and counts as on whenever ads_id is non-empty. That test
        // also gates the mediation path, even though that path loads ids from the mediation list
        // instead.
        if (AdsNewUtils.getInstance().getAdInterstitialReadArticle() == null) {
            return;
        }

        String adsType = AdsNewUtils.getInstance().getAdInterstitialReadArticle().getAds_type();
        String adsId = AdsNewUtils.getInstance().getAdInterstitialReadArticle().getAds_id();
        boolean adsOpen = !TextUtils.isEmpty(adsId);
        printDebugLog("插屏开关 ReadArticle" + adsOpen);
        if (adsOpen) {
            if (adsType.equals("mediation")) {
                buildMediationAds(context, cache, CACHE_MODULE_READ_ARTICLE, AdsNewUtils.getInstance().getMediation().getInterstitial_read_article(), adLoadCallBack);
            } else {
                showSnippetInterstitial(context, adsType, adsId, cache, CACHE_MODULE_READ_ARTICLE, adLoadCallBack);
            }
        }
    }

    /**
     * Copies each mediation entry's id, type and background colour into a new NewsEntity list,
     * applies the show limits, then starts the waterfall in loadMediationAds. loadMediationAds
     * shrinks this new list as placements fail, and the config list itself is only read.
     */
    private void buildMediationAds(Context context, boolean cache, String module, List<InfoFlowEntity> infoFlowList, AdLoadCallBack adLoadCallBack) {
        if (infoFlowList == null || infoFlowList.isEmpty()) {
            return;
        }
        List<NewsEntity> infoFlowMediationList = new ArrayList<>();
        for (InfoFlowEntity mediation : infoFlowList) {
            NewsEntity entity = new NewsEntity();
            entity.setAds_id(mediation.getAds_id());
            entity.setAds_type(mediation.getAds_type());
            entity.setBackground_color(mediation.getBackground_color());
            infoFlowMediationList.add(entity);
        }
        // A null context ends here with no callback, because the preference reads below need it.
        if (context == null) {
            return;
        }
        //展示规则判断
        if (module.equals(CACHE_MODULE_READ_ARTICLE)) {
            int showTimes = ReadArticleAdUtils.getInstance().getReadArticleAdShowTimes();
            if (showTimes >= AdsNewUtils.getInstance().getInterstitialReadArticleMaxShow()) {
                return;
            }
        } else {
            // The count key is "app_ad_show_count" plus AdsNewUtils' cache key, so a new suffix
            // reads as 0. addAppFlyerPoint increments this same key. Example: max 5 and count 5
            // gives adLoadFail with a limit message.
            int showCount = ConfigUtil.getInt(PreferenceManager.getDefaultSharedPreferences(context), "app_ad_show_count" + AdsNewUtils.getInstance().getCacheKey(), 0);
            if (showCount >= AdsNewUtils.getInstance().getShowInterstitialMaxCount()) {//判断当天的显示次数
                adLoadCallBack.adLoadFail("超过当天弹出限制");
                return;
            }
        }
        // Cache mode preloads without checking the interval. In non-cache mode every scene,
        // reading included, must also wait out the interval.
        if (cache) {
            loadMediationAds(infoFlowMediationList, context, true, module, adLoadCallBack);
        } else {
            // showTime is the epoch milliseconds of the last display saved by addAppFlyerPoint,
            // and 0 means never shown. The interval setting is multiplied by 1000, so it is in
            // seconds. Example: interval 30 and last display 20000 ms ago gives 20000 < 30000, so
            // adLoadFail is called with an empty message.
            long showTime = ConfigUtil.getLong(PreferenceManager.getDefaultSharedPreferences(context), "app_ad_show_time", 0);
            long nowTime = System.currentTimeMillis();
            if (showTime == 0) {
                loadMediationAds(infoFlowMediationList, context, false, module, adLoadCallBack);
            } else if (nowTime - showTime < AdsNewUtils.getInstance().getShowInterstitialTime() * 1000) {
                adLoadCallBack.adLoadFail("");
            } else {
                loadMediationAds(infoFlowMediationList, context, false, module, adLoadCallBack);
            }
        }
    }

    //仲裁判断mediation广告
    private void loadMediationAds(List<NewsEntity> infoFlowMediationList, Context context, boolean cache, String module, AdLoadCallBack adLoadCallBack) {
        // Tries only the head of the list. Its wrapper callback forwards success and close, and on
        // failure drops the head and recurses, so placements are tried one at a time in list
        // order. Example: for [google A, facebook B], A fails, leaving [B], and B is tried. If B
        // also fails the list is empty and the caller gets B's error message.
        if (infoFlowMediationList.isEmpty()) {
            return;
        }
        NewsEntity mediation = infoFlowMediationList.get(0);
        // A null head, or one with an empty id, ends the chain without any callback, and the
        // entries after it are never tried.
        if (mediation == null || TextUtils.isEmpty(mediation.getAds_id())) {
            return;
        }
        showSnippetInterstitial(context, mediation.getAds_type(), mediation.getAds_id(), cache, module, new AdLoadCallBack() {
            @Override
            public void adLoadSuccess() {
                if (adLoadCallBack != null) {
                    adLoadCallBack.adLoadSuccess();
                }
            }

            @Override
            public void adLoadFail(String msg) {
                // Every recursion step shares this one list, so removing index 0 is what moves the
                // chain to the next placement.
                if (!infoFlowMediationList.isEmpty()) {
                    infoFlowMediationList.remove(0);
                }
                if (!infoFlowMediationList.isEmpty()) {
                    loadMediationAds(infoFlowMediationList, context, cache, module, adLoadCallBack);
                } else {
                    if (adLoadCallBack != null) {
                        adLoadCallBack.adLoadFail(msg);
                    }
                }
            }

            @Override
            public void adClose() {
                if (adLoadCallBack != null) {
                    JLog.e("插屏广告--- 回调--收到关闭");
                    adLoadCallBack.adClose();
                }
            }
        });
    }

    //显示插屏
    private void showSnippetInterstitial(Context context, String adsSource, String adsId, boolean cache, String module, AdLoadCallBack adLoadCallBack) {
        // An empty source or id returns without calling back. Unknown sources fall to default and
        // are dropped the same way, so a mediation waterfall gets no adLoadFail from them and does
        // not advance.
        if (TextUtils.isEmpty(adsSource) || TextUtils.isEmpty(adsId)) {
            return;
        }
        switch (adsSource) {
            case "google":
                showGoogleInterstitial(context, cache, adsId, module, adLoadCallBack);
                break;
            case "facebook":
                showFacebookInterstitial(context, cache, adsId, module, adLoadCallBack);
                break;
            default:
                break;
        }
    }

    //facebook插屏原生广告
    private void showFacebookInterstitial(Context context, boolean cache, String placeMentID, String module, AdLoadCallBack adLoadCallBack) {
        // Builds a new Facebook ad and its listener on every call. Cache mode always loads it,
        // while non-cache mode shows the scene's cached ad if there is one and loads the new one
        // only when there is none. When the cached ad is shown, the new instance is never loaded
        // and its listener never fires. Events then come from the listener the cached ad got when
        // it was built.
        try {
            InterstitialAd mAdViewInsterstitial = new InterstitialAd(context, placeMentID);
            mAdViewInsterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Counts the display toward the daily limit and interval and sends the
                    // tracking events.
                    addAppFlyerPoint("facebook", module, context);
                    showLog(module + " Facebook显示成功", cache);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Destroys the shown ad and drops the scene's entry, so hasCache becomes false
                    // and the next request loads a new ad.
                    mAdViewInsterstitial.destroy();
                    setFaceBookCacheNull(module);
                    adLoadCallBack.adClose();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // This error message is what lets the mediation wrapper move on to the next
                    // placement.
                    adLoadCallBack.adLoadFail(adError.getErrorMessage());
                    showLog(module + " Facebook加载失败" + adError.getErrorMessage(), cache);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Stores the ad under its scene before telling the caller, so code reacting to
                    // adLoadSuccess can already find it through hasCache or showCacheInterstitial.
                    // Loading alone never calls show().
                    faceBookInterstitialMap.put(module, mAdViewInsterstitial);
                    adLoadCallBack.adLoadSuccess();
                    // Only the launch scene posts the bus event.
                    if (module.equals(CACHE_MODULE_LAUNCH)) {
                        notificationLaunchAd();
                    }

                    showLog(module + " Facebook加载成功", cache);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    clickPointEvent(module, "facebook");
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            if (cache) {
                showLog(module + " FaceBook 开始load", cache);
                mAdViewInsterstitial.loadAd();
            } else {
                if (faceBookInterstitialMap != null && faceBookInterstitialMap.get(module) != null) {
                    faceBookInterstitialMap.get(module).show();
                } else {
                    showLog(module + " FaceBook 开始load", cache);
                    mAdViewInsterstitial.loadAd();
                }
            }
        } catch (Exception e) {
            // Any exception while building, loading or showing is printed and swallowed, and the
            // callback is not told.
            e.printStackTrace();
        }
    }

    //插屏原生广告
    private void showGoogleInterstitial(Context context, boolean isCacheMode, String adsId, String module, AdLoadCallBack adLoadCallBack) {
        // Google counterpart: creates a new instance with the unit id. Cache mode always loads it,
        // and non-cache mode shows the scene's cached Google ad if there is one, otherwise it
        // loads the new one.
        try {
            com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            mInterstitialAd.setAdUnitId(adsId);
            if (isCacheMode) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                showLog(module + " Google 开始load", isCacheMode);
            } else {
                if (googleInterstitialMap != null && googleInterstitialMap.get(module) != null) {
                    googleInterstitialMap.get(module).show();
                } else if (!mInterstitialAd.isLoaded()) {
                    //没有缓存的延迟加载模式
                    showLog(module + " Google 开始load", isCacheMode);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            }

            // The listener goes on the new instance only. A cached ad shown above keeps the
            // listener it was given when it was loaded.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // The failure message is "error" plus the SDK error code, so code 3 gives
                    // "error3".
                    adLoadCallBack.adLoadFail("error" + i);
                    showLog(module + " Google加载失败" + i, isCacheMode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // As on the Facebook side, the ad is cached under its scene before
                    // adLoadSuccess, and no show() happens here.
                    googleInterstitialMap.put(module, mInterstitialAd);
                    adLoadCallBack.adLoadSuccess();
                    if (module.equals(CACHE_MODULE_LAUNCH)) {
                        notificationLaunchAd();
                    }

                    showLog(module + " Google加载成功", isCacheMode);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Drops the scene's cache entry so the next request loads a new ad. Unlike the
                    // Facebook path, nothing is destroyed here.
                    setGoogleCacheNull(module);
                    adLoadCallBack.adClose();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Google displays are counted when the ad opens.
                    addAppFlyerPoint("google", module, context);
                    showLog(module + " 插屏广告Google显示成功", isCacheMode);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    clickPointEvent(module, "google");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //广告点击回调
    private void clickPointEvent(String cacheModule, String adsSource) {
        // Maps the scene to the analytics point name. CACHE_MODULE_READ_ARTICLE is not listed, so
        // its clicks are sent with an empty name.
        String pointName = "";
        switch (cacheModule) {
            case CACHE_MODULE_LAUNCH:
                pointName = "interstitial_open_app";
                break;
            case CACHE_MODULE_AWAKE:
                pointName = "interstitial_evoke_app";
                break;
            case CACHE_MODULE_TAB:
                pointName = "interstitial_switch_tab";
                break;
            case CACHE_MODULE_MALL:
                pointName = "interstitial_enter_mall";
                break;
            default:
                break;
        }
        ShenCePointUtils.sendAdClickShenCePoint(pointName, adsSource);
    }

    /**
     * 启动场景的成功插屏的回调
     */
    private void notificationLaunchAd() {
        // Posts an EventModel with code 124 and an empty string on the shared bus. Both networks'
        // onAdLoaded call it, and only for the launch scene.
        BusProvider.getInstance().post(new EventModel(124, ""));
    }

    /**
     * ====================================处理google插屏的缓存====================================
     */
    private void setGoogleCacheNull(String cachModule) {
        // Deletes through iterator.remove(), which avoids ConcurrentModificationException while
        // iterating. Keys are unique, so at most one entry is removed.
        if (googleInterstitialMap != null) {
            Iterator<Map.Entry<String, com.google.android.gms.ads.InterstitialAd>> iterator = googleInterstitialMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, com.google.android.gms.ads.InterstitialAd> next = iterator.next();
                String key = next.getKey();
                if (key.equals(cachModule)) {
                    iterator.remove();
                }
            }
        }
    }

    private void setFaceBookCacheNull(String cachModule) {
        // Same removal for the Facebook map. It does not destroy the ad; onInterstitialDismissed
        // does that before calling here.
        if (faceBookInterstitialMap != null) {
            Iterator<Map.Entry<String, InterstitialAd>> iterator = faceBookInterstitialMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, InterstitialAd> next = iterator.next();
                String key = next.getKey();
                if (key.equals(cachModule)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Writes every scene key held in each map to JLog.e, Google keys first.
     */
    public void logAllAdsCacheInfo() {
        if (googleInterstitialMap != null) {
            Iterator iterator = googleInterstitialMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String cacheKey = (String) entry.getKey();
                JLog.e("插屏----google" + cacheKey);
            }
        }
        if (faceBookInterstitialMap != null) {
            Iterator iterator = faceBookInterstitialMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String cacheKey = (String) entry.getKey();
                JLog.e("插屏----facebook" + cacheKey);
            }
        }
    }

    /**
     * True when either network holds an ad for the key, with Google checked first. A null map
     * counts as empty.
     */
    public boolean hasCache(String cacheKey) {
        if (googleInterstitialMap != null && googleInterstitialMap.get(cacheKey) != null) {
            return true;
        }
        if (faceBookInterstitialMap != null) {
            if (faceBookInterstitialMap.get(cacheKey) != null) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Applies the same limits as buildMediationAds, then shows the cached Google ad, or else the
     * Facebook one. It returns true once the limits pass, even when neither map holds an ad for
     * the key, so true does not prove anything was shown. The count and time are not updated here
     * but when the SDK reports the display.
     */
    public boolean showCacheInterstitial(Context context, String cacheKey) {
        if (!cacheKey.equals(CACHE_MODULE_READ_ARTICLE)) {
            printDebugLog("广告显示规则最大显示次数 " + AdsNewUtils.getInstance().getShowInterstitialMaxCount() + "广告间隔时间  " + AdsNewUtils.getInstance().getShowInterstitialTime());
            int showCount = ConfigUtil.getInt(PreferenceManager.getDefaultSharedPreferences(context), "app_ad_show_count" + AdsNewUtils.getInstance().getCacheKey(), 0);//弹出次数
            printDebugLog("广告显示规则---当前已经显示" + showCount + "当前的keyapp_ad_show_count测试" + AdsNewUtils.getInstance().getCacheKey());
            if (showCount >= AdsNewUtils.getInstance().getShowInterstitialMaxCount()) {//判断当天的显示次数
                return false;
            }
            long showTime = ConfigUtil.getLong(PreferenceManager.getDefaultSharedPreferences(context), "app_ad_show_time", 0);
            long nowTime = System.currentTimeMillis();
            printDebugLog("广告显示规则---上一次显示" + TimeUtil.getTimeStr(showTime) + "当前时间" + TimeUtil.getTimeStr(nowTime));
            // Example: last display at T with a 60 s interval, and now is T+90000 ms. 90000 ≥
            // 60000, so showing is allowed, and a showTime of 0 always passes.
            if (showTime != 0 && nowTime - showTime < AdsNewUtils.getInstance().getShowInterstitialTime() * 1000) {
                return false;
            }
        } else {
            // The reading scene checks only its own daily count here, with no interval.
            int showTimes = ReadArticleAdUtils.getInstance().getReadArticleAdShowTimes();
            printDebugLog("阅读文章当天显示广告数量" + showTimes);
            if (showTimes >= AdsNewUtils.getInstance().getInterstitialReadArticleMaxShow()) {
                return false;
            }
        }

        if (googleInterstitialMap != null && googleInterstitialMap.get(cacheKey) != null) {
            googleInterstitialMap.get(cacheKey).show();
        } else {
            if (faceBookInterstitialMap != null) {
                if (faceBookInterstitialMap.get(cacheKey) != null) {
                    faceBookInterstitialMap.get(cacheKey).show();
                }
            }
        }
        return true;
    }

    /**
     * Runs the same count and interval checks as the non-reading branch of showCacheInterstitial
     * but shows nothing. cacheKey is never read, so the reading limit is not applied here.
     */
    public boolean canShowCacheInterstitial(Context context, String cacheKey) {
        printDebugLog("广告显示规则最大显示次数 " + AdsNewUtils.getInstance().getShowInterstitialMaxCount() + "广告间隔时间  " + AdsNewUtils.getInstance().getShowInterstitialTime());
        int showCount = ConfigUtil.getInt(PreferenceManager.getDefaultSharedPreferences(context), "app_ad_show_count" + AdsNewUtils.getInstance().getCacheKey(), 0);//弹出次数
        printDebugLog("广告显示规则---当前已经显示" + showCount + "当前的keyapp_ad_show_count测试" + AdsNewUtils.getInstance().getCacheKey());
        if (showCount >= AdsNewUtils.getInstance().getShowInterstitialMaxCount()) {//判断当天的显示次数
            return false;
        }
        long showTime = ConfigUtil.getLong(PreferenceManager.getDefaultSharedPreferences(context), "app_ad_show_time", 0);
        long nowTime = System.currentTimeMillis();
        printDebugLog("广告显示规则---上一次显示" + TimeUtil.getTimeStr(showTime) + "当前时间" + TimeUtil.getTimeStr(nowTime));
        if (showTime != 0 && nowTime - showTime < AdsNewUtils.getInstance().getShowInterstitialTime() * 1000) {
            return false;
        }
        return true;
    }

    /**
     * Called on display, from Facebook's onInterstitialDisplayed and Google's onAdOpened. For
     * every scene but reading it increments the shared count and stores the current time, which
     * the throttling checks then read. Example: count 2 becomes 3, and with max 3 the next check
     * fails.
     */
    private void addAppFlyerPoint(String source, String cacheModule, Context context) {
        try {
            printDebugLog("广告显示规则---" + source + "显示成功" + TimeUtil.getTimeStr(System.currentTimeMillis()) + "cachekeyapp_ad_show_count");
            if (!cacheModule.equals(CACHE_MODULE_READ_ARTICLE)) {
                //不是阅读文章的插屏
                int showCount = ConfigUtil.getInt(PreferenceManager.getDefaultSharedPreferences(context), "app_ad_show_count" + AdsNewUtils.getInstance().getCacheKey(), 0);
                showCount++;
                ConfigUtil.saveInt(PreferenceManager.getDefaultSharedPreferences(context), "app_ad_show_count" + AdsNewUtils.getInstance().getCacheKey(), showCount);
                long nowTime = System.currentTimeMillis();
                ConfigUtil.saveLong(PreferenceManager.getDefaultSharedPreferences(context), "app_ad_show_time", nowTime);
                printDebugLog("广告显示规则---记录当前时间" + TimeUtil.getTimeStr(nowTime));
            }

            // Every display sends af_ad_view, followed by one event for the ad's source.
            AppFlyerEvent.trackNewAppFlyerEvent("af_ad_view");
            //展示次数
            switch (source) {
                case "facebook":
                    AppFlyerEvent.trackNewAppFlyerEvent("ads_facebook_view");
                    break;
                case "google":
                    AppFlyerEvent.trackNewAppFlyerEvent("ads_google_view");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adLoadSuccess fires once a load completes, not when the ad is shown. adLoadFail covers load
     * errors and limit rejections, and its message may be empty. adClose fires after the ad is
     * dismissed. The Facebook and Google listeners call these with no null check.
     */
    public interface AdLoadCallBack {
        void adLoadSuccess();

        void adLoadFail(String msg);

        void adClose();
    }

    private void printDebugLog(String log) {
    }

    private void showLog(String log, boolean isCacheMode) {
    }

    /**
     * The JVM initialises this holder on first access, so INSTANCE is created lazily and only
     * once.
     */
    private static class AdLoadHolder {
        private static final AdInterstitialUtils INSTANCE = new AdInterstitialUtils();
    }
}
