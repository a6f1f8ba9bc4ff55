/*
 * Keeps one mall interstitial ready. showSnippetMallAd is the entry, and load builds a google or
 * facebook ad from the snippet_mall scene. Both networks' listeners funnel into loaded and failed,
 * which share mLoading and mShowWhenLoaded with the entry method. A ready ad is held as the
 * Runnable of its show method, so one path serves both networks.
 */
package ph.com.beldelix;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.landerix.wemedia.Ads;

/**
 * The ad a mall page asks for (config ads.snippet_mall, a google or facebook interstitial). The
 * page hears of it through the bus: 118 when the ad shows, 119 when it is closed, 120 when none
 * can be shown. One ad is kept preloaded.
 */
public class AdSnippetMallUtils {
    /**
     * Non-null means an ad is loaded and ready; the Runnable keeps that ad alive until it is
     * shown.
     */
    private Runnable mShowLoaded;
    private boolean mLoading;
    private boolean mShowWhenLoaded;

    public static AdSnippetMallUtils getInstance() {
        return Holder.INSTANCE;
    }

    /** With cache, preloads an ad; else shows the preloaded one, or loads one and shows it. */
    public void showSnippetMallAd(Context context, boolean cache) {
        if (cache) {
            // A preload does nothing while an ad is ready or a load is running.
            if (mShowLoaded == null && !mLoading) {
                load(context);
            }
        } else if (mShowLoaded != null) {
            Runnable show = mShowLoaded;
            mShowLoaded = null;
            show.run();
        } else {
            // The flag is set before load because load can fail at once (null context, closed
            // scene, unknown type), and failed then posts 120 only because this flag is set.
            mShowWhenLoaded = true;
            if (!mLoading) {
                load(context);
            }
        }
    }

    private void load(Context context) {
        Ads.Scene scene = AdsNewUtils.getInstance().getSnippetMallAd();
        if (context == null || !AdsNewUtils.isOpen(scene)) {
            failed();
            return;
        }
        mLoading = true;
        Context appContext = context.getApplicationContext();
        if ("google".equals(scene.getAds_type())) {
            com.google.android.gms.ads.InterstitialAd ad = new com.google.android.gms.ads.InterstitialAd(appContext);
            ad.setAdUnitId(scene.getAds_id());
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loaded(ad::show);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    failed();
                }

                @Override
                public void onAdOpened() {
                    post(118);
                }

                @Override
                public void onAdClosed() {
                    post(119);
                }

                @Override
                public void onAdClicked() {
                    ShenCePointUtils.sendAdClickShenCePoint("snippet_mall", "google");
                }
            });
            ad.loadAd(new AdRequest.Builder().build());
        } else if ("facebook".equals(scene.getAds_type())) {
            InterstitialAd ad = new InterstitialAd(appContext, scene.getAds_id());
            ad.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad a) {
                    post(118);
                }

                @Override
                public void onInterstitialDismissed(Ad a) {
                    // Only the facebook ad is destroyed on dismiss; the google ad is simply
                    // dropped with its listener.
                    ad.destroy();
                    post(119);
                }

                @Override
                public void onError(Ad a, AdError adError) {
                    failed();
                }

                @Override
                public void onAdLoaded(Ad a) {
                    loaded(ad::show);
                }

                @Override
                public void onAdClicked(Ad a) {
                    ShenCePointUtils.sendAdClickShenCePoint("snippet_mall", "facebook");
                }

                @Override
                public void onLoggingImpression(Ad a) {
                }
            });
            ad.loadAd();
        } else {
            failed();
        }
    }

    private void loaded(Runnable show) {
        // Clearing mLoading lets the next request start a new load. For example, a show asked
        // during a load shows this ad here, caches nothing, and a later show loads again.
        mLoading = false;
        if (mShowWhenLoaded) {
            mShowWhenLoaded = false;
            show.run();
        } else {
            mShowLoaded = show;
        }
    }

    private void failed() {
        // A failed preload is silent; 120 goes out only when a page was waiting to show an ad.
        mLoading = false;
        if (mShowWhenLoaded) {
            mShowWhenLoaded = false;
            post(120);
        }
    }

    private static void post(int eventId) {
        // Each event carries an empty payload; the page acts on the id alone.
        BusProvider.getInstance().post(new EventModel(eventId, ""));
    }

    private static class Holder {
        private static final AdSnippetMallUtils INSTANCE = new AdSnippetMallUtils();
    }
}
