package com.facebook.appevents;

/** Stand-in for the Facebook SDK's app event names and parameter keys that the app logs. */
public class AppEventsConstants {
    public static final String EVENT_NAME_RATED = "fb_mobile_rate";
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
    public static final String EVENT_PARAM_MAX_RATING_VALUE = "fb_max_rating_value";
}
