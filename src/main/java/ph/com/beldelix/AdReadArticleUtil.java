package ph.com.beldelix;

import android.app.Activity;

/**
 * Preloads the interstitial of article pages (config ads.interstitial_read_article, or its
 * mediation list when its type is "mediation"); ReadArticleAdUtils shows it when the next article
 * opens.
 */
public class AdReadArticleUtil {

    public static AdReadArticleUtil getInstance() {
        return Holder.INSTANCE;
    }

    /** Preloads the ad of position ("read_article") unless one is cached; callBack, when given, hears the result. */
    public void cacheSnippetLuckyAdWithMediation(String position, Activity activity, AdInterstitialUtils.AdLoadCallBack callBack) {
        if (activity == null || AdInterstitialUtils.getInstance().hasCache(position)) {
            return;
        }
        AdInterstitialUtils.getInstance().interstitialReadArticle(activity.getApplicationContext(), true,
                callBack != null ? callBack : new AdInterstitialUtils.AdLoadCallBack() {
                    @Override
                    public void adLoadSuccess() {
                    }

                    @Override
                    public void adLoadFail(String msg) {
                    }

                    @Override
                    public void adClose() {
                    }
                });
    }

    private static class Holder {
        private static final AdReadArticleUtil INSTANCE = new AdReadArticleUtil();
    }
}
