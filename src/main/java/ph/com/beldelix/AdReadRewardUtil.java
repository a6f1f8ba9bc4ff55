/*
 * Holds one rewarded video at a time for the reading reward. initAdMedia decides between
 * preloading and showing. load builds the ad from the read_reward scene, and its listener either
 * shows the ad at once or parks it in mLoaded. The three fields are shared by the entry method and
 * the listener callbacks, so a second request while a load runs never starts another load.
 */
package ph.com.beldelix;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.landerix.wemedia.Ads;

/**
 * The rewarded video that doubles a reading reward (config ads.read_reward, an Audience Network
 * rewarded video). A video watched to the end posts bus event 137. One ad is kept preloaded.
 */
public class AdReadRewardUtil {
    /**
     * A loaded ad not yet shown; it is cleared before show so the same ad can't be shown twice.
     */
    private RewardedVideoAd mLoaded;
    private boolean mLoading;
    /**
     * A show that was asked for while nothing was loaded; onAdLoaded consumes it.
     */
    private boolean mShowWhenLoaded;

    public static AdReadRewardUtil getInstance() {
        return Holder.INSTANCE;
    }

    /** With cache, preloads an ad; else shows the preloaded one, or loads one and shows it. */
    public void initAdMedia(Activity activity, boolean cache) {
        if (!cache && mLoaded != null) {
            RewardedVideoAd ad = mLoaded;
            mLoaded = null;
            ad.show();
            return;
        }
        if (!cache) {
            // A show request during a running load only sets this flag, and that load's onAdLoaded
            // then shows its ad instead of storing it.
            mShowWhenLoaded = true;
        }
        if (mLoaded == null && !mLoading) {
            load(activity);
        }
    }

    private void load(Activity activity) {
        Ads.Scene scene = AdsNewUtils.getInstance().getReadRewardAd();
        // Only the facebook type is handled; a closed scene or another type drops the pending show
        // quietly and posts no event.
        if (activity == null || !AdsNewUtils.isOpen(scene) || !"facebook".equals(scene.getAds_type())) {
            mShowWhenLoaded = false;
            return;
        }
        mLoading = true;
        RewardedVideoAd ad = new RewardedVideoAd(activity.getApplicationContext(), scene.getAds_id());
        ad.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad a, AdError adError) {
                mLoading = false;
                // Cleared on error so that a later preload does not pop up on screen by itself.
                mShowWhenLoaded = false;
            }

            @Override
            public void onAdLoaded(Ad a) {
                mLoading = false;
                if (mShowWhenLoaded) {
                    mShowWhenLoaded = false;
                    // A shown ad is not kept, so the next preload needs another initAdMedia call
                    // with cache true.
                    ad.show();
                } else {
                    mLoaded = ad;
                }
            }

            @Override
            public void onAdClicked(Ad a) {
                ShenCePointUtils.sendAdClickShenCePoint("read_reward", "facebook");
            }

            @Override
            public void onLoggingImpression(Ad a) {
            }

            @Override
            public void onRewardedVideoCompleted() {
                BusProvider.getInstance().post(new EventModel(137, ""));
            }

            @Override
            public void onRewardedVideoClosed() {
                ad.destroy();
            }
        });
        ad.loadAd();
    }

    private static class Holder {
        private static final AdReadRewardUtil INSTANCE = new AdReadRewardUtil();
    }
}
