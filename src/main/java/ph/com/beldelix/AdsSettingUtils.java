package ph.com.beldelix;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import ph.com.jlog.JLog;
import ph.com.landerix.AdsSetting;

/** The in-stream video ad setting that GlobalConfig stores as the pref adsSetting ({"video_in_stream":{..}}). */
public class AdsSettingUtils {

    public static AdsSettingUtils getInstance() {
        return Holder.INSTANCE;
    }

    /** The stored setting, read anew on each call; null when none is stored or it can't be read. */
    public AdsSetting getAdsSetting() {
        String json = ConfigUtil.getString("adsSetting");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AdsSetting.class);
        } catch (JsonParseException e) {
            JLog.e("adsSetting " + e);
            return null;
        }
    }

    private static class Holder {
        private static final AdsSettingUtils INSTANCE = new AdsSettingUtils();
    }
}
