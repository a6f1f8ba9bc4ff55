package ph.com.manager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ph.com.beldelix.ConfigUtil;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.NewsTabTask;
import ph.com.jlog.JLog;
import ph.com.landerix.NewsTab;
import ph.com.torverix.KmApplication;

/** The news categories of the Home feed, fetched from the news API and stored as JSON under "news_tab_list". */
public class TabManager {

    public static void init() {
        load(null);
    }

    /** The stored categories; empty before the first fetch. */
    public static List<NewsTab> getTabs() {
        NewsTab[] tabs = new Gson().fromJson(ConfigUtil.getString("news_tab_list"), NewsTab[].class);
        return tabs == null ? new ArrayList<>() : Arrays.asList(tabs);
    }

    /** Fetches and stores the categories; listener, when not null, gets the answer on the main thread. */
    public static void load(INetworkTask.ResponseListener<NewsTab> listener) {
        new NewsTabTask(KmApplication.getContext()).execute(new INetworkTask.ResponseListener<NewsTab>() {
            @Override
            public void onSuccess(List<NewsTab> list, int code) {
                ConfigUtil.saveString("news_tab_list", new Gson().toJson(list));
                if (listener != null) {
                    listener.onSuccess(list, code);
                }
            }

            @Override
            public void onFailed(String msg, int code) {
                JLog.e("news tabs: " + msg);
                if (listener != null) {
                    listener.onFailed(msg, code);
                }
            }
        });
    }
}
