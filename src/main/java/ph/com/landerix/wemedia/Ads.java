package ph.com.landerix.wemedia;

import java.io.Serializable;
import java.util.List;

/**
 * The ad config of the global config's "ads" object. Limits missing from the config keep the
 * defaults below.
 */
public class Ads implements Serializable {
    private Splash splash_evoke_app;
    private Interstitial interstitial;
    private Scene interstitial_read_article;
    private Mediation mediation;
    private Scene h5_task_center;
    private Scene h5_mall;
    private Scene snippet_mall;
    private LuckyChest lucky_chest;
    private Scene read_reward;
    /** Interstitials shown per day, over all scenes but read_article. */
    private int interstitial_max_count = 10;
    /** Seconds between two interstitials. */
    private long interstitial_interval = 30;
    private int read_article_max_show = 3;
    /** Milliseconds the main screen still shows a launch interstitial that loads late. */
    private long open_app_waiting_time = 3000;

    public Splash getSplash_evoke_app() {
        return splash_evoke_app;
    }

    public Interstitial getInterstitial() {
        return interstitial;
    }

    public Scene getInterstitial_read_article() {
        return interstitial_read_article;
    }

    public Mediation getMediation() {
        return mediation;
    }

    public Scene getH5_task_center() {
        return h5_task_center;
    }

    public Scene getH5_mall() {
        return h5_mall;
    }

    public Scene getSnippet_mall() {
        return snippet_mall;
    }

    public LuckyChest getLucky_chest() {
        return lucky_chest;
    }

    public Scene getRead_reward() {
        return read_reward;
    }

    public int getInterstitial_max_count() {
        return interstitial_max_count;
    }

    public long getInterstitial_interval() {
        return interstitial_interval;
    }

    public int getRead_article_max_show() {
        return read_article_max_show;
    }

    public long getOpen_app_waiting_time() {
        return open_app_waiting_time;
    }

    /** One ad placement: on when ads_open is not 0; ads_type is "google", "facebook" or "mediation". */
    public static class Scene implements Serializable {
        private int ads_open;
        private String ads_type;
        private String ads_id;

        public int getAds_open() {
            return ads_open;
        }

        public String getAds_type() {
            return ads_type;
        }

        public String getAds_id() {
            return ads_id;
        }
    }

    /** The interstitial of each scene. */
    public static class Interstitial implements Serializable {
        private Scene interstitial_open_app;
        private Scene interstitial_evoke_app;
        private Scene interstitial_switch_tab;
        private Scene interstitial_enter_mall;

        public Scene getInterstitial_open_app() {
            return interstitial_open_app;
        }

        public Scene getInterstitial_evoke_app() {
            return interstitial_evoke_app;
        }

        public Scene getInterstitial_switch_tab() {
            return interstitial_switch_tab;
        }

        public Scene getInterstitial_enter_mall() {
            return interstitial_enter_mall;
        }
    }

    /** The ad sources tried in order for a scene of type "mediation". */
    public static class Mediation implements Serializable {
        private List<InfoFlowEntity> interstitial_open_app;
        private List<InfoFlowEntity> interstitial_evoke_app;
        private List<InfoFlowEntity> interstitial_switch_tab;
        private List<InfoFlowEntity> interstitial_enter_mall;
        private List<InfoFlowEntity> interstitial_read_article;
        private List<InfoFlowEntity> news_content;
        private List<ContentRecommendEntity> recommend;

        public List<InfoFlowEntity> getInterstitial_open_app() {
            return interstitial_open_app;
        }

        public List<InfoFlowEntity> getInterstitial_evoke_app() {
            return interstitial_evoke_app;
        }

        public List<InfoFlowEntity> getInterstitial_switch_tab() {
            return interstitial_switch_tab;
        }

        public List<InfoFlowEntity> getInterstitial_enter_mall() {
            return interstitial_enter_mall;
        }

        public List<InfoFlowEntity> getInterstitial_read_article() {
            return interstitial_read_article;
        }

        public List<ContentRecommendEntity> getRecommend() {
            return recommend;
        }

        /** The native ads between an article's text segments. */
        public List<InfoFlowEntity> getNews_content() {
            return news_content;
        }
    }

    /** The DJT splash ad shown when the app returns to the foreground. */
    public static class Splash implements Serializable {
        private String ads_id;
        private String app_id;
        /** 1 when the awake interstitial follows the splash ad. */
        private int co_exist;

        public String getAds_id() {
            return ads_id;
        }

        public String getApp_id() {
            return app_id;
        }

        public int getCo_exist() {
            return co_exist;
        }
    }

    /** The lucky-chest dialog ad, preloaded on pages whose url holds one of the cache_rout parts. */
    public static class LuckyChest extends Scene {
        private String cache_rout;

        public String getCacheRout() {
            return cache_rout;
        }
    }
}
