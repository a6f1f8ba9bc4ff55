package ph.com.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ph.com.landerix.NewsUser;

/** The signed-in user, kept across runs; null when nobody is signed in. */
public class UserManager {
    private static final String KEY_USER = "user";
    private static SharedPreferences sPrefs;
    private static volatile NewsUser sUser;

    public static void init(Context context) {
        sPrefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String json = sPrefs.getString(KEY_USER, null);
        sUser = json == null ? null : new Gson().fromJson(json, NewsUser.class);
    }

    public static NewsUser getUser() {
        return sUser;
    }

    public static void setUser(NewsUser user) {
        sUser = user;
        if (user == null) {
            sPrefs.edit().remove(KEY_USER).apply();
        } else {
            sPrefs.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
        }
    }
}
