/*
 * Keeps a preload list per H5 ad type and loads Facebook native ads into simple card views; the
 * other ad helpers reuse its static loadNativeAd methods and cacheEntity. cacheH5ContentAds fills
 * a type's list in the background, with mCaching marking types whose load is in flight.
 * buildH5ContentAd hands out a cached ad first and otherwise loads one directly for the caller.
 * Loading goes through two steps: the scene overload checks the context and whether the scene is
 * open, then the type/id overload checks the network and builds the view.
 */
package ph.com.beldelix;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ph.com.landerix.AdCacheEntity;
import ph.com.landerix.wemedia.Ads;

/**
 * The native ad shown between the header and footer pages of the task centre
 * ("ad_type_task_center", config ads.h5_task_center) and of the mall ("ad_type_mall", config
 * ads.h5_mall). Each type keeps at most one preloaded ad.
 */
public class AdLoadH5ContentUtils {
    /**
     * Only this string is compared; every other adType, including "ad_type_task_center" or an
     * unknown value, selects the task-centre list and scene.
     */
    private static final String AD_TYPE_MALL = "ad_type_mall";
    /**
     * Public, so code outside may read or change it; here ads are added by cacheH5ContentAds and
     * removed by buildH5ContentAd.
     */
    public final List<AdCacheEntity> adH5MallCacheList = new ArrayList<>();
    private final List<AdCacheEntity> mTaskCenterCacheList = new ArrayList<>();
    /**
     * Types with a preload in flight, so repeated cacheH5ContentAds calls with useCache start no
     * duplicate load.
     */
    private final Set<String> mCaching = new HashSet<>();

    public static AdLoadH5ContentUtils getInstance() {
        return Holder.INSTANCE;
    }

    public boolean hasMallCache() {
        return !adH5MallCacheList.isEmpty();
    }

    public boolean hasTaskCenterCache() {
        return !mTaskCenterCacheList.isEmpty();
    }

    /** Gives the preloaded ad of the type when useCache is set and one is there, else loads one. */
    public void buildH5ContentAd(Context context, boolean useCache, String adType, AdNewsLoadCallBack callBack) {
        List<AdCacheEntity> cache = cacheList(adType);
        if (useCache && !cache.isEmpty()) {
            // Removed so each cached ad is handed out once; in this case the callback runs before
            // the method returns.
            AdCacheEntity entity = cache.remove(0);
            callBack.adLoadSuccess(entity.getAdView(), entity.getIjkVideoView());
            return;
        }
        // With useCache false the cache is left untouched and a fresh ad is loaded for the caller
        // only.
        loadNativeAd(context, scene(adType), adType, callBack);
    }

    /** Preloads an ad of the type; with useCache, not while one is there or loading. */
    public void cacheH5ContentAds(Context context, boolean useCache, String adType) {
        List<AdCacheEntity> cache = cacheList(adType);
        // Without useCache a load always starts, even while one is cached or loading, so the list
        // can hold more than one ad.
        if (useCache && (!cache.isEmpty() || mCaching.contains(adType))) {
            return;
        }
        // Marked before loading; if the load fails at once (scene closed, null context),
        // adLoadFail clears the mark again before this method returns.
        mCaching.add(adType);
        // The scene is read once and captured, so the cached entity records the id and type of the
        // scene that was actually loaded.
        Ads.Scene scene = scene(adType);
        loadNativeAd(context, scene, adType, new AdNewsLoadCallBack() {
            @Override
            public void adLoadSuccess(View view, IjkVideoView ijkVideoView) {
                mCaching.remove(adType);
                cache.add(cacheEntity(scene, view, ijkVideoView));
            }

            @Override
            public void adLoadFail(String msg) {
                mCaching.remove(adType);
            }
        });
    }

    private List<AdCacheEntity> cacheList(String adType) {
        return AD_TYPE_MALL.equals(adType) ? adH5MallCacheList : mTaskCenterCacheList;
    }

    private static Ads.Scene scene(String adType) {
        return AD_TYPE_MALL.equals(adType) ? AdsNewUtils.getInstance().getH5MallAd()
                : AdsNewUtils.getInstance().getH5TaskCenterAd();
    }

    /**
     * Package-private so the dialog helper builds its cache entries the same way.
     */
    static AdCacheEntity cacheEntity(Ads.Scene scene, View view, IjkVideoView ijkVideoView) {
        AdCacheEntity entity = new AdCacheEntity();
        entity.setAdId(scene.getAds_id());
        entity.setAdType(scene.getAds_type());
        entity.setAdView(view);
        entity.setIjkVideoView(ijkVideoView);
        return entity;
    }

    /** Loads the scene's native ad, when the scene is on. */
    static void loadNativeAd(Context context, Ads.Scene scene, String position, AdNewsLoadCallBack callBack) {
        // A null context or closed scene fails synchronously, before any network call.
        if (context == null || !AdsNewUtils.isOpen(scene)) {
            callBack.adLoadFail("ad closed");
            return;
        }
        loadNativeAd(context, scene.getAds_type(), scene.getAds_id(), position, true, callBack);
    }

    /**
     * Loads a native ad and builds its view: a headline (with showTitle) and a call-to-action
     * button on a white card; a click reports ads_click at position. Only the "facebook" network
     * serves native ads.
     */
    static void loadNativeAd(Context context, String adsType, String adsId, String position, boolean showTitle, AdNewsLoadCallBack callBack) {
        // Any network type other than "facebook" fails at once with the type in the message.
        if (context == null || !"facebook".equals(adsType)) {
            callBack.adLoadFail("no native ad from " + adsType);
            return;
        }
        NativeAd nativeAd = new NativeAd(context, adsId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                callBack.adLoadFail(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The card is built only after the ad loads; setPadding takes pixels, so 24 is not
                // scaled for screen density.
                LinearLayout card = new LinearLayout(context);
                card.setOrientation(LinearLayout.VERTICAL);
                card.setGravity(Gravity.CENTER_HORIZONTAL);
                card.setBackgroundColor(Color.WHITE);
                card.setPadding(24, 24, 24, 24);
                if (showTitle) {
                    TextView headline = new TextView(context);
                    headline.setText(nativeAd.getAdHeadline());
                    headline.setTextColor(Color.BLACK);
                    card.addView(headline);
                }
                if (!TextUtils.isEmpty(nativeAd.getAdCallToAction())) {
                    Button action = new Button(context);
                    action.setText(nativeAd.getAdCallToAction());
                    // Non-clickable, so the button does not consume taps and they reach the card
                    // registered with the ad.
                    action.setClickable(false);
                    card.addView(action);
                }
                // Registration makes taps on the card go to the ad network, which then calls
                // onAdClicked.
                nativeAd.registerViewForInteraction(card);
                // This loader never supplies a video view; ijkVideoView is always null here.
                callBack.adLoadSuccess(card, null);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // position comes from the caller, so each placement reports its own click source.
                ShenCePointUtils.sendAdClickShenCePoint(position, "facebook");
            }
        });
        nativeAd.loadAd();
    }

    public interface AdNewsLoadCallBack {
        void adLoadSuccess(View view, IjkVideoView ijkVideoView);

        void adLoadFail(String msg);
    }

    private static class Holder {
        private static final AdLoadH5ContentUtils INSTANCE = new AdLoadH5ContentUtils();
    }
}
