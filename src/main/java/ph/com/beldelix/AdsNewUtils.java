package ph.com.beldelix;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import ph.com.jlog.JLog;
import java.util.List;

import ph.com.landerix.wemedia.Ads;
import ph.com.landerix.wemedia.ContentRecommendEntity;

/**
 * The ad config that GlobalConfigJobService stores as the pref adsInfoNew (the Gson form of
 * {@link Ads}). Without a stored config no ad scene is set and the limits keep their defaults.
 */
public class AdsNewUtils {
    private static final String KEY_ADS_INFO = "adsInfoNew";
    private volatile Ads mAds;

    private AdsNewUtils() {
        resetAdsInfo();
    }

    public static AdsNewUtils getInstance() {
        return Holder.INSTANCE;
    }

    /** Reads the stored ad config again. */
    public void resetAdsInfo() {
        Ads ads = null;
        String json = ConfigUtil.getString(KEY_ADS_INFO);
        if (!TextUtils.isEmpty(json)) {
            try {
                ads = new Gson().fromJson(json, Ads.class);
            } catch (JsonParseException e) {
                JLog.e("adsInfoNew " + e);
            }
        }
        mAds = ads == null ? new Ads() : ads;
    }

    public Ads.Splash getSplashEvokeApp() {
        return mAds.getSplash_evoke_app();
    }

    public Ads.Interstitial getAdsInterstitial() {
        return mAds.getInterstitial();
    }

    public Ads.Mediation getMediation() {
        return mAds.getMediation();
    }

    /** The ad networks the related stories' ad slots try, in order; null without a config. */
    public List<ContentRecommendEntity> getRecommendMediation() {
        Ads.Mediation mediation = mAds.getMediation();
        return mediation == null ? null : mediation.getRecommend();
    }

    public Ads.Scene getAdInterstitialReadArticle() {
        return mAds.getInterstitial_read_article();
    }

    public Ads.LuckyChest getAdsLuckyChest() {
        return mAds.getLucky_chest();
    }

    Ads.Scene getH5TaskCenterAd() {
        return mAds.getH5_task_center();
    }

    Ads.Scene getH5MallAd() {
        return mAds.getH5_mall();
    }

    Ads.Scene getSnippetMallAd() {
        return mAds.getSnippet_mall();
    }

    Ads.Scene getReadRewardAd() {
        return mAds.getRead_reward();
    }

    /** Whether article pages preload the read-article interstitial: its scene has an ad id. */
    public boolean readArticleIsOpen() {
        Ads.Scene scene = mAds.getInterstitial_read_article();
        return scene != null && !TextUtils.isEmpty(scene.getAds_id());
    }

    /** Whether a reading reward can be doubled by watching a rewarded video (config ads.read_reward). */
    public boolean readRewardIsOpen() {
        return isOpen(mAds.getRead_reward());
    }

    /** Suffix of the interstitial show counter: today's date, so the count starts again each day. */
    public String getCacheKey() {
        return TimeUtil.getTodayStr();
    }

    public int getShowInterstitialMaxCount() {
        return mAds.getInterstitial_max_count();
    }

    /** Seconds that must pass between two interstitials. */
    public long getShowInterstitialTime() {
        return mAds.getInterstitial_interval();
    }

    public int getInterstitialReadArticleMaxShow() {
        return mAds.getRead_article_max_show();
    }

    /** Milliseconds after the main screen opens in which a late launch interstitial still shows. */
    public long getInterstitialOpenAppWaitingTime() {
        return mAds.getOpen_app_waiting_time();
    }

    /** Whether the awake interstitial follows the awake splash ad. */
    public boolean evokeAppIsCoExist() {
        Ads.Splash splash = mAds.getSplash_evoke_app();
        return splash != null && splash.getCo_exist() == 1;
    }

    /** The app id of the DJT ad network. */
    public String getSelfAppId() {
        Ads.Splash splash = mAds.getSplash_evoke_app();
        return splash == null ? "" : splash.getApp_id();
    }

    /** The DJT splash (open-screen) ad id. */
    public String getOpenScreenAdId() {
        Ads.Splash splash = mAds.getSplash_evoke_app();
        return splash == null ? "" : splash.getAds_id();
    }

    public boolean snippetTaskCenterH5AdIsOpen() {
        return isOpen(mAds.getH5_task_center());
    }

    public boolean snippetMallH5AdIsOpen() {
        return isOpen(mAds.getH5_mall());
    }

    static boolean isOpen(Ads.Scene scene) {
        return scene != null && scene.getAds_open() != 0 && !TextUtils.isEmpty(scene.getAds_id());
    }

    private static class Holder {
        private static final AdsNewUtils INSTANCE = new AdsNewUtils();
    }
}
