package ph.com.appflyer;

import android.util.Log;

/** Attribution events: logged once tracking has started (AppFlyerUtil.initAppFlyer), dropped before. */
public class AppFlyerEvent {

    public static void trackNewAppFlyerEvent(String eventName) {
        if (AppFlyerUtil.sStarted) {
            Log.d("AppFlyerEvent", eventName);
        }
    }

    public static void trackTagClick(String tag) {
        trackEvent("Tag_Click", tag);
    }

    public static void trackLikeNews(String nid) {
        trackEvent("Like_News", nid);
    }

    public static void trackContentPageDisLike(String nid) {
        trackEvent("Content_Page_DisLike", nid);
    }

    public static void trackHomeStoryDisLike(String nid) {
        trackEvent("Home_Story_DisLike", nid);
    }

    public static void trackDownloadNews(String nid) {
        trackEvent("Download_News", nid);
    }

    public static void trackNewsComment(String content) {
        trackEvent("News_Comment", content);
    }

    /** An event with one value (a story id, a tag or a comment). */
    private static void trackEvent(String eventName, String value) {
        trackNewAppFlyerEvent(eventName + " " + value);
    }
}
