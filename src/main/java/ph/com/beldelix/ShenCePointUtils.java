package ph.com.beldelix;

import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ph.com.burypoint.BuryPointFactory;
import ph.com.burypoint.BuryPointSender;
import ph.com.jlog.JLog;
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
