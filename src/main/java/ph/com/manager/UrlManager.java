package ph.com.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ph.com.beldelix.ConfigUtil;
import ph.com.torverix.R;

/**
 * The news API and H5 addresses. The base address is the news_api_url setting, overridden by the
 * system property newsapi.url; once a global config is stored, its app_api and h5_url win.
 */
public class UrlManager {
    public static final String PROPERTY = "newsapi.url";
    private static final CountDownLatch INIT = new CountDownLatch(1);
    private static volatile String sBaseUrl;
    private static volatile String sSignKey;

    public static void init(Context context) {
        String url = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.news_api_url);
        }
        sSignKey = context.getString(R.string.news_api_sign_key);
        sBaseUrl = url.endsWith("/") ? url : url + "/";
        INIT.countDown();
    }

    /** The setting's base address, ending in "/"; waits for init, which runs on a worker thread. */
    private static String base() {
        try {
            if (!INIT.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("UrlManager.init was not called");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return sBaseUrl;
    }

    /** Where the global config is fetched: always the setting's address. */
    public static String getConfigUrl() {
        return base();
    }

    /** The API address, ending in "/". */
    public static String getApiUrl() {
        String api = ConfigUtil.getString("app_api");
        if (TextUtils.isEmpty(api)) {
            return base();
        }
        return api.endsWith("/") ? api : api + "/";
    }

    public static String getMainUrl() {
        return getApiUrl();
    }

    /** The H5 pages' address, without a trailing "/". */
    public static String getH5ConfigUrl() {
        String h5 = ConfigUtil.getString("hr_url");
        if (TextUtils.isEmpty(h5)) {
            h5 = base() + "h5";
        }
        return h5.endsWith("/") ? h5.substring(0, h5.length() - 1) : h5;
    }

    public static String getSignKey() {
        base();
        return sSignKey;
    }
}
