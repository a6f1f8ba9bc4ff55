/*
 * Thin static wrappers over SharedPreferences. Overloads without an sp argument read and write
 * mPref, and those with one take any file, such as mSystemNoticePref. Calling one before its file
 * is set throws a NullPointerException. Every save uses apply, which updates memory at once and
 * writes to disk in the background.
 */
package ph.com.beldelix;

import android.content.SharedPreferences;

/**
 * Static access to the app's preferences. mPref is the default preferences file and
 * mSystemNoticePref the "systemNotice" file; the Application sets both before any use.
 */
public class ConfigUtil {
    public static SharedPreferences mPref;
    public static SharedPreferences mSystemNoticePref;

    /** The stored string, or "" when absent. */
    public static String getString(String key) {
        return mPref.getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public static String getString(SharedPreferences sp, String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void saveString(SharedPreferences sp, String key, String value) {
        // apply gives no result, so a failed disk write is never reported to the caller.
        sp.edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBoolean(String key) {
        return mPref.getBoolean(key, false);
    }

    public static boolean getBoolean(SharedPreferences sp, String key) {
        return sp.getBoolean(key, false);
    }

    public static boolean getBoolean(SharedPreferences sp, String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key stored under another type throws ClassCastException, as SharedPreferences
     * does.
     */
    public static int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public static int getInt(SharedPreferences sp, String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public static void saveInt(SharedPreferences sp, String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * There is no mPref-only overload for reading a long, so callers pass ConfigUtil.mPref
     * themselves.
     */
    public static long getLong(SharedPreferences sp, String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void saveLong(String key, long value) {
        mPref.edit().putLong(key, value).apply();
    }

    public static void saveLong(SharedPreferences sp, String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
