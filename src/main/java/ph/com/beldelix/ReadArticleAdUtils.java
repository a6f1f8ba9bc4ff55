package ph.com.beldelix;

import android.app.Activity;

/** Counts the interstitials shown on article pages today (pref read_article_ad_show_times). */
public class ReadArticleAdUtils {
    private static final String KEY_SHOW_TIMES = "read_article_ad_show_times_";

    public static ReadArticleAdUtils getInstance() {
        return Holder.INSTANCE;
    }

    public int getReadArticleAdShowTimes() {
        return ConfigUtil.getInt(KEY_SHOW_TIMES + TimeUtil.getTodayStr(), 0);
    }

    /**
     * An article was opened: the read-article interstitial that an earlier article preloaded
     * (AdReadArticleUtil) shows, while today's count is under the limit, and is counted.
     */
    public void recordReadArticle(Activity activity) {
        String key = AdInterstitialUtils.CACHE_MODULE_READ_ARTICLE;
        if (activity != null && AdInterstitialUtils.getInstance().hasCache(key)
                && AdInterstitialUtils.getInstance().showCacheInterstitial(activity.getApplicationContext(), key)) {
            ConfigUtil.saveInt(KEY_SHOW_TIMES + TimeUtil.getTodayStr(), getReadArticleAdShowTimes() + 1);
        }
    }

    private static class Holder {
        private static final ReadArticleAdUtils INSTANCE = new ReadArticleAdUtils();
    }
}
