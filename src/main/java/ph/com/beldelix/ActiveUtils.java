package ph.com.beldelix;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import ph.com.jlog.JLog;
import ph.com.landerix.MenuActivityInfo;

/** The featured activity the global config stores as the pref menuActivitiesInfo. */
public class ActiveUtils {
    private volatile MenuActivityInfo mMenuActivityInfo;

    private ActiveUtils() {
        resetActiveInfo();
    }

    public static ActiveUtils getInstance() {
        return Holder.INSTANCE;
    }

    /** Reads the stored activity again; null when none is stored or it can't be read. */
    public void resetActiveInfo() {
        MenuActivityInfo info = null;
        String json = ConfigUtil.getString("menuActivitiesInfo");
        if (!TextUtils.isEmpty(json)) {
            try {
                info = new Gson().fromJson(json, MenuActivityInfo.class);
            } catch (JsonParseException e) {
                JLog.e("menuActivitiesInfo " + e);
            }
        }
        mMenuActivityInfo = info;
    }

    public MenuActivityInfo getMenuActivityInfo() {
        return mMenuActivityInfo;
    }

    private static class Holder {
        private static final ActiveUtils INSTANCE = new ActiveUtils();
    }
}
