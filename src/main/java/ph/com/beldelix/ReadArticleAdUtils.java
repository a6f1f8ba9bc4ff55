package ph.com.beldelix;

/** Counts the interstitials shown on article pages today (pref read_article_ad_show_times). */
public class ReadArticleAdUtils {
    private static final String KEY_SHOW_TIMES = "read_article_ad_show_times_";

    public static ReadArticleAdUtils getInstance() {
        return Holder.INSTANCE;
    }

    public int getReadArticleAdShowTimes() {
        return ConfigUtil.getInt(KEY_SHOW_TIMES + TimeUtil.getTodayStr(), 0);
    }

    private static class Holder {
        private static final ReadArticleAdUtils INSTANCE = new ReadArticleAdUtils();
    }
}
