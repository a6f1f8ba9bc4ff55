/*
 * Logs Flurry events through FlurryAgent.logEvent, some of them with a map of string parameters.
 * trackLocation first asks LocationUtils to start following the location, then reports whatever
 * location is already known at that moment.
 */
package ph.com.beldelix;

import android.content.Context;
import android.location.Location;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/** Flurry analytics events. */
public class FlurryAgentUtils {

    /** Logs the device's location (event "location"), once one is known. */
    public static void trackLocation(Context context) {
        // Passing false leaves any following already in place. The location read next comes from
        // the providers' last known locations or later updates; when there is none, no event is
        // logged.
        LocationUtils.getInstance().initGoogleClient(context, false);
        Location location = LocationUtils.getInstance().getLocation();
        if (location != null) {
            Map<String, String> params = new HashMap<>();
            params.put("latitude", String.valueOf(location.getLatitude()));
            params.put("longitude", String.valueOf(location.getLongitude()));
            FlurryAgent.logEvent("location", params);
        }
    }

    public static void trackVisitMissions() {
        FlurryAgent.logEvent("visit_missions");
    }

    public static void trackVisitMall() {
        FlurryAgent.logEvent("visit_mall");
    }

    /** A story was shared on a medium (facebook, twitter, ...). */
    public static void trackArticleShare(String title, String media) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("media", media);
        FlurryAgent.logEvent("article_share", params);
    }
}
