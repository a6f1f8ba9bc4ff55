package ph.com.manager;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import ph.com.beldelix.ConfigUtil;

/** Ids of the user notices already shown, kept across runs. */
public class NoticeShowHistoryManager {
    private static final String KEY = "notice_show_history";

    public static boolean hasContainInHistory(String id) {
        return contains(ConfigUtil.mPref, KEY, id);
    }

    public static void addIntoHistory(String id) {
        add(ConfigUtil.mPref, KEY, id);
    }

    static synchronized boolean contains(SharedPreferences sp, String key, String id) {
        return sp.getStringSet(key, new HashSet<>()).contains(id);
    }

    static synchronized void add(SharedPreferences sp, String key, String id) {
        Set<String> ids = new HashSet<>(sp.getStringSet(key, new HashSet<>()));
        ids.add(id);
        sp.edit().putStringSet(key, ids).apply();
    }
}
