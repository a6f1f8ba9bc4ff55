package ph.com.beldelix;

import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ph.com.burypoint.BuryPointFactory;
import ph.com.burypoint.BuryPointSender;
import ph.com.jlog.JLog;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.NewsUser;
import ph.com.manager.UserManager;

/** SensorsData (ShenCe) events, sent as tracking points through BuryPointSender. */
public class ShenCePointUtils {

    /** The properties every event carries: the device, the device token and the signed-in user. */
    public static JSONObject getCommonPropertiesParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("os", "Android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("device_token", ConfigUtil.getString("device_token"));
            NewsUser user = UserManager.getUser();
            boolean login = user != null && user.getUserNews() != null;
            json.put("is_login", login);
            json.put("user_id", login ? user.getUserNews().getUserId() : "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** An event as {"type":"track","event":..,"time":ms,"distinct_id":..,"properties":{..}}. */
    public static JSONObject buildShenCePointJson(String event, JSONObject properties) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "track");
            json.put("event", event);
            json.put("time", System.currentTimeMillis());
            String userId = properties == null ? "" : properties.optString("user_id");
            json.put("distinct_id", TextUtils.isEmpty(userId) ? ConfigUtil.getString("device_token") : userId);
            json.put("properties", properties == null ? new JSONObject() : properties);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** How long a main-screen tab was shown, in seconds. */
    public static void pageStayTime(String pageName, long seconds) {
        send("page_stay_time", "page_name", pageName, "stay_time", seconds);
    }

    /** A click on an ad: where it showed (e.g. interstitial_open_app) and its network. */
    public static void sendAdClickShenCePoint(String position, String adsSource) {
        send("ads_click", "ads_position", position, "ads_source", adsSource);
    }

    /** An event with the common properties only. */
    public static void sendCommonClickShenCePoint(String event) {
        send(event);
    }

    /** The app runs as a clone inside another app, from the given files path. */
    public static void appClonePoint(String filesPath) {
        send("app_clone", "path", filesPath);
    }

    /** The task-centre and mall pages have their stay time recorded. */
    public static boolean needRecordH5PageStayTime(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.contains("taskcenter") || lower.contains("integralmall");
    }

    public static void pageStayTimeH5(String url, String title, long seconds) {
        send("h5_stay_time", "url", url, "title", title, "stay_time", seconds);
    }

    /** The user opened the personal centre. */
    public static void sendMeEnterPoint() {
        send("me_enter");
    }

    /**
     * The properties of a story event: the common ones, the story (nid, title, source), where it
     * was read (source, e.g. "app"), the seconds it was read and whether a push opened it.
     */
    public static JSONObject bulidShenCePointContentPageUseProJson(NewsEntity news, String source, String seconds, boolean fromPush) {
        JSONObject properties = getCommonPropertiesParams();
        try {
            properties.put("nid", news.getNid());
            properties.put("title", news.getTitle());
            properties.put("news_source", news.getSource());
            properties.put("source", source);
            properties.put("read_seconds", seconds);
            properties.put("from_push", fromPush);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }

    /** A story was read for seconds, opened from the tab, by the way via (feed, push, ...). */
    public static void sendShenCePointContentPageUse(NewsEntity news, String source, String seconds, boolean fromPush,
                                                     String tab, String via) {
        JSONObject properties = bulidShenCePointContentPageUseProJson(news, source, seconds, fromPush);
        putAll(properties, "tab", tab, "via", via);
        sendJson("Content_Page_use", properties);
    }

    /** An action on a story page (e.g. "avoid", a share's medium), or a share finished on shareMedia, from the tab. */
    public static void sendShenCePointContent_Page_interaction(JSONObject properties, String action, String shareMedia, String tab) {
        putAll(properties, "action", action, "share_media", shareMedia, "tab", tab);
        sendJson("Content_Page_interaction", properties);
    }

    /** event about a story. */
    public static void sendShenCePointNewsEntity(String event, NewsEntity news) {
        sendJson(event, bulidShenCePointContentPageUseProJson(news, "app", "0", false));
    }

    /** The reader left a story page. */
    public static void ContentClickThrough() {
        send("Content_click_through");
    }

    private static void putAll(JSONObject properties, Object... nameValues) {
        try {
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                properties.put((String) nameValues[i], nameValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(String event, JSONObject properties) {
        BuryPointSender.get().sendBuryPoint(BuryPointFactory.buildShenCePoint(buildShenCePointJson(event, properties)));
    }

    /** Sends event with the common properties plus the given name/value pairs. */
    private static void send(String event, Object... nameValues) {
        try {
            JSONObject properties = getCommonPropertiesParams();
            for (int i = 0; i + 1 < nameValues.length; i += 2) {
                properties.put((String) nameValues[i], nameValues[i + 1]);
            }
            BuryPointSender.get().sendBuryPoint(BuryPointFactory.buildShenCePoint(buildShenCePointJson(event, properties)));
        } catch (JSONException e) {
            JLog.e("shence " + event + " " + e);
        }
    }
}
