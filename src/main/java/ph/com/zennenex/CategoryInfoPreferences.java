/*
 * Stores per news tab refresh and reading state in the "CategoryInfo" SharedPreferences file. Each
 * key is the tab's source id followed by a suffix constant, so tabs never share values. Getters
 * fall back to defaults and setters do nothing when the tab or its source id is missing. Writes go
 * through one shared editor and are applied asynchronously.
 */
package ph.com.zennenex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ph.com.landerix.NewsTab;
import ph.com.torverix.KmApplication;

public class CategoryInfoPreferences {

    /**
     * Suffixes are appended to the source id: for source id "12", the refresh time is stored under
     * "12_lastRefreshTime".
     */
    private static final String LAST_REFRESH_TIME = "_lastRefreshTime";
    private static final String LAST_NEWS_LIST_API_REFRESH_TIME = "_lastNewsListApiRefreshTime";
    private static final String LAST_READ_TIME = "_lastReadTime";
    private static final String LAST_READ_NID = "_lastReadNid";
    private static final String FIRST_REFRESH = "_firstRefresh";
    /**
     * Created when the class loads, which calls KmApplication.getContext(), so the application
     * context must already be available.
     */
    private static CategoryInfoPreferences sInstance = new CategoryInfoPreferences();
    private final SharedPreferences mPreferences;
    /**
     * One editor is reused by every setter, and each setter applies right after its put.
     */
    private final SharedPreferences.Editor mEdit;

    public CategoryInfoPreferences() {
        mPreferences = KmApplication.getContext().getSharedPreferences("CategoryInfo", Context.MODE_PRIVATE);
        mEdit = mPreferences.edit();
        mEdit.apply();
    }

    /**
     * Returns true both for a missing tab and for a tab whose flag has never been stored.
     */
    public boolean getFirstRefresh(NewsTab newsTab) {
        if (newsTab == null || TextUtils.isEmpty(newsTab.getSource_id())) {
            return true;
        }
        return mPreferences.getBoolean(newsTab.getSource_id() + FIRST_REFRESH, true);
    }

    /**
     * Returns 0 when nothing is stored, so callers comparing elapsed time will see a very large
     * gap.
     */
    public long getLastRefreshTime(NewsTab newsTab) {
        if (newsTab == null || TextUtils.isEmpty(newsTab.getSource_id())) {
            return 0L;
        }
        return mPreferences.getLong(newsTab.getSource_id() + LAST_REFRESH_TIME, 0L);
    }

    public long getLastNewsListApiRefreshTime(NewsTab newsTab) {
        if (newsTab == null || TextUtils.isEmpty(newsTab.getSource_id())) {
            return 0L;
        }
        return mPreferences.getLong(newsTab.getSource_id() + LAST_NEWS_LIST_API_REFRESH_TIME, 0L);
    }

    public long getLastTime(NewsTab newsTab) {
        if (newsTab == null || TextUtils.isEmpty(newsTab.getSource_id())) {
            return 0;
        }
        return mPreferences.getLong(newsTab.getSource_id() + LAST_READ_TIME, 0);
    }

    /**
     * Returns null for a missing tab, but "" for a valid tab with no stored nid, so callers must
     * handle both.
     */
    public String getLastTimeNid(NewsTab newsTab) {
        if (newsTab == null || TextUtils.isEmpty(newsTab.getSource_id())) {
            return null;
        }
        return mPreferences.getString(newsTab.getSource_id() + LAST_READ_NID, "");
    }

    /**
     * A null tab or empty source id makes this and every other setter return without writing.
     */
    public void setFirstRefresh(NewsTab newsTab, boolean isChecked) {
        if (newsTab == null || TextUtils.isEmpty(newsTab.getSource_id())) {
            return;
        }
        mEdit.putBoolean(newsTab.getSource_id() + FIRST_REFRESH, isChecked).apply();
    }

    public void setLastRefreshTime(NewsTab newsTab, long time) {
        if (newsTab == null || TextUtils.isEmpty(newsTab.getSource_id())) {
            return;
        }
        mEdit.putLong(newsTab.getSource_id() + LAST_REFRESH_TIME, time).apply();
    }

    public void setLastNewsListApiRefreshTime(NewsTab newsTab, long time) {
        if (newsTab == null || TextUtils.isEmpty(newsTab.getSource_id())) {
            return;
        }
        mEdit.putLong(newsTab.getSource_id() + LAST_NEWS_LIST_API_REFRESH_TIME, time).apply();
    }

    public void setLastTime(NewsTab newsTab, long time) {
        if (newsTab == null || TextUtils.isEmpty(newsTab.getSource_id())) {
            return;
        }
        mEdit.putLong(newsTab.getSource_id() + LAST_READ_TIME, time).apply();
    }

    public void setLastTimeNid(NewsTab newsTab, String nId) {
        if (newsTab == null || TextUtils.isEmpty(newsTab.getSource_id())) {
            return;
        }
        mEdit.putString(newsTab.getSource_id() + LAST_READ_NID, nId).apply();
    }

    /**
     * Because sInstance is assigned at class load, the null check normally fails and the stored
     * instance is returned. The public constructor still lets other instances exist, all sharing
     * the same file.
     */
    public static CategoryInfoPreferences get() {
        if (sInstance == null) {
            synchronized (CategoryInfoPreferences.class) {
                if (sInstance == null) {
                    sInstance = new CategoryInfoPreferences();
                }
            }
        }

        return sInstance;
    }
}
