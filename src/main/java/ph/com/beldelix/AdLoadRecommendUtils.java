package ph.com.beldelix;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dueeeke.videoplayer.player.IjkVideoView;

import java.util.ArrayList;
import java.util.List;

import ph.com.landerix.AdCacheEntity;
import ph.com.landerix.NewsEntity;

/**
 * The native ads among a story's recommended stories. Loaded ads wait in adRecommendCacheList,
 * from which the recommend list takes one for each of its ad rows.
 */
public class AdLoadRecommendUtils {
    public static final List<AdCacheEntity> adRecommendCacheList = new ArrayList<>();
    /** Ads kept preloaded for later ad rows. */
    private static final int CACHE_SIZE = 2;

    /**
     * Loads the native ad of entity's ads_type and ads_id into the cache. isCache preloads one while
     * the cache holds fewer than two and tells no one; otherwise a cached ad is used at once, else
     * one is loaded, and callBack hears whether an ad is ready. A click is reported at position
     * recommend_&lt;tabName&gt;.
     */
    public void cacheRecommendAd(NewsEntity entity, Context context, String tabName, boolean isCache, AdViewCallBack callBack) {
        if (isCache ? adRecommendCacheList.size() >= CACHE_SIZE : !adRecommendCacheList.isEmpty()) {
            if (callBack != null) {
                callBack.loadAdSuccess();
            }
            return;
        }
        String position = TextUtils.isEmpty(tabName) ? "recommend" : "recommend_" + tabName;
        AdLoadH5ContentUtils.loadNativeAd(context, entity.getAds_type(), entity.getAds_id(), position, true, new AdLoadH5ContentUtils.AdNewsLoadCallBack() {
            @Override
            public void adLoadSuccess(View view, IjkVideoView ijkVideoView) {
                AdCacheEntity ad = new AdCacheEntity();
                ad.setAdId(entity.getAds_id());
                ad.setAdType(entity.getAds_type());
                ad.setAdView(view);
                adRecommendCacheList.add(ad);
                if (callBack != null) {
                    callBack.loadAdSuccess();
                }
            }

            @Override
            public void adLoadFail(String msg) {
                if (callBack != null) {
                    callBack.loadFail(msg);
                }
            }
        });
    }

    public interface AdViewCallBack {
        void loadAdSuccess();

        void loadFail(String msg);
    }
}
