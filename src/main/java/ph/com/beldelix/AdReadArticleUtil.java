package ph.com.beldelix;

import android.app.Activity;
import android.content.Context;

/**
 * Preloads the interstitial of article pages (config ads.interstitial_read_article, or its
 * mediation list when its type is "mediation"); ReadArticleAdUtils shows it when the next article
 * opens.
 */
public class AdReadArticleUtil {

    public static AdReadArticleUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Preloads the ad of position ("read_article") unless one is cached; callBack, when given, hears
     * the result. Without one, the close of the preloaded ad once shown preloads the next.
     */
    public void cacheSnippetLuckyAdWithMediation(String position, Activity activity, AdInterstitialUtils.AdLoadCallBack callBack) {
        if (activity == null || AdInterstitialUtils.getInstance().hasCache(position)) {
            return;
        }
        Context context = activity.getApplicationContext();
        AdInterstitialUtils.getInstance().interstitialReadArticle(context, true,
                callBack != null ? callBack : new AdInterstitialUtils.AdLoadCallBack() {
                    @Override
                    public void adLoadSuccess() {
                    }

                    @Override
                    public void adLoadFail(String msg) {
                    }

                    @Override
                    public void adClose() {
                        // the shown ad has left the cache only now
                        AdInterstitialUtils.getInstance().interstitialReadArticle(context, true, this);
                    }
                });
    }

    private static class Holder {
        private static final AdReadArticleUtil INSTANCE = new AdReadArticleUtil();
    }
}
