/*
 * Preloads the lucky-chest native ad through AdLoadH5ContentUtils' loader into a static list that
 * other code reads. Each success appends one entry, and nothing here limits the list's size or
 * checks for a load in flight; failures add nothing and are only forwarded.
 */
package ph.com.beldelix;

import android.content.Context;
import android.view.View;

import com.dueeeke.videoplayer.player.IjkVideoView;

import java.util.ArrayList;
import java.util.List;

import ph.com.landerix.AdCacheEntity;
import ph.com.landerix.wemedia.Ads;

/** The native ads that H5 pages' dialogs show; the lucky-chest one (config ads.lucky_chest) is preloaded here. */
public class AdLoadH5DialogUtils {
    /**
     * Static and public; entries are added here but never removed here.
     */
    public static final List<AdCacheEntity> adH5LuckyChestList = new ArrayList<>();

    public static AdLoadH5DialogUtils getInstance() {
        return Holder.INSTANCE;
    }

    /** Loads the lucky-chest ad into adH5LuckyChestList; callBack, when given, hears the result. */
    public void cacheSnippetMediaAd(String position, Context context, AdLoadH5ContentUtils.AdNewsLoadCallBack callBack) {
        // The scene is read afresh from config on each call.
        Ads.Scene scene = AdsNewUtils.getInstance().getAdsLuckyChest();
        AdLoadH5ContentUtils.loadNativeAd(context, scene, position, new AdLoadH5ContentUtils.AdNewsLoadCallBack() {
            @Override
            public void adLoadSuccess(View view, IjkVideoView ijkVideoView) {
                // Added before the caller's callback runs, so the callback already finds the ad in
                // the list.
                adH5LuckyChestList.add(AdLoadH5ContentUtils.cacheEntity(scene, view, ijkVideoView));
                if (callBack != null) {
                    callBack.adLoadSuccess(view, ijkVideoView);
                }
            }

            @Override
            public void adLoadFail(String msg) {
                if (callBack != null) {
                    callBack.adLoadFail(msg);
                }
            }
        });
    }

    private static class Holder {
        private static final AdLoadH5DialogUtils INSTANCE = new AdLoadH5DialogUtils();
    }
}
